/*
 * Ad click event type; the class declares no fields.
 */
package playlist.tags;

import ads.common.AdType;

public class AdClickEvent implements PlayerEvent {

  public AdClickEvent(AdType id, String source, String ad_url) {
  }
}
