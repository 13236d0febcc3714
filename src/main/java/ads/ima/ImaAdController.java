/*
 * Runs IMA ads around the content player. requestAds builds a fresh ad player, event handler,
 * AdsRequest and AdsLoader for each break. onAdsManagerLoaded installs the resulting AdsManager.
 * The ad event listener starts the ads and later resumes or reloads the content. A scheduler
 * chosen in loadAdsResponse decides when breaks happen and holds the cue flags; it must be set
 * before ad events or errors arrive, because both listeners call it. adsManager.init() waits until
 * pause() has run, the manager has loaded and the activity is not suspended; resumeAds completes a
 * deferred start. release() detaches and drops everything.
 */
package ads.ima;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.player.event.AdEventType;
import app.player.event.AdPlayerEvents;
import app.player.event.FirstFrameEvent;
import ads.bus.ListenerRegistry;
import app.player.event.PlaylistItemEvent;
import ads.model.AdPosition;
import ads.model.AdRequestBase;
import ads.model.PlaylistItem;
import ads.model.VmapAdTag;
import ads.stream.PlayerEngine;
import ads.stream.PlayerSession;
import ads.timing.AdController;
import app.webview.AdRequestParams;
import app.webview.QueryStringBuilder;
import media.type.MediaTypes;
import player.bridge.CallbackEvent;
import player.bridge.PlaybackState;
import player.bridge.PlayerEvents;
import player.bridge.PlayerState;
import playlist.tags.PlayerPausedEvent;
import playlist.tags.PlaylistEvent;
import player.listener.AdsLoadedListener;
import player.listener.PlaylistItemListener;

public class ImaAdController implements
        AdsLoader.AdsLoadedListener , AdsLoadedListener, PlaylistItemListener {

    public AdsManager adsManager;
    public AdsLoader adsLoader;
    public ImaVideoAdPlayer adProgress;
    public AdScheduler2 scheduler;
    /**
     * True from pause() until reset(); the ad event listener ignores every event while it is
     * false.
     */
    boolean contentPaused;
    public final AdLifecycleListener callback;
    /**
     * When false, CONTENT_PAUSE_REQUESTED skips the playhead snapshot and always allows content to
     * resume.
     */
    boolean checkResume = true;
    private static final String TAG = "i";

    private final Context context;
    private final ImaSdkSettings adsSettings;
    private final ImaSdkFactory sdkFactory;
    private final ViewGroup adContainer;
    private final ProgressProvider progressProvider;
    private final WebViewHierarchyListener hierarchyListener;
    private final AdController contentPlayer;
    private final PlayerSession adBreakProvider;
    private final PlayerState playerState;
    private final PlayerEvents adPlayerManager;
    private final ListenerRegistry<FirstFrameEvent> firstFrameListeners;
    private final ListenerRegistry<AdEventType> adEventListeners;
    private final ListenerRegistry<PlaylistItemEvent> playlistListeners;
    private final ListenerRegistry<AdPlayerEvents> adPlayerListeners;
    private List<View> overlayViews;

    /**
     * Handshake between pause() and onAdsManagerLoaded. Whichever runs first records its side, so
     * init() runs once both have happened.
     */
    private boolean adsLoaded, initPending;

    private AdEventHandler eventHandler;
    private AdsRequest adsRequest;
    /**
     * Decided at CONTENT_PAUSE_REQUESTED; when false, startPlayback restores controls but leaves
     * the content unloaded.
     */
    private boolean resumeAllowed = true;

    private String contentSourceId;
    /**
     * Content position in milliseconds taken when content is paused, later used as the reload
     * start offset.
     */
    private long playheadMs;
    private Map<String, String> extraParams;

    private AdPosition adStreamType;
    private String streamId;
    /**
     * Set by onActivityPause and cleared by resumeAds; while set, a loaded manager is not
     * initialised.
     */
    private boolean suspended = false;

    public ImaAdController(Context context, ImaSdkFactory sdkFactory, ImaSdkSettings adsSettings, ProgressProvider progressProvider, ViewGroup adContainer, WebViewHierarchyListener hierarchyListener, AdController contentPlayer, PlayerSession adBreakProvider, PlayerState playerState, PlayerEvents adPlayerManager, ListenerRegistry<FirstFrameEvent> firstFrameListeners, ListenerRegistry<AdEventType> adEventListeners, ListenerRegistry<PlaylistItemEvent> playlistListeners, ListenerRegistry<AdPlayerEvents> adPlayerListeners, AdLifecycleListener callback, List<View> overlays) {
        this.context = context;
        this.adsSettings = adsSettings;
        this.sdkFactory = sdkFactory;
        this.adContainer = adContainer;
        this.progressProvider = progressProvider;
        this.hierarchyListener = hierarchyListener;
        this.contentPlayer = contentPlayer;
        this.adBreakProvider = adBreakProvider;
        this.playerState = playerState;
        this.adPlayerManager = adPlayerManager;
        this.firstFrameListeners = firstFrameListeners;
        this.adEventListeners = adEventListeners;
        this.playlistListeners = playlistListeners;
        this.adPlayerListeners = adPlayerListeners;

        // Both registrations are undone in release().
        playlistListeners.addListener(PlaylistItemEvent.PLAYLIST_ITEM, this);
        firstFrameListeners.addListener(FirstFrameEvent.FIRST_FRAME, this);

        this.callback = callback;
        this.overlayViews = overlays;
        // The hierarchy listener is optional; when present, it tracks the SDK's web view so reset
        // and release can remove it.
        if (this.hierarchyListener != null) {
            adContainer.setOnHierarchyChangeListener(hierarchyListener);
        }
    }

    /**
     * Detaches and drops the loader without calling contentComplete; reset() has already done that
     * on the request path.
     */
    private void releaseAdsLoader() {
        if (this.adsLoader != null) {
            this.adsLoader.removeAdErrorListener(this.adErrorListener);
            this.adsLoader.removeAdsLoadedListener(this);
            this.adsLoader = null;
        }
    }

    /**
     * Checks whether the player engine's session still holds the content source; TextUtils.equals
     * also counts two nulls as equal.
     */
    private boolean isCurrentSource() {
        return TextUtils.equals(adBreakProvider.getSessionId(), contentPlayer.sourceId);
    }

    /**
     * Clears per-break state before a new request, and releases the previous ad player.
     */
    private void reset() {
        if (hierarchyListener != null) {
            hierarchyListener.removeWebView();
        }
        contentPaused = false;
        initPending = false;
        adsLoaded = false;

        // The saved playhead survives only when an AdScheduler reports the next break is due;
        // otherwise content would restart from 0.
        if (!shouldKeepPlaying()) {
            playheadMs = 0;
        }
        if (adsLoader != null) {
            adsLoader.contentComplete();
        }
        if (adProgress != null) {
            adProgress.releaseStream();
            adProgress = null;
        }
    }

    private void snapshotPlayerState() {
        this.contentSourceId = contentPlayer.sourceId;
        this.playheadMs = contentPlayer.getPosition();
        this.extraParams = contentPlayer.adParams;
    }

    /**
     * Returns to content after a break. It resumes the existing engine when it still holds the
     * source; otherwise it reloads the content at the saved playhead. Both paths notify the
     * callback.
     */
    private void startPlayback()  {
        if (scheduler.wasPrerollPending()) {
            adPlayerManager.registerPlaylistCallback();
        }

        adPlayerManager.setControlsVisible(true);
        adPlayerManager.stopPlayback();

        // Overrides the snapshot's source id with the content player's current one before
        // deciding.
        contentSourceId = contentPlayer.sourceId;
        if (contentSourceId != null && resumeAllowed) {
            PlayerEngine player = adBreakProvider.getPlayer();
            if (player != null && isCurrentSource()) {
                player.setPlayWhenReady(true);
                notifyCallback();

            } else {
                // Converts milliseconds to seconds, for example 12500 ms becomes 12.5.
                float startAt = (float) playheadMs / 1000;
                boolean autoStart = contentPlayer.autoStart;
                // Content starts muted only when it was muted and the previous cue state had no
                // preroll pending.
                boolean mute = contentPlayer.muted && !scheduler.wasPrerollPending();

                String providerId = contentPlayer.getProviderId();
                String mediaType = MediaTypes.toStreamName(contentPlayer.mediaType);
                String adData = QueryStringBuilder.toQueryString(extraParams);
                String adTagUrl = contentPlayer.adTag;

                contentPlayer.load(providerId, contentSourceId, mediaType, adTagUrl, adData,
                        mute, startAt, autoStart, 1.0f);
                contentPlayer.play();
                notifyCallback();
            }
        }
    }

    private void setAdsMuted() {
        if (playerState.isEnabled()) {
            adPlayerManager.getJsUiApi().setAdsMuted(true);
        }
    }

    private void notifyCallback() {
        if (this.callback != null) {
            this.callback.onAdsCompleted();
        }
    }

    /**
     * Only an AdScheduler can ask to keep playing; with any other scheduler this is false.
     */
    private boolean shouldKeepPlaying() {
        return scheduler instanceof AdScheduler && ((AdScheduler) scheduler).isTimeToPlayNext();
    }

    public final void notifyContentComplete() {
        adPlayerManager.addCallback(contentPlayer.getProviderId(), CallbackEvent.COMPLETE);
    }

    @Override
    public void onPlayerPaused(PlayerPausedEvent event) {
        adPlayerManager.getJsUiApi().setAdsEnabled(false);
    }

    /**
     * Enters an ad break once. It pauses content and then either initialises the loaded manager
     * now or marks the init as pending for onAdsManagerLoaded.
     */
    public final void pause() {
        if (!contentPaused) {
            contentPaused = true;
            contentPlayer.pause();
            adPlayerManager.startPlayback();
            if (adsLoaded) {
                adsManager.init();
            } else {
                initPending = true;
            }
        }
    }

    protected final void startAds(String tag, AdPosition adStreamType, String streamId) {
        requestAds(tag, adStreamType, streamId, null);
    }

    /**
     * Order matters: reset clears the old break before new objects are built, and the old loader
     * is released before its replacement is created and asked for ads.
     */
    protected final void requestAds(String tag, AdPosition adStreamType, String streamId, Map<String, String> extraParams) {
        reset();
        // A fresh ad player and handler per request mean the pod counters and pending ad always
        // start empty.
        adProgress = new ImaVideoAdPlayer(adBreakProvider, adPlayerManager);
        eventHandler = new AdEventHandler(tag, adPlayerManager, adEventListeners, adPlayerListeners, adProgress, adStreamType);
        this.adStreamType = adStreamType;
        this.streamId = streamId;

        AdDisplayContainer displayContainer = ImaSdkFactory.createAdDisplayContainer(adContainer, adProgress);
        if (overlayViews != null) {
            for (View view : overlayViews) {
                displayContainer.registerVideoControlsOverlay(view);
            }
        }

        adsRequest = sdkFactory.createAdsRequest();
        adsRequest.setAdTagUrl(tag);

        // Points the shared progress provider at the new ad player before the request uses it.
        progressProvider.adPlayer = adProgress;
        adsRequest.setContentProgressProvider(progressProvider);

        AdRequestParams.applyParams(adsRequest, extraParams);
        releaseAdsLoader();

        adsLoader = sdkFactory.createAdsLoader(context, adsSettings, displayContainer);
        adsLoader.addAdErrorListener(adErrorListener);
        adsLoader.addAdsLoadedListener(this);

        // Requests muted ad playback when casting is available.
        adsRequest.setAdWillPlayMuted(adPlayerManager.isCastAvailable());
        adsLoader.requestAds(adsRequest);
    }

    public final void setCuePoints(List<Float> cuePoints) {
        adPlayerManager.setCuePoints(cuePoints);
    }

    private final AdEvent.AdEventListener adEventListener = new AdEvent.AdEventListener() {
        @Override
        public final void onAdEvent(AdEvent adEvent) {
            AdEvent.AdEventType eventType = adEvent.getType();

            // The event handler sees each event before the controller reacts to it, so its reports
            // come first.
            if (contentPaused) {
                eventHandler.onAdEvent(adEvent, adStreamType, streamId);

                switch (eventType) {
                    case LOADED:
                        adsManager.start();
                        break;

                    case RESUMED:
                        adProgress.resumeStream();
                        break;

                    // Destroys the finished manager, then rotates cue flags; the branch below
                    // reads the rotated flags. With ImaPlaylistScheduler, rotation clears
                    // postrollPending, so content restarts unless isPrerollPending returns true,
                    // in which case completion is reported instead.
                    case ALL_ADS_COMPLETED:
                        if (adsManager != null) {
                            adsManager.destroy();
                            adsManager = null;
                        }
                        scheduler.rotateCueState();

                        if (scheduler.isPostrollPending() || !scheduler.isPrerollPending()) {
                            startPlayback();
                        } else {
                            notifyContentComplete();
                        }
                        break;

                    case CONTENT_PAUSE_REQUESTED:
                        if (checkResume) {
                            snapshotPlayerState();
                            long duration = contentPlayer.getDuration();
                            // Resume is allowed if the duration is unknown (negative), if the
                            // content is muted, or if the scheduler is ready. It is also allowed
                            // when the playhead is more than a second before the end: with a
                            // duration of 60000 ms, 59500 is not below 59000, so that test fails.
                            resumeAllowed = duration < 0 || playheadMs < (duration - 1000) || contentPlayer.muted || scheduler.isSchedulerReady();
                        } else {
                            resumeAllowed = true;
                        }
                        // Autoplay is switched on whether or not resume is allowed.
                        adBreakProvider.setAutoPlay(true);

                        if (playerState.isEnabled()) {
                            adPlayerManager.getJsUiApi().setAdsMuted(false);
                        }
                        break;

                    case CONTENT_RESUME_REQUESTED:
                        // Content restarts only when the scheduler is ready and no further break
                        // is due now; the ads-muted state is also set only when no break is due.
                        boolean keepPlaying = shouldKeepPlaying();
                        if (scheduler.isSchedulerReady() && !keepPlaying) {
                            startPlayback();
                        }
                        if (!keepPlaying) {
                            setAdsMuted();
                        }
                        break;
                }
            }
        }
    };

    private final AdErrorEvent.AdErrorListener adErrorListener = new AdErrorEvent.AdErrorListener() {
        @Override
        public final void onAdError(AdErrorEvent errorEvent) {
            // The handler first counts the error as a finished ad, then the scheduler cancels.
            eventHandler.onAdError(errorEvent);
            scheduler.onCancel();

            // If the scheduler is not ready, the error only rotates the cue flags and content is
            // left alone.
            if (!scheduler.isSchedulerReady()) {
                scheduler.rotateCueState();

            } else {
                Log.e(TAG, "Ad Error: " + errorEvent.getError().getMessage());
                setAdsMuted();
                PlayerEngine player = adBreakProvider.getPlayer();

                PlaybackState contentState = adPlayerManager.getPlaybackController().getState();
                // Content that has already completed is not touched.
                if (contentState != PlaybackState.COMPLETE) {
                    // Content that is playing or buffering is reloaded from a fresh snapshot when
                    // it has a source; without one, the next playlist item is played.
                    if (contentState == PlaybackState.BUFFERING || contentState == PlaybackState.PLAYING) {
                        if (contentPlayer.sourceId != null) {
                            snapshotPlayerState();
                            if (scheduler.isSchedulerReady()) {
                                startPlayback();
                            }
                        } else {
                            adPlayerManager.playNext();
                        }
                    } else if (player != null && isCurrentSource()) {
                        // With no known duration, contentPaused is set so later ad events are
                        // still routed to this controller.
                        if (player.getDuration() > 0 ) {
                            player.setPlayWhenReady(true);
                        } else {
                            contentPaused = true;
                        }
                    }
                }
            }
        }
    };

    /**
     * A VMAP response gets an ImaPlaylistScheduler, which requests ads on each playlist item.
     * Anything else gets an AdScheduler, and only that path honours startFirst by starting item 0.
     */
    public final void loadAdsResponse(AdRequestBase response, List<PlaylistItem> playlist, Handler handler, boolean startFirst, AdFilter adFilter) {
        if (response instanceof VmapAdTag) {
            scheduler = new ImaPlaylistScheduler(this, playlistListeners);
            scheduler.scheduleAds(response, playlist);

        } else {
            AdScheduler scheduler = new AdScheduler(this, progressProvider, contentPlayer, adEventListeners, playlistListeners, handler, adFilter);
            this.scheduler = scheduler;
            scheduler.scheduleAds(response, playlist);
            if (startFirst) {
                scheduler.startPlaylistItem(0);
            }
        }
    }

    public final boolean isAdPlaying() {
        // True only while an ad player exists and reports itself active.
        return adProgress != null && adProgress.isActive;
    }

    @Override
    public void onPlaylistItem(PlaylistEvent event) {
        adPlayerManager.getJsUiApi().setAdsEnabled(true);
    }

    /**
     * Marks the activity suspended so a manager loaded in the meantime is not initialised, and
     * pauses an ad in progress.
     */
    public final void onActivityPause() {
        suspended = true;
        if (adsManager != null && isAdPlaying()) {
            adsManager.pause();
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent managerLoadedEvent) {
        if (adsManager != null) {
            adsManager.removeAdEventListener(adEventListener);
            adsManager.removeAdErrorListener(adErrorListener);
            adsManager.destroy();
        }
        adsManager = managerLoadedEvent.getAdsManager();
        adsManager.addAdErrorListener(adErrorListener);
        adsManager.addAdEventListener(adEventListener);

        scheduler.setCuePoints(adsManager.getAdCuePoints());
        // If init is not pending, or the activity is suspended, the manager is only marked loaded;
        // otherwise init runs immediately, because pause() has already happened.
        if (!initPending || suspended) {
            adsLoaded = true;
        } else {
            adsManager.init();
        }
    }

    /**
     * Clears suspension, runs a deferred init when both pause() and loading have happened, then
     * resumes an ad in progress.
     */
    public final void resumeAds() {
        suspended = false;
        if (adsManager != null && initPending && adsLoaded) {
            initPending = false;
            adsManager.init();
        }
        if (adsManager != null && isAdPlaying()) {
            adsManager.resume();
        }
    }

    public final void clearCuePoints() {
        adPlayerManager.setCuePoints(Collections.emptyList());
    }

    /**
     * Unregisters listeners, destroys the manager, removes the web view, unsubscribes the
     * scheduler, and releases the ad player, handler and request. It also unlinks the progress
     * provider, so the ad objects are no longer referenced from here.
     */
    public final void release() {
        setAdsMuted();
        adPlayerManager.setControlsVisible(true);
        playlistListeners.removeListener(PlaylistItemEvent.PLAYLIST_ITEM, this);
        firstFrameListeners.removeListener(FirstFrameEvent.FIRST_FRAME, this);

        if (adsLoader != null) {
            adsLoader.contentComplete();
            adsLoader.removeAdErrorListener(adErrorListener);
            adsLoader.removeAdsLoadedListener(this);
        }
        if (adsManager != null) {
            adsManager.removeAdEventListener(adEventListener);
            adsManager.removeAdErrorListener(adErrorListener);
            adsManager.destroy();
            adsManager = null;
        }

        if (hierarchyListener != null) {
            hierarchyListener.removeWebView();
        }
        if (scheduler != null) {
            scheduler.unsubscribe();
            scheduler = null;
        }
        if (adProgress != null) {
            adProgress.releaseStream();
            adProgress = null;
        }
        if (eventHandler != null) {
            // Cancels any payload request still pending from the last handler.
            eventHandler.adPlayback.cancelRequest();
            eventHandler = null;
        }
        if (adsRequest != null) {
            adsRequest.setContentProgressProvider(null);
            adsRequest = null;
        }

        if (progressProvider != null) {
            progressProvider.adPlayer = null;
        }
    }
}
