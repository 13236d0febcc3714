/*
 * Position event type taking a playback state; it declares no fields.
 */
package playlist.tags;

import player.bridge.PlaybackState;

public class PositionTag implements PlayerEvent {

  public PositionTag (PlaybackState state) {
  }
}
