/*
 * Event type for an ignored ad break; it declares no fields.
 */
package playlist.tags;

import ads.common.AdPosition;
import ads.common.AdType;

public class AdBreakIgnoredEvent implements PlayerEvent {

  public AdBreakIgnoredEvent(AdPosition position, AdType segment) {
  }
}
