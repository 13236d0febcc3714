/*
 * Callback told when the player's playback parameters, such as speed, change.
 */
package app.player.listeners;

import com.google.android.exoplayer2.PlaybackParameters;

public interface PlaybackParametersListener {
    void onPlaybackParametersChanged(PlaybackParameters parameters);
}
