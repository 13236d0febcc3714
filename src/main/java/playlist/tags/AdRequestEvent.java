/*
 * Ad request event type taking position, segment and URLs; it declares no fields.
 */
package playlist.tags;

import ads.common.AdPosition;
import ads.common.AdType;

public class AdRequestEvent implements PlayerEvent {
  public AdRequestEvent(AdPosition position, AdType segment, String url, String ad_src) {
  }
}
