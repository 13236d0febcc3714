/*
 * Program info event type taking a playback state; it declares no fields.
 */
package playlist.tags;

import player.bridge.PlaybackState;

public class ProgramInfoTag implements PlayerEvent {

  public ProgramInfoTag(PlaybackState state) {}
}
