/*
 * Loads ad tags for the current playlist item, orders them by offset and decides when each one is
 * requested and played against the content play head. Offsets are kept in milliseconds, with -1
 * marking a pre-roll and -2 a post-roll. startPlaylistItem builds the queue from the ad pods given
 * to setAdSchedule, and percentage offsets wait in pendingAds until the content duration is known.
 * onPlayRequested sends cue points, plays a queued pre-roll and starts an UpdateThread that checks
 * the play head on the handler every 500 ms: it preloads an ad 10 seconds early, plays it on time
 * and rebuilds the queue after a seek. Ad complete and skip events from the event bus clear the
 * playing flags so the next ad can run.
 */
package ads.ima;

import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import ads.bus.ListenerRegistry;
import playlist.tags.AdCompleteEvent;
import playlist.tags.AdPlaybackEvent;
import playlist.tags.PlaylistEvent;
import app.player.event.AdEventType;
import app.player.event.PlaylistItemEvent;
import ads.listeners.PlayerReadyListener;
import ads.listeners.PlaylistItemListener;
import ads.listeners.VastListener;
import ads.model.PlaylistItem;
import ads.timing.AdController;
import ads.vast.AdFormatException;
import ads.vast.AdPosition;
import ads.vast.AdRequestBase;
import ads.vast.AdScheduleItem;
import ads.vast.AdType;
import ads.vast.AdvertisingConfig;
import ads.vast.VmapAdTag;

/**
 * Handles asynchronous ad loading and schedules the ads during content playback
 */
public class AdScheduler implements AdScheduler2, PlayerReadyListener, VastListener, PlaylistItemListener {

    private static final String TAG = "o";

    /**
     * Receives ad requests, pause calls, the resume decision and cue points from this scheduler.
     */
    private final ImaAdController adsController;
    private final ContentProgressProvider contentProgressProvider;
    /**
     * Gives the content duration and position; both are read as milliseconds and compared with
     * offsetMs.
     */
    private final AdController streamTimer;
    private final ListenerRegistry<AdEventType> adEventBus;
    private final ListenerRegistry<PlaylistItemEvent> playlistEventBus;
    /**
     * Every play-head check from the UpdateThread is posted here, so queue changes made by that
     * check run on the handler's thread.
     */
    private final Handler handler;
    /**
     * Records which schedule items have played, so a playlist item reload or a repeated seek does
     * not queue them again.
     */
    private AdFilter adFilter;

    private UpdateThread updateThread;

    /**
     * The ad last taken from the queue; its offset tells whether a pre-roll or post-roll is active
     * and whether the next ad is part of the same break.
     */
    private ScheduledAd currentAd;
    /**
     * Content position in seconds at the previous check, used to detect a seek.
     */
    private float                  lastContentTime         = 0f;
    /**
     * Ads not yet played, in play order; the head is only removed when the ad actually starts
     * playing.
     */
    private Queue<ScheduledAd>     adQueue                 = new ConcurrentLinkedQueue<>();
    /**
     * Ads with percentage offsets, held until the content duration is above zero.
     */
    private List<ScheduledAd>      pendingAds              = new ArrayList<>();
    /**
     * Every ad with a resolved offset for the current item, kept so the queue can be rebuilt after
     * a seek.
     */
    private ArrayList<ScheduledAd> allAds                  = new ArrayList<>();
    /**
     * Set after a load error; it blocks playNextAd until the next startAd clears it.
     */
    private boolean waitingForLoad;
    /**
     * Volatile because the UpdateThread reads it on its own thread before posting each check.
     */
    private volatile boolean adPlaying;
    /**
     * True while an ad request is outstanding, so startAd does not request the same or another ad
     * twice.
     */
    private boolean adStarted;
    private boolean cuePointsSent;
    private boolean allAdsDone;
    private boolean playlistReady;
    private List<PlaylistItem> adPods;
    private AdRequestBase currentTag;

    /**
     * Registers for playlist item, ad complete and ad skipped events; release removes the same
     * three listeners.
     */
    public AdScheduler(ImaAdController adsController, ContentProgressProvider contentProgressProvider,
                       AdController streamTimer, ListenerRegistry<AdEventType> eventBus, ListenerRegistry<PlaylistItemEvent> playlistEventBus, Handler handler, AdFilter adFilter) {

        this.adsController              = adsController;
        this.contentProgressProvider    = contentProgressProvider;
        this.streamTimer                = streamTimer;
        this.adEventBus = eventBus;
        this.playlistEventBus = playlistEventBus;
        this.handler = handler;

        playlistEventBus.addListener(PlaylistItemEvent.PLAYLIST_ITEM, this);
        this.adEventBus.addListener(AdEventType.AD_COMPLETE, this);
        this.adEventBus.addListener(AdEventType.AD_SKIPPED, this);

        this.adFilter = adFilter;
    }

    /**
     * Update pending ads that were loaded before the content video length was known.
     *
     * The adQueue will be re-sorted after the Ads have been updated, so that we can check for
     * adQueue.peek every 500 milliseconds without having to sort the list every iteration
     */
    private void mergePendingAds() {
        // Percentage offsets can only be turned into milliseconds once the duration is known, so
        // nothing changes while it is still zero or negative.
        long contentTime = streamTimer.getContentDuration();

        if (contentTime > 0) {
            for (ScheduledAd ad : pendingAds) {
                ad.resolveOffset(contentTime);
            }

            // Both lists are sorted first because sortAndMergeAds expects sorted input; pendingAds
            // is then emptied, since its ads now live in the queue.
            adQueue = sortAndMergeAds(sortAds(new ArrayList<>(adQueue)), pendingAds = sortAds(pendingAds));

            pendingAds.clear();

            // New ads may add cue points, so the next play request sends them again.
            cuePointsSent = false;
        }
    }

    /**
     * Request the ad to be loaded in the SDK
     *
     * @param scheduledAd the ad to load
     */
    synchronized private void startAd(ScheduledAd scheduledAd) {

        // only start loading if no ad request is active

        if (!adStarted) {
            waitingForLoad = false;

            // Only the first tag of the schedule item is requested.
            String adTagUrl = (String) scheduledAd.adItem.getTags().get(0);
            AdPosition position;

            if (scheduledAd.offsetMs == -1) {
                position = AdPosition.PRE;

            } else if (scheduledAd.offsetMs == -2) {
                position = AdPosition.POST;

            } else {
                position = AdPosition.MID;
            }

            String offset;
            if (position == AdPosition.MID) {
                // The cast binds before the division, so integer division yields whole seconds; an
                // offset of 65500 ms is sent as "65".
                offset = Integer.toString((int) scheduledAd.offsetMs / 1000);
            } else {
                offset = position.toString();
            }

            adsController.requestAds(adTagUrl, position, offset, scheduledAd.adItem.getCustomParams());
            adStarted = true;
        }
    }

    /**
     * Here we sort out all VAST ads directly -
     * all VMAP requests will be scheduled by the adlistener of the ImaPlaylistScheduler.
     * We fancy things up a bit for pre-roll "-1" ads and post-roll "-2" ads
     *
     * @param id index of the playlist item
     */
    private void loadAdsForItem(int id) throws AdFormatException {

        // Runs only once a schedule was set and the queue is empty, which startPlaylistItem makes
        // sure of by clearing the queue first.
        if (playlistReady && adQueue.isEmpty()) { // may now start loading ads for item

            List<ScheduledAd> tempList = new ArrayList<>();
            List<AdScheduleItem> items = null;
            if (adPods != null) { // VMAP ad we must search for correct position
                // The id must be a valid index into adPods.
                items = adPods.get(id).getAdSchedule();

                if (items != null) {
                    items = items
                            .stream()
                            .filter(i -> !adFilter.wasPlayed(i))
                            .collect(Collectors.toList());
                }

                // When the item has no schedule, or all of its ads have already played, the
                // schedule of an AdvertisingConfig tag is used as a fallback.
                if (items == null || items.size() == 0) {
                    if (currentTag instanceof AdvertisingConfig) {
                        items = ((AdvertisingConfig) currentTag).getSchedule();
                    }
                }
            }

            if (items != null) {
                for (AdScheduleItem item : items) {
                    ScheduledAd scheduledAd = new ScheduledAd(item);
                    String cleanTag = scheduledAd.adItem.getOffset();
                    // percentage offsets have to wait for the content duration
                    if ((cleanTag != null && cleanTag.contains("%"))) {
                        pendingAds.add(scheduledAd);
                    } else {
                        scheduledAd.resolveOffset(streamTimer.getContentDuration());
                        tempList.add(scheduledAd);
                    }
                }
            }

            // sort tmp list
            Collections.sort(tempList);
            // save for raw event access
            allAds.clear();
            allAds.addAll(tempList);
            // reset last time
            lastContentTime = 0;

            // Leaves allAds in the order given by Collections.sort above; the seek logic relies on
            // that ascending order when it stops at the first ad past the seek position.
            sortAds(allAds);

            // Percentage ads are left out here; they join the queue later through mergePendingAds.
            adQueue = new ConcurrentLinkedQueue<>(tempList);

            ScheduledAd next = adQueue.peek();

            // request faster load if ad is pre-roll
            if (next != null && next.offsetMs == -1) {
                // A pre-roll is requested right away, so it can load before the first play request
                // arrives.
                startAd(next);
            }
        }
    }

    /**
     * Do some cleanup and finally pass the ads along to the ads manager
     */
    synchronized private void playNextAd() {
        // Returns early while an ad is playing or after a failed load, so one break cannot start
        // twice.
        if (adPlaying || waitingForLoad) {
            return;
        }

        ScheduledAd currentItem = this.adQueue.peek();

        // When the next queued ad has the same offset as the one just played, both belong to one
        // break, so checkResume is turned off between them.
        if (this.currentAd != null
                && currentItem != null
                && this.currentAd.offsetMs == currentItem.offsetMs) {
            adsController.checkResume = false;
        } else {
            adsController.checkResume = true;
        }
        // update filter
        adFilter.markPlayed(currentItem.adItem);

        adPlaying = true;
        // Content is paused before the ad is taken from the queue; the ad itself is started by the
        // controller.
        adsController.pause();
        this.currentAd = this.adQueue.poll();
        // we may now start playing the ad
    }

    private void sendCuePoints() {
        List<Float> cuePoints = new ArrayList<>();

        // Pre-rolls and post-rolls have no position on the timeline, so only offsets of zero or
        // more become cue points, in seconds; 30000 ms becomes 30.0.
        for (ScheduledAd ad : adQueue) {
            if (ad.offsetMs >= 0) {
                cuePoints.add(ad.offsetMs / 1000f);
            }
        }

        adsController.setCuePoints(cuePoints);
    }

    //----------------------------------
    // Public methods
    //----------------------------------

    @Override public final boolean shouldResumeContent() {
        // Content stays stopped after a post-roll, and also when the next queued ad is a pre-roll.
        if (currentAd != null && currentAd.offsetMs == -2) {
            return false;
        }
        ScheduledAd next = adQueue.peek();
        return next == null || next.offsetMs != -1;
    }

    @Override public final boolean isAllAdsDone() {
        return allAdsDone;
    }

    public final boolean isTimeToPlayNext() {
        ScheduledAd item = adQueue.peek();
        // Two post-rolls in a row play back to back; apart from that, post-rolls are only played
        // from onContentComplete.
        if (currentAd != null && item != null && currentAd.offsetMs == -2 && item.offsetMs == -2) {
            return true;
        }
        // The 250 ms margin lets a check fire slightly early: at position 29800 an ad at 30000 is
        // due, since 30050 >= 30000.
        return item != null && streamTimer.getContentPosition() + 250 >= item.offsetMs && item.offsetMs != -2;
    }

    public final void startPlaylistItem(int id) {

        adQueue.clear();

        adsController.clearCuePoints();

        // && binds tighter than ||, so the state is reset when this item has a non-empty ad
        // schedule or when the current tag is of type IMA.
        if (adPods != null
                &&  adPods.get(id).getAdSchedule() != null
                && adPods.get(id).getAdSchedule().size() > 0
                || currentTag != null && currentTag.getAdType() == AdType.IMA
                ) { // only clean up if necessary

            adPlaying = false;
            adStarted = false;

            playlistReady = true;
            cuePointsSent = false;
            currentAd     = null;

            // Interrupting ends the sleep in the old thread's loop, so no checks run for the
            // previous item.
            if (updateThread != null) {
                updateThread.interrupt();
                updateThread = null;
            }
        }

        try {
            loadAdsForItem(id);

        } catch (AdFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCuePoints(List<Float> cuePoints) {
    }

    @Override
    public final void setAdSchedule(AdRequestBase tag, List<PlaylistItem> adPods) throws AdFormatException {
        // Only single VAST schedules are accepted here.
        if (tag instanceof VmapAdTag) {
            throw new AdFormatException("VMAP Advertisements must be scheduled on the " +
                    "ImaPlaylistScheduler!");
        }

        // Every schedule item in every pod must be of type IMA, otherwise the whole schedule is
        // rejected before any state changes.
        if (adPods != null) {
            for (PlaylistItem pod : adPods) {
                if (pod.getAdSchedule() != null) {
                    for (AdScheduleItem item : pod.getAdSchedule()) {
                        if (item.getAdType() != AdType.IMA) {
                            throw new AdFormatException("You are not allowed to mix regular VAST " +
                                    "Ads and IMA VAST Ads!");
                        }
                    }
                }
            }
        }

        this.currentTag = tag;
        this.adPods = adPods;
        this.playlistReady = true;
    }

    @Override
    public final boolean hasPostRoll() {
        if (playlistReady && !adQueue.isEmpty()) {
            for (ScheduledAd ad : adQueue) {
                if (ad.offsetMs == -2) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final boolean onPlayRequested() {
        // Starts as true only when no ad is playing; false tells the caller to hold content
        // playback.
        boolean wasPlaying = !adPlaying;

        if (!pendingAds.isEmpty()) {
            mergePendingAds();
        }

        if (!adQueue.isEmpty()) {

            // if the update thread is inactive and the pre-roll request is already made,
            // block content playback

            if (updateThread == null && adStarted && adQueue.peek().offsetMs == -1) {
                wasPlaying = false;
            }

            if (!cuePointsSent) {
                sendCuePoints();
                cuePointsSent = true;
            }

            // request ad playback
            if (adQueue.peek().offsetMs == -1) {
                playNextAd();
            }
        }

        // The thread is also started when only percentage ads are waiting, so they are merged once
        // the duration becomes known.
        if (!adQueue.isEmpty() || !pendingAds.isEmpty()) {
            if (updateThread == null || !updateThread.isAlive()) {
                updateThread = new UpdateThread();
                updateThread.start();
            }
        }

        // we want to know if content should not be played at all
        return wasPlaying;
    }

    @Override
    public final boolean isPreRollActive() {
        return currentAd != null && currentAd.offsetMs == -1;
    }

    @Override
    public final void checkNextAd() {
        // Called when an ad ends; clearing both flags lets the next due ad be requested and played
        // at once, as in a multi-ad break.
        adPlaying = false;
        adStarted = false;

        if (isTimeToPlayNext()) {
            startAd(adQueue.peek());
            playNextAd();
        }
    }

    @Override
    public final void onAdLoadError() {
        // The failed ad stays at the head of the queue; waitingForLoad keeps playNextAd from
        // starting it until a new request is made.
        adStarted = false;
        waitingForLoad = true;
        adPlaying = false;
    }

    @Override
    public final void release() {
        adEventBus.removeListener(AdEventType.AD_COMPLETE, this);
        adEventBus.removeListener(AdEventType.AD_SKIPPED, this);
        playlistEventBus.removeListener(PlaylistItemEvent.PLAYLIST_ITEM, this);

        if (updateThread != null) {
            updateThread.interrupt();
            updateThread = null;
        }
    }

    @Override
    public final void onContentComplete() {
        // At the end of content, the post-roll is played when it is at the head of the queue, and
        // the schedule is then marked done.
        if (playlistReady && !adQueue.isEmpty()) {
            ScheduledAd item = adQueue.peek();

            if (item != null && item.offsetMs == -2) {
                playNextAd();
                allAdsDone = true;
            }
        }
    }

    @Override
    public void onPlaylistItem(PlaylistEvent event) {
        startPlaylistItem(event.getIndex());
    }

    @Override
    public void onAdSkipped(AdPlaybackEvent event) {
        // A skip is handled as a completion built from the same client, creative type and tag.
        onAdComplete(new AdCompleteEvent(event.getClient(), event.getCreativeType(), event.getTag()));
    }

    @Override
    public void onAdComplete(AdCompleteEvent event) {
        // Only the flags are cleared here; choosing the next ad is left to checkNextAd and the
        // UpdateThread.
        adPlaying = false;
        adStarted = false;
    }

    /**
     * Insertion sort into a new list; the input list is left unchanged. An ad goes before the
     * first entry with an equal or larger offset, and post-rolls are appended as they come, so
     * [30000, -2, -1] becomes [-1, 30000, -2].
     */
    private static List<ScheduledAd> sortAds(List<ScheduledAd> adQueue) {
        List<ScheduledAd> tmp = new ArrayList<>();
        for (ScheduledAd ad : adQueue) {
            if (tmp.isEmpty() || ad.offsetMs == -2) {
                tmp.add(ad);
            } else {
                boolean inserted = false;
                for (int i = 0; i < tmp.size(); i++) {
                    if (ad.offsetMs <= tmp.get(i).offsetMs) {
                        tmp.add(i, ad);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    tmp.add(ad);
                }
            }
        }
        return tmp;
    }

    /**
     * Merges two sorted lists and favours pre-rolls, then non-post-roll ads, then the smaller
     * offset. For ads [-1, 30000, -2] and pending [15000] the result is [-1, 15000, 30000, -2].
     */
    private static Queue<ScheduledAd> sortAndMergeAds(List<ScheduledAd> ads,
                                                      List<ScheduledAd> pendingAds) {

        Queue<ScheduledAd> result = new ConcurrentLinkedQueue<>();

        int e = 0;
        int f = 0;

        // The loop runs once per element, and each pass takes exactly one ad from one of the
        // lists.
        for (int i = 0; i < ads.size() + pendingAds.size(); i++) {
            if (e < ads.size() && f < pendingAds.size()) {
                ScheduledAd a = ads.get(e);
                ScheduledAd b = pendingAds.get(f);

                if (a.offsetMs == -1) {
                    result.add(a);
                    e++;

                } else if (b.offsetMs == -1) {
                    result.add(b);
                    f++;

                } else if (b.offsetMs == -2) {
                    result.add(a);
                    e++;

                } else if (a.offsetMs == -2) {
                    result.add(b);
                    f++;

                } else if (a.offsetMs <= b.offsetMs) {
                    result.add(a);
                    e++;

                } else if (b.offsetMs < a.offsetMs) {
                    result.add(b);
                    f++;
                }

            } else {
                // Once one list runs out, the rest of the other is copied in order.
                if (e < ads.size()) {
                    result.add(ads.get(e));
                    e++;

                } else if (f < pendingAds.size()) {
                    result.add(pendingAds.get(f));
                    f++;
                }
            }
        }

        return result;
    }

    //----------------------------------
    // Private classes
    //----------------------------------

    /**
     * 500ms thread that starts and controls mid roll ad playback
     */
    final class UpdateThread extends Thread {

        @Override
        public final void run() {
            try {
                // Keeps running while any ad is queued, pending or still unplayed in allAds, so an
                // ad that was passed over can be queued again after a seek.
                while (!adQueue.isEmpty()
                        || !pendingAds.isEmpty()
                        || allAds.stream().anyMatch(ad -> !adFilter.wasPlayed(ad.adItem))) {

                    // No check is posted while an ad plays, so an ad cannot start on top of
                    // another.
                    if (!adPlaying) { // main update ad tag/adsRequest on play head
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                VideoProgressUpdate update = contentProgressProvider.getContentProgress();

                                if (update == VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
                                    return;
                                }
                                // start merging new ads and send cue points
                                if (!pendingAds.isEmpty()) {
                                    mergePendingAds();
                                    sendCuePoints();
                                }

                                // A jump of more than two seconds between checks, which run about
                                // half a second apart, is taken as a seek.
                                if (update != VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
                                    float currentTime = update.getCurrentTime();
                                    if (Math.abs(currentTime - lastContentTime) > 2) {
                                        // add all previously played ads to the queue so they are in the
                                        // collect if needed;
                                        float seekPos = currentTime * 1000;
                                        List<ScheduledAd> postAds = new ArrayList<>();
                                        float lastAdTime = -1;
                                        for (int  i = 0; i < allAds.size(); i++) {
                                            ScheduledAd ad = allAds.get(i);
                                            if (ad.offsetMs == -2) {
                                                postAds.add(ad);
                                            } else {
                                                // Finds the latest ad at or before the seek
                                                // position; allAds is sorted, so the scan stops at
                                                // the first later ad. With ads at 10000, 30000 and
                                                // 60000, a seek to 45 s gives 30000.
                                                if (ad.offsetMs <= seekPos) {
                                                    lastAdTime = ad.offsetMs;
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                        // With no ad before the seek point the queue is left as it
                                        // is; otherwise that latest ad and all later unplayed ones
                                        // are queued again, so a skipped break still plays.
                                        if (lastAdTime != -1) {
                                            // reset queue
                                            adQueue.clear();
                                            for (int i = 0; i < allAds.size(); i++) {
                                                ScheduledAd ad = allAds.get(i);
                                                if (ad.offsetMs != -2 && ad.offsetMs >= lastAdTime
                                                        // if user seeks again we do not want ads that are
                                                        // cued to be repeated
                                                        && !adFilter.wasPlayed(ad.adItem)) {
                                                    adQueue.add(ad);
                                                }

                                            }
                                            // now add any post ads
                                            for (int i = 0; i < postAds.size(); i++) {
                                                // Post-rolls are added last, after the rebuilt
                                                // mid-rolls.
                                                adQueue.add(postAds.get(i));
                                            }
                                        }
                                    }
                                }

                                lastContentTime = update.getCurrentTime();
                                // we do not remove ad from queue till we actually start playing it -
                                // we need to access it to make sure it streams in time;
                                ScheduledAd next = adQueue.peek();
                                if (next != null) {
                                    float seekTime = update.getCurrentTime() * 1000;
                                    float duration = update.getDuration() * 1000;
                                    // A post-roll is timed against the content duration.
                                    float adPosition = next.offsetMs != -2 ? next.offsetMs : duration;
                                    // Starts loading 10 seconds ahead: at 50 s an ad at 60000 ms
                                    // is requested, since 50000 + 10000 >= 60000. startAd ignores
                                    // the call while a request is active.
                                    if (seekTime + 10000 >= adPosition) {
                                        // start loading ad 10 seconds before the ima ad plays
                                        startAd(next);
                                    }
                                    // Post-rolls are never played here; onContentComplete plays
                                    // them.
                                    if (next.offsetMs != -2 && update.getCurrentTime() * 1000 >= next.offsetMs) {
                                        playNextAd();
                                    }
                                }
                            }
                        });
                    }

                    // Checks are posted at most every 500 ms.
                    Thread.sleep(500);
                }
            } catch (InterruptedException iex) {
                // interrupted when the scheduler is reset or released
            }
        }
    }
}
