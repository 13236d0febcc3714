/*
 * Reports whether a player config uses a given ad type. It checks the top-level advertising
 * setting first, then the ad schedule of the playlist.
 */
package ads.ima;

import java.util.List;

import ads.model.AdRequestBase;
import ads.model.AdScheduleItem;
import ads.model.AdType;
import ads.model.PlaylistItem;
import config.PlayerConfig;

public final class AdMatcher {

    public static boolean matchesAdSource(PlayerConfig config, AdType type) {
        List<PlaylistItem> playlist = config.getPlaylist();
        AdRequestBase ad = config.getAdvertising();

        // A matching top-level setting returns true at once; a non-matching one still falls
        // through to the playlist check.
        if (ad != null && ad.getAdType() == type) {
            return true;
        }

        if (playlist != null) {
            // only the first playlist item with an ad schedule is checked
            for (PlaylistItem item: playlist) {
                if (item.getAdSchedule() != null && item.getAdSchedule().size() > 0) {
                    // Only the first entry of that schedule is compared; a null first entry means
                    // no match, and false is returned without looking further.
                    AdScheduleItem adScheduleItem = item.getAdSchedule().get(0);
                    if (adScheduleItem != null && adScheduleItem.getAdType() == type) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
