/*
 * Callback that receives the current list of text cues from the player.
 */
package app.player.listeners;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

public interface CueListener{
    void onCues(List<Cue> cues);
}
