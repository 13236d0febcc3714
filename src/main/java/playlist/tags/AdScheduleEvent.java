/*
 * Ad schedule event that keeps only the given list of ad break infos, uncopied, as chapters.
 */
package playlist.tags;

import ads.common.AdBreakInfo;
import ads.common.AdType;

import java.util.List;

public class AdScheduleEvent implements PlayerEvent {
  private final List<AdBreakInfo> chapters;

  public AdScheduleEvent(AdType schedNames, List<AdBreakInfo> schedContentTypeFilter, String schedAdType) {
    this.chapters = schedContentTypeFilter;
  }
}
