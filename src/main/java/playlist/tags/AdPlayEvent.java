/*
 * Ad play event that keeps only the eventType string, returned by getName.
 */
package playlist.tags;

import player.bridge.PlaybackState;

public class AdPlayEvent implements PlayerEvent {

  private final String name;

  public AdPlayEvent(String eventType, PlaybackState playState, PlaybackState event, String id) {
    this.name = eventType;
  }

  public String getName() { return name; }
}
