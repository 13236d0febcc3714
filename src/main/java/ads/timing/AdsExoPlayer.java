/*
 * Adapts a PlayerEngine to the provider interface and turns engine callbacks into player events.
 * load records the item's settings and can route through the stream ad controller, which requests
 * an ad-inserted stream; the URL it resolves comes back into load. Without that route, load resets
 * state and has the session create a player. attachPlayer registers this object and helper
 * listeners on the engine's analytics, builds a CaptionTrackManager and replays a deferred play.
 * State, timeline, cue and error callbacks then drive status events, live-window bookkeeping,
 * one-time track publication and content-complete handling, coordinated through the shared flags
 * isLoadingAds, playPending, isReady and seekingAds.
 */
package ads.timing;

import android.net.Uri;
import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.text.Cue;
import com.longtailvideo.jwplayer.freewheel.FwController;
import com.longtailvideo.jwplayer.player.b_2;

import tracks.AudioTrack;

import ads.AdMediaConfig;
import ads.ima.AdScheduler;
import ads.ima.AdScheduler2;
import ads.ima.ImaAdController;
import ads.ima2.StreamAdController;
import ads.ima2.UrlRequest;
import ads.model.PlaylistItem;
import ads.stream.CaptionTrackManager;
import ads.stream.PlayerEngine;
import ads.stream.PlayerSession;

import app.bridge2.MetaEventBridge;
import app.bridge2.PlaylistEventBridge;
import app.cast.CastController;
import app.quality.QualityLevel;
import app.quality.QualityLevelFactory;
import app.webview.CaptionFormatChecker;
import app.webview.WebViewConsole;
import app.webview.WebViewHeaders;

import config.PlayerConfig;

import app.metadata.EventListener;
import tracking.PlaybackTracker;

import events.PositionInfo;
import events.QualityOptions;

import media.type.MediaTypes;

import listeners.CaptionListener;
import listeners.ErrorListener;
import listeners.PlayerEventListener;
import app.player.listeners.TrackListener;
import listeners.VideoQualityListener;

import player.bridge.PlaybackState;
import player.bridge.PlayerEvents;
import player.bridge.PlayerState;
import player.bridge.PlayerStatus;
import player.bridge.ProviderAdapter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ui.fullscreen.FullscreenManager;

import org.json.JSONException;

/**
 * ExoPlayer-based provider. Owns the active {@link PlayerEngine} and forwards
 * its state, track and error callbacks to the player events.
 */
public final class AdsExoPlayer
    extends AdController implements PlayerEventListener, TrackListener, VideoQualityListener, CaptionListener, ErrorListener {

    private final ProviderAdapter providerAdapter;
    private final PlayerState playbackState;
    private final Handler handler;
    private PlaybackTracker playerBridge;
    private final FullscreenManager fullscreenHolder;
    private final CastController audioController;
    private MetaEventBridge adsRequest;
    private EventListener adsSettings;
    private MetadataTrackListener playerListener;
    public final PlayerSession eventTracker;
    private final PlaylistEventBridge adsContext;
    private CaptionTrackManager trackManager;
    private final AdsErrorListener errorListener;
    /**
     * Set by registerAdsLoader once a stream request is sent, and cleared at the end of load and
     * by resetAdState. While it is true, play only records playPending.
     */
    public boolean isLoadingAds;
    /**
     * Set by play while an ad stream request is in flight. The URL-request listener in load clears
     * it and calls play again.
     */
    public boolean playPending;
    /**
     * Checked in attachPlayer: when true it is cleared and play is called once on the new engine.
     */
    private boolean playOnReady;
    public ImaAdController adManager;
    public StreamAdController adsController;
    /**
     * True from a seek made while the stream ad controller has a cue point until that controller's
     * playback listener reports resume or fallback. Seeks in between return before seeking. load
     * also clears it.
     */
    boolean seekingAds;
    public PlayerEngine player;
    public FwController freeWheel;
    /**
     * Both live flags are derived in onTimelineChanged and change how position, duration and seeks
     * are computed. reset clears them.
     */
    private boolean isLive;
    private boolean isLiveWindow;
    /**
     * Start position in milliseconds, or -1 for none. load converts seconds, so 2.5 becomes 2500.
     */
    long startTimeMs = -1;
    float playbackRate = 1.0f;
    private boolean hasLoaded;
    private boolean isReady;
    private long defaultPositionMs;
    /**
     * Remembered caption choice, -1 for none. It lets attachPlayer reapply a selection made before
     * the current trackManager existed.
     */
    private int subtitleTrackIndex = -1;
    /**
     * Returned as the position for live streams, -1 until a seek sets it. Seeks store it as a
     * negative distance from the end of the window.
     */
    private long lastPositionMs = -1L;
    public boolean canResume = true;
    private boolean seekToLiveEnabled = true;
    /**
     * Set by seek and consumed by reportSeek, so a run of seeks produces one position event at the
     * next ready or ended state.
     */
    private boolean seekPending;

    public AdsExoPlayer(Handler handler, PlayerSession playerEventTracker, PlayerState playbackState, PlaylistEventBridge adsContext,
                        PlayerConfig playerConfig, FullscreenManager fullscreenDelegateHolder, AdsErrorListener errorListener,
                        CastController audioCastingController, PlaybackTracker playerBridge, MetaEventBridge adsRequest,
                        EventListener adsSettingsConfig, Boolean autoStartJw, ProviderAdapter providerAdapter) {
        super(playerConfig);
        this.playbackState = playbackState;
        this.handler = handler;
        this.eventTracker = playerEventTracker;
        this.adsContext = adsContext;
        this.fullscreenHolder = fullscreenDelegateHolder;
        this.errorListener = errorListener;
        this.audioController = audioCastingController;
        this.playerBridge = playerBridge;
        this.adsRequest = adsRequest;
        this.adsSettings = adsSettingsConfig;
        // A null flag counts as enabled, so only an explicit false turns off the release on the
        // -25000 seek target.
        this.seekToLiveEnabled = autoStartJw == null || autoStartJw;
        this.providerAdapter = providerAdapter;
    }

    /**
     * Detaches this object from the session's listeners and asks the session to create a player
     * for the current item, with start time, rate and extra parameters. startPlayback is passed as
     * the autoplay argument.
     */
    private void loadContent(final boolean startPlayback) {
        String itemId = providerId;
        int hexColorPrefix = providerIndex;
        long timeMs = startTimeMs;
        eventTracker.removeListener(this);
        eventTracker.createPlayer(itemId, startPlayback, timeMs, true, hexColorPrefix, extraParams, playbackRate);
    }

    /**
     * Clears live bookkeeping, registers with the session again and unhooks the current engine's
     * listeners before dropping it. Until another engine is attached, position and duration read 0
     * and mute, pause and speed changes do nothing. The remembered caption choice is also
     * forgotten.
     */
    private void reset(boolean fromStopped) {
        isLiveWindow = false;
        isLive = false;
        defaultPositionMs = 0L;
        lastPositionMs = -1L;
        eventTracker.setAutoPlay(fromStopped);
        eventTracker.addListener(this);
        if (player != null) {
            player.getAnalytics().removeListener(this);
            player.getAnalytics().unregisterEventListener(this);
            player.getAnalytics().removeTrackListener(this);
            player.getAnalytics().unregisterEventListener(playerListener);
            player.getAnalytics().addErrorListener(this);
            player.getAnalytics().setAnalyticsListener(null);
            player = null;
        }

        subtitleTrackIndex = -1;
    }

    /**
     * Synchronized together with isReadyState, because load, play and state callbacks read and
     * write this flag.
     */
    private synchronized void setReady(boolean ready) {
        isReady = ready;
    }

    /**
     * Sends the position in seconds, for example 12500 ms becomes 12.5. A live stream reports
     * lastPositionMs here instead.
     */
    private void reportSeek() {
        if (seekPending) {
            seekPending = false;
            double position = getCurrentPosition() / 1000.0D;
            playerEvents.sendDoubleEvent(getProviderId(), position);
        }
    }

    /**
     * Forwards to the listener's onAdsStart. It runs when load leaves the ready flag false and
     * when play consumes a set ready flag.
     */
    private void pauseAds() {
        errorListener.onAdsStart();
    }

    /**
     * Pushes the current config to the session. attachPlayer posts it through the handler so it
     * runs on that handler's thread.
     */
    private void notifyReady() {
        eventTracker.setEventListener(config);
    }

    @Override
    public final void attachPlayer(PlayerEngine player) {
        this.player = player;

        // For a b_2 engine the tracker is reset and bound to it, so its state does not carry over
        // from a previous engine.
        if (this.player instanceof b_2) {
            playerBridge.reset();
            b_2 bJw = (b_2) this.player;
            playerBridge.player = bJw;
        }

        // A new metadata listener is built for each engine. It also becomes the analytics listener
        // and is unhooked again in reset.
        playerListener = new MetadataTrackListener(this.player, playerEvents, adsRequest, adsSettings, getProviderId());

        this.player.getAnalytics().addEventListener(this);
        this.player.getAnalytics().addListener(this);

        this.player.getAnalytics().addListener(playerBridge);
        this.player.getAnalytics().addStatusListener(this);
        this.player.getAnalytics().setAnalyticsListener(playerListener);
        this.player.getAnalytics().addEventListener(playerListener);

        this.player.getAnalytics().removeEventListener(this);

        // Track handling is rebuilt for each engine, and the ads context resolves URLs through
        // this new manager.
        trackManager = new CaptionTrackManager(player, playerEvents, getProviderId());

        if (adsContext != null) {
            adsContext.urlResolver = trackManager;
        }

        if (subtitleTrackIndex != -1) {
            trackManager.selectTrack(2, subtitleTrackIndex);
        }

        // Applies the config's mute setting to the new engine, since mute has no effect while no
        // engine is attached.
        mute(config.getMute());

        handler.post(this::notifyReady);
        playerEvents.clearListeners();

        if (playOnReady) {
            playOnReady = false;
            play();
        }
    }

    /**
     * A null value resets the engine speed to 1 but leaves the playbackRate field and listeners
     * untouched. Otherwise the new speed is stored and sent as an event.
     */
    @Override
    public final synchronized void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        if (playbackParameters == null) {
            setPlaybackRate(1);
            return;
        }

        playbackRate = playbackParameters.speed;

        if (playerEvents != null) {
            playerEvents.sendFloatEvent(getProviderId(), playbackRate);
        }
    }

    /**
     * Searches the b_2 engine's video formats for the entry matching the current video format by
     * height, width and bitrate at a position other than the one the engine reports. For example,
     * with formats 360p, 720p and 1080p, a reported index of 2 and a current 720p format, position
     * 1 matches. That index is stored in the engine and the matching level is reported as an AUTO
     * change.
     */
    @Override
    public final void selectVideoQuality(int rendererType, int index, int countryCode, float rational) {

        if (player instanceof b_2) {
            b_2 bJw = (b_2) player;

            List<Format> videoFormats = bJw.getFormats(0);
            int rendererIndex = bJw.getRendererType(0);
            Format videoFormat = bJw.b.getVideoFormat();

            for (int i = 0; i < videoFormats.size(); i++) {
                Format item = videoFormats.get(i);
                boolean notSelected = rendererIndex != i;

                if (item.height == videoFormat.height && item.width == videoFormat.width && item.bitrate == videoFormat.bitrate && notSelected) {
                    bJw.f = i;
                    QualityLevel qualityLevel = trackManager.findQuality(videoFormat);

                    if (qualityLevel != null) {
                        trackManager.reportTrackChange(true, qualityLevel, QualityOptions.Mode.AUTO.name());
                    }

                    break;
                }
            }
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {

        // An empty timeline leaves the previous live flags and default position in place.
        if (!timeline.isEmpty()) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);
            // Only the first window is read. Its default position is also sent in seconds, for
            // example 300000 ms becomes 300.0.
            defaultPositionMs = window.getDefaultPositionMs();
            playerEvents.sendDoubleProperty(getProviderId(), defaultPositionMs / 1000.0f);

            if (manifest instanceof HlsManifest) {
                HlsManifest hlsManifest = (HlsManifest) manifest;
                // An HLS playlist without an end tag is treated as live; for DASH the manifest's
                // dynamic flag decides.
                isLive = !hlsManifest.mediaPlaylist.hasEndTag;
            } else if (manifest instanceof DashManifest) {
                DashManifest dashManifest = (DashManifest) manifest;
                isLive = dashManifest.dynamic;
            } else {
                isLive = false;
            }

            // Live streams with more than two minutes behind the live edge are seekable
            isLiveWindow = isLive && (defaultPositionMs > 120000);
        }
    }

    /**
     * For live streams this returns lastPositionMs, which stays -1 until a seek stores a distance
     * from the end.
     */
    @Override
    public final synchronized long getCurrentPosition() {

        if (player != null) {

            if (isLiveWindow || isLive) {
                return lastPositionMs;
            }

            return player.getPosition();
        }

        return 0L;
    }

    /**
     * The new config is also pushed to the session, as attachPlayer does after an engine arrives.
     */
    @Override
    public final void setConfig(PlayerConfig config) {
        super.setConfig(config);
        eventTracker.setEventListener(config);
    }

    /**
     * Sets the UI's ad-playing flag to false, the reverse of what the buffering state sets.
     */
    @Override
    public final void resumeAdsPlayback() {
        playerEvents.getJsUiApi().setAdPlaying(false);
    }

    @Override
    public final int getBufferPercentage() {
        return player != null ? player.getState() : 0;
    }

    /**
     * The sign encodes the stream kind: -1000 for live without a seekable window, the negated
     * length for a live window (600000 becomes -600000), and the plain length otherwise. seek and
     * getPositionInfo depend on these signs.
     */
    @Override
    public final synchronized long getDuration() {

        if (player != null) {

            if (isLive && !isLiveWindow) {
                return -1000;
            }

            if (isLiveWindow) {
                return player.getDuration() * -1;
            }

            return player.getDuration();
        }

        return 0L;
    }

    /**
     * Unlike getCurrentPosition, this always returns the engine's raw position, even for live
     * streams.
     */
    @Override
    public final synchronized long getContentPosition() {
        return player != null ? player.getPosition() : 0L;
    }

    /**
     * Requires an attached engine. Renderer type 0 holds video, 1 audio and 2 text; the result is
     * true only with audio and no video or text.
     */
    @Override
    public final boolean isAudioFile() {
        List<Format> audioFormats = player.getFormats(1);
        List<Format> videoFormats = player.getFormats(0);
        List<Format> textFormats = player.getFormats(2);

        return !audioFormats.isEmpty() && videoFormats.isEmpty() && textFormats.isEmpty();
    }

    /**
     * For live streams the first value carries lastPositionMs. For a stream of 90000 ms at 30000
     * ms this gives (90, 30); a live window at 450000 ms gives -450 seconds as the second value.
     */
    @Override
    public final PositionInfo getPositionInfo() {

        if (player == null) {
            return null;
        }

        double duration = isLiveWindow || isLive ? lastPositionMs : player.getDuration();
        // This position follows the same live rules as getDuration(), applied to the player's position.
        double safePosition = !isLive || isLiveWindow ? isLiveWindow ? player.getPosition() * -1 : player.getPosition() : -1000;

        return new PositionInfo(duration / 1000, safePosition / 1000);
    }

    @Override
    public final void load(String itemId, String mainContentUrl, String adConfigUrl, String adDataJson, String resolverConfig, boolean useBackupPlayer, float startTime, boolean pauseAds, float playbackRate) {
        super.load(itemId, mainContentUrl, adConfigUrl, adDataJson, resolverConfig, useBackupPlayer, startTime, pauseAds, playbackRate);

        this.playbackRate = playbackRate;
        // Seconds become milliseconds and -1 is kept as "no start time".
        startTimeMs = startTime != -1 ? (int) (startTime * 1000) : -1L;
        seekingAds = false;

        // The ad branch runs only when no ad request is in flight. The load re-entered from the
        // URL listener therefore skips it, because registerAdsLoader has set isLoadingAds.
        if (adsController != null && !isLoadingAds) {
            adsController.initAdsLoader();
            adsController.registerListeners();
            // The controller's default configuration is overridden by the item's IMA DAI settings
            // when present. A JSON parse failure keeps the default.
            AdMediaConfig preset = adsController.overlayHost;

            try {
                PlaylistItem playlistItem = PlaylistItem.fromJsonString(adDataJson);

                if (playlistItem.getImaDaiSettings() != null) {
                    preset = playlistItem.getImaDaiSettings();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (preset != null) {

                if (adsController.adsLoader != null) {
                    adsController.adsLoader.contentComplete();
                }

                // Runs when the ad SDK yields a stream URL. The stored playlist JSON is rewritten
                // with that URL as its file, or becomes an empty string if parsing fails. A
                // fallback request forces autostart and drops the ad config value.
                StreamAdController.UrlRequestListener requestListener = new StreamAdController.UrlRequestListener() {
                    @Override
                    public void onRequest(UrlRequest urlRequest) {
                        String finalFile;
                        PlaylistItem payload;
                        AdsExoPlayer engine = AdsExoPlayer.this;
                        String url = urlRequest.url;
                        boolean isFallback = urlRequest.isFallback;

                        try {
                            payload = PlaylistItem.fromJsonString(engine.playlistJson);
                            payload.setFile(url);
                            finalFile = payload.toJson().toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finalFile = "";
                        }

                        boolean finalAutoStart = engine.autoStart;
                        String adConfigUrl = WebViewHeaders.encode(engine.extraParams);
                        if (isFallback) {
                            finalAutoStart = true;
                            adConfigUrl = null;
                        }
                        // Re-enters load with the resolved URL, a MIME type derived from the URI,
                        // and the start time turned back into seconds, so -1 ms becomes -0.001.
                        engine.load(engine.getProviderId(), url, MediaTypes.mimeTypeOf(Uri.parse(url)), finalFile, adConfigUrl, finalAutoStart, engine.startTimeMs / 1000f, engine.isReadyState(), engine.playbackRate);

                        // Replays a play that arrived while the stream request was in flight.
                        if (engine.playPending) {
                            engine.playPending = false;
                            engine.play();
                        }
                    }
                };

                // Returns early: content loading waits for the listener to fire.
                registerAdsLoader(preset, requestListener, mainContentUrl);
                return;
            }

            // Without an ad configuration the ad state is torn down. Controls are shown, the
            // loader's listeners are removed and the overlay web view is released.
            adsController.inAdBreak = false;
            adsController.resetState();
            adsController.playerController.setControlsVisible(true);
            adsController.playerController.getJsUiApi().setUiReady(true);

            if (adsController.adsLoader != null) {
                adsController.adsLoader.contentComplete();
                adsController.adsLoader.removeAdErrorListener(adsController);
                adsController.adsLoader.removeAdsLoadedListener(adsController);
            }

            adsController.unregisterListeners();
            adsController.playerController.getJsUiApi().setUiEnabled(false);
            if (adsController.hierarchyListener != null) {
                adsController.hierarchyListener.removeWebView();
            }
        }

        isLoadingAds = false;
        // The pauseAds argument becomes the ready flag; when it is false, the listener's
        // onAdsStart is called at once.
        setReady(pauseAds);
        if (!pauseAds) {
            pauseAds();
        }

        playerEvents.advance();
        hasLoaded = false;
        seekPending = false;

        // Without autostart the player is created now but not started. With autostart only the
        // label is sent; play later resets and creates the player with playback.
        if (!this.autoStart) {
            reset(true);
            loadContent(false);
        } else {
            playerEvents.setLabel(getProviderId());
        }
    }

    /**
     * Destroys any previous stream manager, then removes and re-adds the loader listeners so they
     * are not registered twice. An asset key takes precedence and yields a live request; otherwise
     * a CMS id plus video id yields a VOD request with DASH or HLS format and optional ad tag
     * parameters.
     */
    private void registerAdsLoader(AdMediaConfig adMediaConfig, StreamAdController.UrlRequestListener requestListener, String mainContentUrl) {
        StreamAdController sc = adsController;
        if (sc.streamManager != null) {
            sc.streamManager.destroy();
            sc.streamManager = null;
        }
        AdsLoader adsLoader = sc.adsLoader;

        adsLoader.removeAdErrorListener(sc);
        sc.adsLoader.removeAdsLoadedListener(sc);
        sc.adsLoader.addAdErrorListener(sc);
        sc.adsLoader.addAdsLoadedListener(sc);


        StreamRequest streamRequest = null;

        if (adMediaConfig.getAssetKey() != null) {
            streamRequest = sc.sdkFactory.createLiveStreamRequest(
                adMediaConfig.getAssetKey(),
                adMediaConfig.getApiKey()
            );
        } else if (adMediaConfig.getCmsId() != null && adMediaConfig.getVideoId() != null) {
            streamRequest = sc.sdkFactory.createVodStreamRequest(
                adMediaConfig.getCmsId(),
                adMediaConfig.getVideoId(),
                adMediaConfig.getApiKey()
            );
            if (adMediaConfig.getStreamType() == AdMediaConfig.StreamType.DASH) {
                streamRequest.setFormat(StreamRequest.StreamFormat.DASH);
            } else {
                streamRequest.setFormat(StreamRequest.StreamFormat.HLS);
            }
            if (adMediaConfig.getAdTagParameters() != null) {
                streamRequest.setAdTagParameters(adMediaConfig.getAdTagParameters());
            }
        }

        adsLoader.requestStream(streamRequest);

        // Stores the content URL and listener on the controller and its stream player, then marks
        // the ad request as in flight so play defers.
        sc.contentUrl = mainContentUrl;
        sc.pendingListener = requestListener;
        sc.streamPlayer.requestListener = requestListener;
        isLoadingAds = true;
    }

    @Override
    public final void mute(boolean mute) {

        if (player != null) {
            // Volume is either 0 or 1; the previous level is not kept.
            player.setVolume(mute ? 0.0f : 1.0f);
        }
    }

    /**
     * Clears the ad deferral flags so a later play is not held back.
     */
    public final void resetAdState() {
        playPending = false;
        isLoadingAds = false;
    }

    final synchronized boolean isReadyState() {
        return isReady;
    }

    @Override
    public final void pause() {

        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * The checks run in order: defer while ads load, consume the ready flag, hand over to the
     * freeWheel controller, consume the cast-resume flag, gate on the ad scheduler, then start or
     * create the engine.
     */
    @Override
    public final void play() {

        if (isLoadingAds) {
            playPending = true;
            return;
        }

        if (isReadyState()) {
            pauseAds();
            setReady(false);
        }

        if (freeWheel != null) {
            freeWheel.onContentPlay();
            return;
        }

        boolean isPlayAllowed = true;

        // resumeAfterCast is read and cleared, so only the first play after it was set is blocked.
        if (audioController != null) {
            boolean casting = audioController.resumeAfterCast;
            audioController.resumeAfterCast = false;
            isPlayAllowed = !casting;
        }

        boolean startFromBeginning = true;

        // A scheduler that is not ready releases ads through the callback and blocks this play. A
        // missing scheduler counts as ready.
        if (adManager != null) {
            boolean isManagerReady = adManager.scheduler == null || adManager.scheduler.isReady();

            if (!isManagerReady && adManager.callback != null) {
                adManager.callback.onAdsReleased();
            }

            startFromBeginning = isManagerReady;
        }

        if (isPlayAllowed && startFromBeginning) {

            if (player != null) {
                player.setPlayWhenReady(true);
            }

            // With no engine, one is created only when autostart is set, with playback requested.
            if (player == null) {
                if (autoStart) {
                    reset(false);
                    loadContent(true);
                }
            }
        }
    }

    /**
     * p1 is in seconds; negative values count back from the end. For a 100000 ms VOD, seek(-10)
     * targets 90000 and seek(150) is clamped to 100000. For a live window, getDuration returns
     * -600000, so seek(-30) gives -30000 + 600000 = 570000.
     */
    @Override
    public final void seek(float p1) {
        seekPending = true;
        long desiredPosition = (long) (p1 * 1000);
        long duration = getDuration();
        long targetPosition;

        if (isLiveWindow) {

            // The value -25000 is passed through unchanged, so the check below can recognise it.
            if (desiredPosition >= 0 || desiredPosition == -25000) {
                targetPosition = desiredPosition;
            } else {
                duration = Math.abs(duration);
                targetPosition = desiredPosition + duration;
            }
        } else {

            if (desiredPosition >= 0) {
                targetPosition = Math.min(desiredPosition, duration);
            } else {
                targetPosition = desiredPosition + duration;
            }
        }

        if (player != null && targetPosition < Long.MAX_VALUE) {

            if (isLiveWindow) {
                // With seekToLiveEnabled, this target releases the engine and clears
                // lastPositionMs instead of seeking.
                if (targetPosition == -25000 && seekToLiveEnabled) {
                    lastPositionMs = -1;
                    player.release();
                    return;
                }
            }

            if (seekingAds) {
                return;
            }

            // Math.abs turns a target that is still negative into a non-negative position for the
            // engine.
            player.seekTo(Math.abs(targetPosition));

            if (adsController != null) {

                // When the stream ad controller has a cue point, seeking is locked until its
                // playback listener reports resume or fallback, and playback is started.
                if (adsController.lastCuePointTime != -1) {
                    seekingAds = true;
                    adsController.playbackListener = new StreamAdController.PlaybackListener() {
                        @Override
                        public void onResume() {
                            seekingAds = false;
                        }

                        @Override
                        public void onFallback() {
                            seekingAds = false;
                        }
                    };
                    player.setPlayWhenReady(true);
                }
            }

            // Stores the distance behind the end as a negative number: with duration -600000 and
            // target 570000 this gives -30000, which getCurrentPosition returns for live streams.
            lastPositionMs = (Math.abs(getDuration()) - Math.abs(targetPosition)) * -1;
        }
    }

    @Override
    public final void setCurrentAudioTrack(int index) {
        trackManager.selectTrack(1, index);
    }

    @Override
    public final void setCurrentQuality(int rendererType) {
        trackManager.selectTrack(0, rendererType);
    }

    /**
     * Returns true even when no fullscreen delegate is set and nothing changes.
     */
    @Override
    public final boolean setFullscreen(boolean isNative) {

        if (fullscreenHolder.delegate != null) {

            if (isNative) {
                fullscreenHolder.delegate.enterFullscreen();
            } else {
                fullscreenHolder.delegate.exitFullscreen();
            }
        }

        return true;
    }

    @Override
    public final void setPlaybackRate(float playbackRate) {

        if (player != null) {
            player.setSpeed(playbackRate);
        }
    }

    @Override
    public final void setSubtitlesTrack(int rendererType) {

        if (trackManager != null) {
            trackManager.selectTrack(2, rendererType);
        }

        // The index is kept even without a track manager, so attachPlayer can apply it to the next
        // engine.
        this.subtitleTrackIndex = rendererType;
    }

    @Override
    public final void stop() {
        playPending = false;
        reset(true);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        boolean stopped = !playWhenReady;
        // Without an engine the index defaults to 1, which skips the polling block below. Polling
        // starts only while the engine plays with index 3; otherwise it stops, and it pauses
        // whenever playWhenReady is false.
        int currentIndex = player == null ? 1 : player.getCurrentIndex();

        if (stopped) {
            providerAdapter.pausePolling();
        }

        if (currentIndex != 1 && currentIndex != 4) {

            if (player.isPlaying() && currentIndex == 3) {
                providerAdapter.startPolling();
            } else {
                providerAdapter.stopPolling();
            }
        }

        // State 3 is handled as ready: it reports a pending seek, a paused status, the first load
        // of the item and, when playing, track discovery.
        if (playbackState == 3) {
            reportSeek();
            boolean paused = this.playbackState.getState() == PlaybackState.PAUSED || this.playbackState.getState() == PlaybackState.BUFFERING;

            if (paused && !playWhenReady) {
                playerEvents.addCallback(getProviderId(), PlayerStatus.PAUSED);
            }

            // Runs once per load, since load clears hasLoaded.
            if (!hasLoaded) {
                hasLoaded = true;
                playerEvents.setLabel(getProviderId());
                if (freeWheel != null) freeWheel.onContentLoaded();
            }

            // Track discovery runs once per track manager; captionsActive is set at the end to
            // stop repeats.
            if (playWhenReady) {
                errorListener.onAdsComplete();
                trackManager.player = player;
                if (!trackManager.captionsActive) {
                    List<Format> videoFormats = player.getFormats(0);
                    List<Format> audioFormats = player.getFormats(1);
                    List<Format> textFormats = player.getFormats(2);

                    if (videoFormats.size() > 0 || audioFormats.size() > 0) {
                        if (videoFormats.size() > 0) {

                            // An Auto level is offered only when there is more than one video
                            // format.
                            if (videoFormats.size() > 1) {
                                QualityLevel qualityBean = QualityLevelFactory.createAuto();
                                qualityBean.setIndex(0);
                                trackManager.qualityLevels.add(qualityBean);
                            }

                            for (int i = 0; i < videoFormats.size(); i++) {
                                Format videoFormat = videoFormats.get(i);
                                QualityLevel qualityBean = QualityLevelFactory.createUnlabeled(videoFormat.width, videoFormat.height, videoFormat.bitrate);
                                qualityBean.setRank(i);
                                trackManager.qualityLevels.add(qualityBean);
                            }

                            // Levels are sorted, reversed and then reindexed, so indices follow
                            // the reversed order, while each rank keeps the format's original
                            // position.
                            Collections.sort(trackManager.qualityLevels);
                            Collections.reverse(trackManager.qualityLevels);
                            for (int i = 0; i < trackManager.qualityLevels.size(); i++) {
                                trackManager.qualityLevels.get(i).setIndex(i);
                            }

                            trackManager.selectedTrackIndices[0] = trackManager.player.getRendererType(0);
                            trackManager.publishQualityLevels(trackManager.qualityLevels);
                            if (trackManager.selectedTrackIndices[0] >= 0) {
                                trackManager.reportTrackChange(true, trackManager.findQuality(videoFormats.get(trackManager.selectedTrackIndices[0])), "initial choice");
                            }

                        } else {
                            trackManager.publishQualityLevels(trackManager.qualityLevels);
                            QualityLevel qualityBean = QualityLevelFactory.createLabeled(0, 0, 0, "0");
                            trackManager.reportTrackChange(true, qualityBean, "initial choice");
                        }

                        trackManager.selectedTrackIndices[1] = trackManager.player.getRendererType(1);

                        for (int j = 0; j < audioFormats.size(); j++) {
                            Format audioFormat = audioFormats.get(j);
                            AudioTrack track = new AudioTrack();
                            track.setSelected(j == trackManager.selectedTrackIndices[1]);
                            track.setLanguage(audioFormat.language);
                            // The MIME prefix is stripped, so "audio/mp4a-latm" becomes
                            // "mp4a-latm". Labels fall back from label to language name to id to a
                            // fixed text.
                            track.setCodec(audioFormat.sampleMimeType.replace("audio/", ""));

                            if (audioFormat.label != null) {
                                track.setLabel(audioFormat.label);
                            } else if (audioFormat.language != null) {
                                track.setLabel(CaptionTrackManager.getLanguageName(audioFormat.language));
                            } else if (audioFormat.id != null) {
                                track.setLabel(audioFormat.id);
                            } else {
                                track.setLabel("Unknown Audiotrack");
                            }

                            track.setDefault(true);
                            trackManager.audioTracks.add(track);
                        }

                        LinkedList<AudioTrack> audioTracks = trackManager.audioTracks;
                        trackManager.sink.sendLevelArray(trackManager.itemId, CaptionTrackManager.toJsonArray(audioTracks), trackManager.selectedTrackIndices[1]);

                        trackManager.player.stop();
                        trackManager.refreshCaptionTracks();

                        // The engine's caption selection is kept only if the filter accepts its
                        // format; otherwise both stored indices become -1.
                        int captionTrackIndex = trackManager.player.getRendererType(2);
                        if (captionTrackIndex != -1) {
                            Format captionTrackFormat = textFormats.get(captionTrackIndex);
                            if (trackManager.captionFilter.accepts(captionTrackFormat)) {
                                trackManager.selectedTrackIndices[2] = captionTrackIndex;
                                trackManager.selectedIndex = captionTrackIndex;
                                trackManager.player.prepare();
                            } else {
                                trackManager.selectedIndex = -1;
                                trackManager.selectedTrackIndices[2] = -1;
                            }
                        }

                        trackManager.buildCaptionTracks(trackManager.pendingCaptionTracks, textFormats, trackManager.selectedIndex);
                        // With no caption tracks built, the default caption index is applied to
                        // the text renderer instead.
                        if (trackManager.captionTracks.size() > 0) {
                            trackManager.publishCaptionTracks(trackManager.captionTracks, trackManager.selectedCaptionIndex);
                        } else {
                            trackManager.selectedTrackIndices[2] = trackManager.defaultCaptionIndex;
                            trackManager.player.setTrackSelection(2, trackManager.selectedTrackIndices[2]);
                        }

                        trackManager.captionsActive = true;
                    }

                }

                playerEvents.addCallback(getProviderId(), PlayerStatus.PLAYING);
                playerEvents.advance();
                PlayerEvents playerBridge = playerEvents;
                CaptionTrackManager tm = trackManager;
                List<Format> v = tm.player.getFormats(0);
                List<Format> a = tm.player.getFormats(1);
                // Ad mode is enabled only when there is audio but no video.
                playerBridge.setAdEnabled(v.size() == 0 && a.size() > 0);
            }

            // Once set false, canResume becomes true again only on a ready state with
            // playWhenReady.
            canResume = !stopped || canResume;
        } else if (playbackState == 2 && canResume && !isReadyState()) {
            playerEvents.getJsUiApi().setAdPlaying(true);
            playerEvents.addCallback(getProviderId(), PlayerStatus.BUFFERING);
        } else if (playbackState == 4) {
            reportSeek();
            if (adManager == null && freeWheel == null) {
                playerEvents.addCallback(getProviderId(), PlayerStatus.COMPLETE);
            } else if (freeWheel != null) {
                freeWheel.onBeforeComplete();
            } else {
                if (adManager.adsLoader != null) {
                    adManager.adsLoader.contentComplete();
                }

                ImaAdController c = adManager;
                AdScheduler2 adScheduler = c.scheduler;

                // For an AdScheduler, the scheduler is started first. Content completion is held
                // back while ads remain. Other schedulers hold back completion until they are
                // finished with nothing left; a missing scheduler does not hold it back.
                if (adScheduler instanceof AdScheduler) {
                    c.scheduler.start();
                    if (c.scheduler.hasRemaining()) {
                        return;
                    }
                } else if (adScheduler != null && !(adScheduler.isComplete() && !c.scheduler.hasRemaining())) {
                    return;
                }

                c.notifyContentComplete();
            }
        }

    }

    /**
     * Type 0 marks a source error in ExoPlayer. Its cause chain is searched for
     * BehindLiveWindowException; in that case the engine is paused, dropped and recreated with
     * playback. Any other error is reported to the events and the listener.
     */
    @Override
    public final void onPlayerError(Exception error) {
        boolean isLiveWindow = false;

        if (error instanceof ExoPlaybackException && ((ExoPlaybackException) error).type == 0) {
            Throwable cause = ((ExoPlaybackException) error).getSourceException();

            while (cause != null) {

                if (cause instanceof BehindLiveWindowException) {
                    isLiveWindow = true;
                    break;
                }

                cause = cause.getCause();
            }
        }

        if (isLiveWindow) {
            player.pause();
            reset(true);
            loadContent(true);
        } else {
            playerEvents.reportError(getProviderId(), error);
            errorListener.onError(error);
        }
    }

    @Override
    public final void onCues(List<Cue> paramList) {
        WebViewConsole.ConsoleSink sink = WebViewConsole.sink;
        if (sink != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; paramList.size() > i; i++) {
                builder.append(paramList.get(i).text);
            }
        }
        // On the first non-empty cue batch for a supported selected caption track, the text
        // renderer is deselected (-1) and the caption list is rebuilt and published.
        // selectedIndexChanged keeps this to once per manager.
        if (trackManager != null) {
            int currentIndexCC = trackManager.player.getRendererType(2);
            boolean isCurrentTrackValid = currentIndexCC == -1 ? false : CaptionFormatChecker.isSupported(trackManager.player.getFormats(2).get(currentIndexCC));

            if (isCurrentTrackValid && !trackManager.selectedIndexChanged && paramList != null && !paramList.isEmpty()) {
                trackManager.selectedIndexChanged = true;
                trackManager.selectedTrackIndices[2] = -1;
                trackManager.player.setTrackSelection(2, trackManager.selectedTrackIndices[2]);
                trackManager.refreshCaptionTracks();
                trackManager.buildCaptionTracks(trackManager.pendingCaptionTracks, trackManager.player.getFormats(2), trackManager.selectedIndex);
                trackManager.publishCaptionTracks(trackManager.captionTracks, trackManager.selectedCaptionIndex);
            }
        }

    }

    /**
     * Notified by this class: onAdsStart from the ready-flag paths in load and play, onAdsComplete
     * on each ready state with playWhenReady, and onError for errors other than falling behind the
     * live window.
     */
    public interface AdsErrorListener {
        void onAdsComplete();

        void onError(Exception error);

        void onAdsStart();
    }


}
