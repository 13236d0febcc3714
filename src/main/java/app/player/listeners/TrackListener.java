/*
 * Callback for player errors, video size changes, the first rendered frame, and play-state changes
 * with seek position.
 */
package app.player.listeners;

public interface TrackListener {
    void onError(Exception error);

    void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio);

    void onRenderedFirstFrame();

    void onPlayerStateChanged(boolean togglePlayPause, int currentSeek);
}
