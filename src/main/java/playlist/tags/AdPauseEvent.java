/*
 * Ad pause event type; the class declares no fields.
 */
package playlist.tags;

import player.bridge.PlaybackState;

public class AdPauseEvent implements PlayerEvent {
  public AdPauseEvent(String eventType, PlaybackState pauseState, PlaybackState event, String id) {
  }
}
