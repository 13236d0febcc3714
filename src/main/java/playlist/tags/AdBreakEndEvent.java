/*
 * Event for the end of an ad break; keeps only the segment ad type, returned by getSegment.
 */
package playlist.tags;

import ads.common.AdPosition;
import ads.common.AdType;

public class AdBreakEndEvent implements PlayerEvent {
  private final AdType segment;

  public AdBreakEndEvent(AdPosition position, AdType segment) {
    this.segment = segment;
  }

  public AdType getSegment() { return segment; }
}
