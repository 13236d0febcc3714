/*
 * Runs IMA dynamic ad insertion for a stream. The constructor builds a stream display container
 * around ImaVideoStreamPlayer and the ad container, creates the AdsLoader and an AdEventTracker,
 * and subscribes to seek, ad-break-end, playlist-item and first-frame events. Once IMA delivers a
 * StreamManager, this controller listens to it. Each ad event updates inAdBreak, goes to the
 * tracker, and on cue-point changes refreshes the player's break markers. A seek past an unplayed
 * break jumps back to that break's start, and after the break ends the player returns to the seek
 * target. Errors switch to the fallback content URL, and releaseAds tears all of this down.
 */
package ads.ima2;

import ads.bus.ListenerRegistry;
import ads.config.AdsConfig;
import playlist.tags.AdBreakEndEvent;
import app.player.event.FirstFrameEvent;
import app.player.event.PlaylistItemEvent;
import ads.event.SeekedEvent;
import ads.eventtype.AdBreakEventType;
import ads.eventtype.PlaybackEventType;
import ads.eventtype.PlaylistEventType;
import ads.eventtype.SeekEventType;
import ads.ima.WebViewHierarchyListener;
import ads.listener.AdBreakEndListener;
import ads.listener.FirstFrameListener;
import ads.listener.PlaylistItemListener;
import ads.listener.SeekedListener;
import ads.player.PlayerController;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StreamAdController implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener,
        AdBreakEndListener, FirstFrameListener, PlaylistItemListener, SeekedListener {
    /**
     * Null after releaseAds; only initAdsLoader creates it again.
     */
    public AdsLoader adsLoader;
    /**
     * Played, with isStream false, when IMA reports an error.
     */
    public String contentUrl;
    private ViewGroup adContainer;
    private ListenerRegistry<AdBreakEventType> adBreakEndRegistry;
    public AdEventTracker eventTracker;
    private ListenerRegistry<PlaybackEventType> firstFrameRegistry;
    public WebViewHierarchyListener hierarchyListener;
    /**
     * True from AD_BREAK_STARTED to AD_BREAK_ENDED, as tracked in onAdEvent.
     */
    public boolean inAdBreak = false;
    private LogSink logger;
    public AdsConfig adsConfig;
    private List<View> overlays;
    public PlayerController playerController;
    public ImaSdkFactory sdkFactory;
    private ListenerRegistry<PlaylistEventType> playlistItemRegistry;
    private ListenerRegistry<SeekEventType> seekRegistry;
    private StreamDisplayContainer streamDisplayContainer;
    public StreamManager streamManager;
    public ImaVideoStreamPlayer streamPlayer;
    public UrlRequestListener urlRequestListener;
    private Context context = null;
    public PlaybackListener playbackListener = null;
    /**
     * Content position to return to after a skipped break plays. The value -1 means none is
     * pending; while one is pending, onSeeked does nothing.
     */
    public long lastCuePointTime = -1L;
    /**
     * When true, onAdBreakEnd drops the return seek; each playlist item resets it.
     */
    public boolean suppressResumeSeek = false;

    public StreamAdController(Context context, ImaVideoStreamPlayer streamPlayer, LogSink logSink, PlayerController playerController, ListenerRegistry<PlaybackEventType> firstFrameRegistry, ListenerRegistry<AdBreakEventType> adBreakEndRegistry, ListenerRegistry<PlaylistEventType> playlistItemRegistry, ListenerRegistry<SeekEventType> seekRegistry, ViewGroup viewGroup, AdsConfig adsConfig, List<View> list, WebViewHierarchyListener webViewHierarchyListener) {
        this.context = context;
        this.playerController = playerController;
        this.firstFrameRegistry = firstFrameRegistry;
        this.adBreakEndRegistry = adBreakEndRegistry;
        this.playlistItemRegistry = playlistItemRegistry;
        this.seekRegistry = seekRegistry;
        this.adContainer = viewGroup;
        this.sdkFactory = ImaSdkFactory.getInstance();
        this.streamPlayer = streamPlayer;
        this.logger = logSink;
        this.overlays = list;
        // Must come after the assignments above, because it reads the context, factory, stream
        // player, container and overlays.
        initAdsLoader();
        this.eventTracker = new AdEventTracker(this.playerController);
        this.adsConfig = adsConfig;
        onRegister();
        this.hierarchyListener = webViewHierarchyListener;
        if (webViewHierarchyListener != null) {
            // Lets the listener follow views added to the ad container; releaseAds later removes
            // its web view.
            this.adContainer.setOnHierarchyChangeListener(webViewHierarchyListener);
        }
    }

    private void addHandler(String str) {
        LogSink logSink = this.logger;
        if (logSink != null) {
            logSink.log(str);
        }
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent firstFrameEvent) {
        // JS UI controls go off from the first frame and come back on at the next playlist item.
        this.playerController.getJsUiApi().setControlsEnabled(false);
    }

    public final void initAdsLoader() {
        ImaSdkSettings createImaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
        createImaSdkSettings.setPlayerType("DAISamplePlayer");
        this.streamDisplayContainer = this.sdkFactory.createStreamDisplayContainer();
        // The display container routes IMA's playback calls through streamPlayer and draws ad UI
        // inside adContainer.
        this.streamDisplayContainer.setVideoStreamPlayer(this.streamPlayer);
        this.streamDisplayContainer.setAdContainer(this.adContainer);
        // Overlays are optional; each one is registered with IMA as a video controls overlay.
        if (this.overlays != null) {
            Iterator<View> iterator = this.overlays.iterator();
            while (iterator.hasNext()) {
                this.streamDisplayContainer.registerVideoControlsOverlay(iterator.next());
            }
        }
        this.adsLoader = this.sdkFactory.createAdsLoader(this.context, createImaSdkSettings, this.streamDisplayContainer);
    }

    public final void resetCuePointState() {
        this.lastCuePointTime = -1L;
        this.playbackListener = null;
    }

    public final void releaseAds() {
        // Pending cue-point state is dropped and controls are unlocked first, so this happens even
        // when there is no loader or manager.
        this.inAdBreak = false;
        this.lastCuePointTime = -1L;
        this.playbackListener = null;
        this.playerController.allowControls(true);
        this.playerController.getJsUiApi().setInteractive(true);
        AdsLoader loader = this.adsLoader;
        if (loader != null) {
            // contentComplete is sent before the listeners are removed and the loader is dropped.
            loader.contentComplete();
            this.adsLoader.removeAdErrorListener(this);
            this.adsLoader.removeAdsLoadedListener(this);
            this.adsLoader = null;
        }
        BaseManager manager = this.streamManager;
        if (manager != null) {
            manager.destroy();
            this.streamManager = null;
        }
        // Stops seek, break-end, playlist and first-frame events from reaching this controller.
        onUnregister();
        WebViewHierarchyListener webViewHierarchyListener = this.hierarchyListener;
        if (webViewHierarchyListener != null) {
            webViewHierarchyListener.removeWebView();
            this.hierarchyListener = null;
        }
    }

    public final void onRegister() {
        this.seekRegistry.addListener(SeekEventType.SEEKED, this);
        this.adBreakEndRegistry.addListener(AdBreakEventType.AD_BREAK_END, this);
        this.playlistItemRegistry.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.firstFrameRegistry.addListener(PlaybackEventType.FIRST_FRAME, this);
    }

    public final void onUnregister() {
        this.seekRegistry.removeListener(SeekEventType.SEEKED, this);
        this.adBreakEndRegistry.removeListener(AdBreakEventType.AD_BREAK_END, this);
        this.playlistItemRegistry.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.firstFrameRegistry.removeListener(PlaybackEventType.FIRST_FRAME, this);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new item starts with no pending return seek, no suppression and enabled controls.
        this.suppressResumeSeek = false;
        this.playerController.getJsUiApi().setControlsEnabled(true);
        this.lastCuePointTime = -1L;
        this.playbackListener = null;
    }

    @Override
    public final void onSeeked(SeekedEvent seekedEvent) {
        // Truncated to a whole number for the cue-point lookup.
        long seekPosition = (long) seekedEvent.getPosition();
        long lastTime = this.lastCuePointTime;
        boolean hasPending = lastTime != -1L;
        // Acts only when no return position is pending; while one is set after a jump back,
        // further seeks pass through untouched.
        if (lastTime != seekedEvent.getPosition() && !hasPending) {
            StreamManager manager = this.streamManager;
            if (manager != null) {
                // Jump back to an unplayed ad break that the seek skipped over
                CuePoint previousCuePointForStreamTime = manager.getPreviousCuePointForStreamTime(seekPosition);
                // If the nearest earlier cue point is unplayed, the player jumps to its start and
                // the seek target is kept. Seeking to 450 past an unplayed break at 300 seeks to
                // 300 and stores 450 for onAdBreakEnd.
                if (previousCuePointForStreamTime != null && !previousCuePointForStreamTime.isPlayed()) {
                    long startTime = (long) previousCuePointForStreamTime.getStartTime();
                    this.playerController.seek(startTime);
                    this.lastCuePointTime = (long) seekedEvent.getPosition();
                }
            }
        }
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        // Progress is read before the tracker runs, so it reflects the moment of this event.
        VideoProgressUpdate contentProgress = this.streamDisplayContainer.getVideoStreamPlayer().getContentProgress();
        switch (adEvent.getType()) {
            case AD_BREAK_STARTED:
                this.inAdBreak = true;
                break;
            case AD_BREAK_ENDED:
                this.inAdBreak = false;
                break;
            default:
                break;
        }
        this.eventTracker.dispatchAdEvent(adEvent, contentProgress, this.streamManager);
        if (adEvent.getType() == AdEvent.AdEventType.CUEPOINTS_CHANGED && this.playerController != null) {
            // Markers are cleared first, so a null cue-point list leaves none shown.
            this.playerController.setCuePoints(Collections.emptyList());
            List<CuePoint> cuePoints = this.streamManager.getCuePoints();
            if (cuePoints != null) {
                List<Float> positions = new ArrayList<>();
                for (int index = 0; index < cuePoints.size(); index++) {
                    CuePoint point = cuePoints.get(index);
                    // Breaks that start at 0 are left out: starts of 0, 120.5 and 600 give markers
                    // at 120.5 and 600.
                    if (point.getStartTime() != 0.0) {
                        positions.add((float) point.getStartTime());
                    }
                }
                this.playerController.setCuePoints(positions);
            }
        }
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        this.eventTracker.reportAdError(adErrorEvent);
        addHandler(String.format("Error: %s\n", adErrorEvent.getError().getMessage()));
        addHandler("Playing fallback Url\n");
        UrlRequestListener urlRequestListener = this.urlRequestListener;
        // The fallback plays contentUrl with isStream false, at most once per assigned listener.
        if (urlRequestListener != null) {
            urlRequestListener.playContent(new UrlRequest(this.contentUrl, false));
            this.urlRequestListener = null;
        }
        PlaybackListener playbackListener = this.playbackListener;
        if (playbackListener != null) {
            playbackListener.onFallback();
        }
        // Any pending return seek is abandoned, along with its listener.
        this.lastCuePointTime = -1L;
        this.playbackListener = null;
    }

    @Override
    public final void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        this.streamManager = adsManagerLoadedEvent.getStreamManager();
        // Listeners are attached before init so the events the manager raises once started reach
        // onAdEvent and onAdError.
        this.streamManager.addAdErrorListener(this);
        this.streamManager.addAdEventListener(this);
        this.streamManager.init();
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        // Runs only when a return position above zero is pending; a stored 0 is never restored.
        if (this.lastCuePointTime > 0L) {
            PlaybackListener listener = this.playbackListener;
            if (listener != null) {
                listener.onResume();
            }
            // Return to the position the user originally seeked to
            long seekTarget = this.lastCuePointTime;
            if (this.suppressResumeSeek) {
                resetCuePointState();
                return;
            }
            resetCuePointState();
            this.playerController.seek(seekTarget);
        }
    }

    public final void pauseAd() {
        // Sends a synthetic PAUSED event through onAdEvent, so the tracker stops progress reports
        // and reports a pause. getAd reads the manager's current ad when it is asked, so
        // streamManager must be set.
        onAdEvent(new AdEvent() {
            @Override
            public final AdEvent.AdEventType getType() {
                return AdEvent.AdEventType.PAUSED;
            }

            @Override
            public final Ad getAd() {
                return StreamAdController.this.streamManager.getCurrentAd();
            }

            @Override
            public final Map<String, String> getAdData() {
                return null;
            }
        });
    }

    public final void resumeAd() {
        // Synthetic RESUMED event: the tracker turns progress reports back on and reports the ad
        // as playing again.
        onAdEvent(new AdEvent() {
            @Override
            public final AdEvent.AdEventType getType() {
                return AdEvent.AdEventType.RESUMED;
            }

            @Override
            public final Ad getAd() {
                return StreamAdController.this.streamManager.getCurrentAd();
            }

            @Override
            public final Map<String, String> getAdData() {
                return null;
            }
        });
    }

    /**
     * Takes the short text notes that this controller and ImaVideoStreamPlayer write; a null sink
     * turns logging off.
     */
    public interface LogSink {
        void log(String message);
    }

    /**
     * onFallback runs from onAdError; onResume runs from onAdBreakEnd before the return seek.
     */
    public interface PlaybackListener {
        void onFallback();

        void onResume();
    }

    /**
     * playContent gets the IMA stream URL from loadUrl, or the fallback content URL from
     * onAdError.
     */
    public interface UrlRequestListener {
        void playContent(UrlRequest urlRequest);
    }
}
