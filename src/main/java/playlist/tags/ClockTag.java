/*
 * Clock event type taking a playback state; it declares no fields.
 */
package playlist.tags;

import player.bridge.PlaybackState;

public class ClockTag implements PlayerEvent {

  public ClockTag(PlaybackState state) {}
}
