/*
 * Ad playback event holding a source ad type, a name and a value string; the third constructor
 * argument becomes value, each returned unchanged by its getter.
 */
package playlist.tags;

import ads.common.AdType;

public class AdPlaybackEvent implements PlayerEvent {
  private final AdType source;
  private final String name;
  private final String value;

  public AdPlaybackEvent(AdType sourceSegment, String name, String segmentTvod) {
    this.source = sourceSegment;
    this.name = name;
    this.value = segmentTvod;
  }

  public AdType getSource() { return source; }
  public String getName() { return name; }
  public String getValue() { return value; }
}
