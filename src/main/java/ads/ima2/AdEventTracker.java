/*
 * Turns IMA DAI ad events into calls on AdEventTrackerBase, the class it extends, and labels each
 * ad pod as pre-, mid- or post-roll. dispatchAdEvent stores the latest content progress before it
 * handles each event, and getAdPosition reads that stored value. So a pod can only be placed after
 * at least one dispatch. A progress flag gates progress reports while an ad is paused: PAUSED
 * clears it and RESUMED sets it.
 */
package ads.ima2;

import ads.ima.AdEventTrackerBase;
import ads.player.PlayerController;
import ads.position.AdPosition;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdProgressInfo;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.Map;

public final class AdEventTracker extends AdEventTrackerBase {
    /**
     * Starts true, so progress is reported from the first ad on; it is public, so code outside can
     * also mute reports.
     */
    public boolean trackProgress = true;

    AdEventTracker(PlayerController playerController) {
        super(playerController);
        this.adTag = "";
    }

    @Override
    public final String serializeAd(Ad ad, Map<String, String> map) {
        // adClient is inherited and set here so every ad the base class serializes carries this
        // client name.
        this.adClient = "IMA_DAI";
        return super.serializeAd(ad, map);
    }

    @Override
    public final String getAdPosition(AdPodInfo adPodInfo) {
        double timeOffset = adPodInfo.getTimeOffset();
        // A pod at offset zero plays before content. Otherwise a pod counts as post-roll when its
        // offset plus max duration reaches the content duration: offset 600, max 30 and duration
        // 620 give 630 >= 620, so post; with duration 900 it is mid.
        if (timeOffset == 0.0d) {
            return AdPosition.PRE.toString().toLowerCase();
        }
        return timeOffset + adPodInfo.getMaxDuration() >= this.contentProgress.getDuration() ? AdPosition.POST.toString().toLowerCase() : AdPosition.MID.toString().toLowerCase();
    }

    public final void dispatchAdEvent(AdEvent adEvent, VideoProgressUpdate videoProgressUpdate, StreamManager streamManager) {
        AdEvent.AdEventType type = adEvent.getType();
        Ad ad = adEvent.getAd();
        // Stored before the switch so getAdPosition uses this event's content progress.
        this.contentProgress = videoProgressUpdate;
        switch (type) {
            case AD_PROGRESS:
                // Skipped while the flag is off, so no progress arrives between PAUSED and
                // RESUMED.
                if (this.trackProgress) {
                    AdProgressInfo adProgressInfo = streamManager.getAdProgressInfo();
                    onAdProgress(adProgressInfo.getCurrentTime(), adProgressInfo.getDuration());
                    return;
                }
                return;
            case COMPLETED:
                onAdComplete(ad);
                return;
            case CLICKED:
                onAdClicked(ad);
                return;
            case SKIPPED:
                onAdSkipped(ad);
                return;
            case STARTED:
                // A start is reported as started and also as playing, the same playing report that
                // RESUMED sends.
                onAdStarted(ad);
                onAdPlaying(ad);
                return;
            case PAUSED:
                this.trackProgress = false;
                onAdPaused(ad);
                return;
            case RESUMED:
                this.trackProgress = true;
                onAdPlaying(ad);
                return;
            case AD_BREAK_STARTED:
                onAdBreakStarted(ad);
                return;
            case AD_BREAK_ENDED:
                onAdBreakEnded(ad);
                return;
            default:
                return;
        }
    }
}
