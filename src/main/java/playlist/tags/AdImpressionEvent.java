/*
 * Ad impression event whose constructor takes position, ad identity, click, media and codec
 * details; the class declares no fields, so none of these values can be read back from an
 * instance.
 */
package playlist.tags;

import ads.common.AdPosition;
import ads.common.AdType;
import ads.common.AdVmap;
import ads.model.FileRef;

public class AdImpressionEvent implements PlayerEvent {
  public AdImpressionEvent(AdPosition position, String adId, String adSystem, String adTitle, String adCreatives, AdType type,
                           String clickThroughUrl, String clickTrackingUrl, FileRef clickTracking,
                           String duration, String url, String mime_type, AdVmap vmap,
                           String codec, String bitrate, Boolean codecMatched, String[] mediaFiles,
                           Boolean mediaSelected, String[] recommended_codecs, String surface,
                           String clickThrough) {
  }
}
