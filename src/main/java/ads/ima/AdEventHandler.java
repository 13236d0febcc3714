/*
 * Turns IMA ad events for one ad request into reports for the player bridge. onAdEvent routes each
 * event type to report calls and to payload updates. An inner AdPodTracker counts the ads in the
 * current pod. When the last ad finishes, it closes the break and cancels the pending break
 * request. The constructor registers this handler as the ad player's listener. It also gives the
 * AdBreakRequester a callback that pushes a payload built from the last ad that started.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.player.event.AdEventType;
import app.player.event.AdPlayerEvents;
import ads.bus.ListenerRegistry;
import ads.model.AdPosition;
import ads.request.AdBreakRequester;
import player.bridge.PlayerEvents;

public class AdEventHandler extends AdHandlerBase {

    private final ImaVideoAdPlayer adProgressSource;
    /**
     * Set in onAdStarted and read by the requester's callback, so that callback sends null as the
     * ad until some ad has started.
     */
    private Ad lastStartedAd = null;
    private AdPodTracker podTracker = new AdPodTracker();
    /**
     * Holds the ad that started but has not yet completed or been skipped;
     * CONTENT_RESUME_REQUESTED uses it to report completion for an ad that never reached either
     * event.
     */
    private Ad pendingAd;
    private AdPosition streamType;
    AdBreakRequester adPlayback;

    AdEventHandler(String adTag, PlayerEvents playerEvents, ListenerRegistry<AdEventType> adEventListeners, ListenerRegistry<AdPlayerEvents> adPlayerListeners, ImaVideoAdPlayer adProgress, AdPosition streamType) {
        super(playerEvents);
        this.tag = adTag;
        this.adProgressSource = adProgress;
        this.streamType = streamType;

        // Links the ad player back to this handler so the player can call into it.
        adProgress.adListener = this;
        adPlayback = new AdBreakRequester(adEventListeners, adPlayerListeners, new Runnable() {
            @Override
            public void run() {
                // Sends a payload for the most recently started ad with no extra parameters.
                playerEvents.setVastTag(buildPayload(lastStartedAd, null));
            }
        });
    }

    @Override
    public final String buildPayload(Ad ad, Map<String, String> extraParams) {
        // Refreshes the inherited progress and client fields before the base class builds the
        // payload, so each payload carries the ad player's progress at the moment it is built.
        this.progress = adProgressSource.getAdProgress();
        this.clientName = "GOOGIMA_SDKS";
        return super.buildPayload(ad, extraParams);
    }

    @Override
    protected final String buildPodInfo(AdPodInfo adPodInfo) {
        // The SDK's pod info is ignored; the stream position given at construction is reported
        // instead.
        return streamType.toString();
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        super.onAdError(adErrorEvent);
        // An error counts as a finished ad with no ad object, so a pod still closes after totalAds
        // finishes even when some ads fail.
        podTracker.onAdFinished(null);
    }

    public final void onAdStarted(Ad ad) {
        lastStartedAd = ad;
        reportAdStarted(ad);
    }

    public final void onAdEvent(AdEvent adEvent, AdPosition adStreamType, String streamId) {

        AdEvent.AdEventType eventType = adEvent.getType();
        Ad ad = adEvent.getAd();

        switch (eventType) {
            case LOG:
                break;

            case LOADED:
                Map<String, String> extraParams = new HashMap<>();
                // Both values are lowercased with Locale.US so the result does not change with the
                // device locale.
                extraParams.put("adposition", adStreamType.toString().toLowerCase(Locale.US));
                extraParams.put("offset", streamId.toLowerCase(Locale.US));

                // LOADED carries no specific ad here, so the payload is built with a null ad and
                // only the position and offset parameters.
                bridge.setAdClientId(buildPayload(null, extraParams));
                break;

            case COMPLETED:
                pendingAd = null;
                reportAdCompleted(adEvent.getAd());
                podTracker.onAdFinished(adEvent.getAd());
                break;

            case CLICKED:
                onAdClicked(adEvent.getAd());
                break;

            case SKIPPED:
                pendingAd = null;
                reportAdSkipped(adEvent.getAd());
                podTracker.onAdFinished(adEvent.getAd());
                break;

            case STARTED:
                // The pod tracker acts only on the first STARTED of a pod; later STARTED events in
                // the same pod leave it unchanged.
                podTracker.onAdBreakStart(adEvent.getAd());
                pendingAd = adEvent.getAd();
                onAdStarted(adEvent.getAd());
                // A start is also reported as a resume, after the start report.
                reportAdResumed(adEvent.getAd());
                break;

            case PAUSED:
                reportPaused(adEvent.getAd());
                break;

            case RESUMED:
                reportAdResumed(adEvent.getAd());
                break;

            case CONTENT_RESUME_REQUESTED:
                // Only reports when an ad started but neither COMPLETED nor SKIPPED cleared it.
                if (pendingAd != null) {
                    reportAdCompleted(pendingAd);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Counts finished ads against the pod size taken from the first ad. totalAds and playedAds are
     * both zero whenever no pod is in progress.
     */
    final class AdPodTracker {
        private int totalAds, playedAds;

        public final void onAdBreakStart(Ad ad) {
            if (totalAds == 0 && playedAds == 0) {
                AdPodInfo info = ad.getAdPodInfo();
                if (info != null) {
                    // Without pod info, totalAds stays 0, so onAdFinished only increments
                    // playedAds and never reaches the break-finished branch.
                    totalAds = info.getTotalAds();
                }
                onAdBreakStarted(ad);
            }
        }

        public final void onAdFinished(Ad ad) {
            playedAds = playedAds + 1;
            // Example: in a pod with totalAds 3, the third finish (completed, skipped or error)
            // makes playedAds 3 >= 3. That fires onAdBreakFinished, zeroes both counters so the
            // next STARTED opens a new pod, and cancels the request.
            if (totalAds > 0 && playedAds >= totalAds) {
                onAdBreakFinished(ad);
                totalAds = 0;
                playedAds = 0;
                adPlayback.cancelRequest();
            }
        }

        private AdPodTracker() { }
    }
}
