/*
 * Viewable impression event whose constructor parses the schedule JSON into an inner
 * AdScheduleEntry only when the object has an adschedule key.
 */
package playlist.tags;

import ads.common.AdPosition;
import ads.common.AdType;

import org.json.JSONObject;

public class AdViewableImpressionEvent implements PlayerEvent {
    public AdViewableImpressionEvent(
        int adsChunkIndex, JSONObject adschedule,
        String segment, String adId, AdType tvod, AdPosition breakContext,
        String totalDurationMs, int callCount, int adPodIndex, String adSystem, String adTag,
        int adCount, String mime, String advertiserId) {

      if (adschedule != null && adschedule.has("adschedule")) {
        // The whole object, not its adschedule value, goes to the AdScheduleInfo parser.
        new AdScheduleEntry(adschedule);
      }
    }

    /**
     * Inner class, so each entry is tied to an enclosing event instance.
     */
    public class AdScheduleEntry extends AdScheduleInfo {
      public AdScheduleEntry(JSONObject adscheduleJson) {
        super(adscheduleJson);
      }
    }
}
