/*
 * Moves playback between the local player and a Cast receiver, and mirrors the receiver's state
 * back into the player. A media-router callback records the chosen route and gives the cast
 * provider the current provider's id. The session listener pauses local playback as a session
 * starts, hands the current item and position over once it has started, and hands them back
 * through switchToPlayer when it ends. While casting, a RemoteMediaClient callback turns each
 * change in the receiver's player state into PlaybackStatus events, loading-indicator changes and
 * a single subtitle selection per item. Caption and playlist events, registered in the
 * constructor, keep subtitleTrackIndex and the caption flags in step with the current item.
 */
package app.cast;

import ads.bus.ListenerRegistry;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.timing.AdController;
import ads.timing.ProviderType;

import ads.model.PlaylistItem;

import app.track.Track;

import app.webview.ValueFormatter;

import app.player.event.CaptionEventType;
import app.player.event.PlaylistItemEvent;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import e1.n_2;

import java.util.List;

import key.KeyInfo;

import license.LicenseChecker;
import license.LicenseFeature;

import media.type.MediaTypes;

import playlist.tags.CaptionsChangedEvent;
import event.CaptionsListEvent;
import playlist.tags.PlaylistEvent;

import listener.CaptionsChangedListener;
import listener.CaptionsListListener;
import listener.PlaylistItemListener;

import player.bridge.LoadingIndicator;
import player.bridge.PlaybackState;
import player.bridge.PlaybackStatus;
import player.bridge.PlayerEvents;
import player.bridge.PlayerState;

import ui.UiController;
import ui.ViewManager;

public final class CastController implements CaptionsChangedListener, CaptionsListListener, PlaylistItemListener {
    private final ViewManager viewManager;
    private ViewGroup overlayContainer;
    private final UiController uiController;
    private AdController currentProvider;
    private final AdController playerProvider;
    /**
     * Assigned from outside after construction. Every callback and listener here dereferences it
     * without a null check, so it must be set before any route, session, caption or playlist event
     * arrives.
     */
    public PlayerEvents playbackManager;
    public final CastContext castContext;
    private final PlayerState playerModel;
    public final n_2 mediaRouter;
    /**
     * Captured in onRouteSelected and used as the overlay's casting-to text.
     */
    private String routeName;
    /**
     * Set from the model's shouldResume() as a session starts, and cleared when returning to the
     * player while the model is PLAYING.
     */
    public boolean resumeAfterCast;
    /**
     * Last receiver player state seen; the status callback compares against it.
     */
    private int playerState;
    /**
     * Caption index to select on the receiver, updated by caption-changed events and by the
     * JavaScript caption query.
     */
    private int subtitleTrackIndex = 0;
    /**
     * True once a captions list has arrived for the current item; switchToPlayer then calls
     * setFullscreen(true).
     */
    private boolean pendingCaptions = false;
    /**
     * Keeps subtitleTrackIndex to one push per item, on the first PLAYING transition; reset in
     * onPlaylistItem.
     */
    private boolean subtitlesApplied = false;
    /**
     * Limits the JavaScript caption query to once per playlist item.
     */
    private boolean captionsRequested = false;
    private final Context context;
    private WebView webView;
    private final LoadingIndicator loadingIndicator;
    private final RemoteMediaClient.Callback mediaStatusCallback
            = new RemoteMediaClient.Callback() {
        @Override public final void onStatusUpdated() {
            // A status update that arrives when there is no current cast session is ignored.
            CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
            if (castSession == null) {
                return;
            }
            MediaStatus mediaStatus = castSession
                    .getRemoteMediaClient().getMediaStatus();
            if (mediaStatus != null) {
                int state = mediaStatus.getPlayerState();
                // Updates that repeat the last state are ignored entirely, so two updates in a row
                // both reporting state 2 emit PLAYING only once.
                if (playerState != state) {
                    playerState = state;
                    // Receiver states 3, 2 and 4 are reported as PAUSED, PLAYING and BUFFERING
                    // under the player provider's id.
                    if (mediaStatus.getPlayerState() == 3) {
                        playbackManager.addCallback(playerProvider.getProviderId(), PlaybackStatus.PAUSED);
                    } else if (mediaStatus.getPlayerState() == 2) {
                        playbackManager.addCallback(
                                playerProvider.getProviderId(), PlaybackStatus.PLAYING);
                        if (!subtitlesApplied){
                            // setSubtitlesTrack reads the receiver's current media info, so it is
                            // called here once the item plays; subtitlesApplied stops it from
                            // running again for the same item.
                            playerProvider.setSubtitlesTrack(subtitleTrackIndex);
                            subtitlesApplied = true;
                        }
                    } else if (mediaStatus.getPlayerState() == 4) {
                        playbackManager.addCallback(
                                playerProvider.getProviderId(), PlaybackStatus.BUFFERING);
                    } else if (mediaStatus.getPlayerState() == 1) {
                        // State 1 counts as completion only when the idle reason is 1 and the
                        // local controller still reports PLAYING. Any other idle reason emits
                        // nothing, and COMPLETE is sent under the cast provider's id.
                        int reason = mediaStatus.getIdleReason();
                        PlaybackState currentState = playbackManager
                                        .getPlaybackController().getState();
                        if (reason == 1 && currentState == PlaybackState.PLAYING) {
                            AdController castProvider =
                                    playbackManager.getProviderAdapter(ProviderType.CAST_PROVIDER);
                            playbackManager.addCallback(
                                    castProvider.getProviderId(), PlaybackStatus.COMPLETE);
                        }
                    }
                    // Listeners are cleared while the receiver plays or buffers; any other new
                    // state shows the preview instead.
                    if (mediaStatus.getPlayerState() == 2 ||
                            mediaStatus.getPlayerState() == 4) {
                        playbackManager.clearListeners();
                    } else {
                        playbackManager.showPreview();
                    }
                    // The loading indicator stays visible in every state except 2, including
                    // buffering and paused.
                    if (mediaStatus.getPlayerState() == 2) {
                        loadingIndicator.hide();
                    } else {
                        loadingIndicator.show();
                    }

                    MediaStatusHandler.handleStatus(mediaStatus);
                }
            }
        }
    };
    public final n_2.b_2 routeCallback
            = new n_2.b_2() {
        @Override
        public final void onRouteSelected(n_2 router, n_2.i_2  route) {
             // The overlay is built only on its first show, so a route chosen later does not
             // change an overlay that already exists.
             routeName = route.m();
            // Falls back to the player provider when no provider has been recorded yet.
            if (currentProvider == null) {
                currentProvider = playbackManager.getProviderAdapter(ProviderType.PLAYER_PROVIDER);
            }
            AdController castProvider =
                    playbackManager.getProviderAdapter(ProviderType.CAST_PROVIDER);
            // Giving the cast provider the same id as the current provider makes its events carry
            // that id too.
            if (!TextUtils.equals(castProvider.getProviderId(), currentProvider
                    .getProviderId())) {
                castProvider.setProviderId(currentProvider.getProviderId());
            }
        }

        @Override public final void onRouteUnselected(n_2 router, n_2.i_2  route, int reason) {
            // Ending the session with true leads to onSessionEnded, which returns playback to the
            // local player.
            castContext.getSessionManager().endCurrentSession(true);
        }
    };
    public final SessionManagerListener<CastSession>
            sessionListener
            = new SessionManagerListener<CastSession>() {
        @Override
        public final void onSessionStarting(CastSession session) {
            KeyInfo keyInfo = playbackManager.getAnalytics();
            // Casting goes ahead only if the license key from getAnalytics() grants the CASTING
            // feature; otherwise the session is ended at once.
            if (LicenseChecker.isFeatureAllowed(context, LicenseFeature.CASTING, keyInfo.licenseKey)) {
                PlaybackState state = playerModel.getState();
                // Local playback is stopped if it is playing or buffering, before any media is
                // sent to the receiver.
                boolean wasPlaying = state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING;
                if (wasPlaying) {
                    currentProvider.stop();
                }
                // When shouldResume() is true, the JS player API is also paused; the flag is kept
                // in resumeAfterCast.
                resumeAfterCast = playerModel.shouldResume();
                if (resumeAfterCast) {
                    playbackManager.getJsUiApi().getPlayerApi().pause();
                }
            } else {
                castContext.getSessionManager().endCurrentSession(true);
            }
        }

        @Override public final void onSessionStarted(CastSession session, String sessionId) {
            viewManager.reset();
            ProviderType activeProvider = playbackManager.getProvider();
            // Hand-over happens only when the local player provider is active; with any other
            // provider the session starts without loading media.
            if (activeProvider == ProviderType.PLAYER_PROVIDER) {
                AdController provider = playbackManager.getProviderAdapter(activeProvider);
                if (provider == null) {
                    return;
                }
                try {
                    currentProvider = provider;

                    // A single configured file gives -1, which skips the subtitle check; otherwise
                    // the model's current index picks the playlist item, so index 2 checks item
                    // 2's tracks.
                    int captionTrackIndex = playbackManager.getPlayerConfig().getFile() != null ?
                            -1 : playerModel.getCurrentIndex();

                    // Loads the active provider's media into the provider passed to the
                    // constructor, at the model's position. The provider switch and UI updates
                    // follow only if this and the subtitle check do not throw.
                    loadMedia(provider, playerProvider);
                    if (captionTrackIndex >= 0) {
                        applySubtitleTracks(playerModel.getItem(captionTrackIndex));
                    }
                    playbackManager.setProvider(ProviderType.CAST_PROVIDER);

                    uiController.setCasting(true);
                    setOverlayVisible(true);

                    // Registered last, so state mirroring starts only after the hand-over has
                    // succeeded.
                    session.getRemoteMediaClient()
                            .registerCallback(mediaStatusCallback);
                } catch (Throwable t) {
                    Toast.makeText(context, R.string.casting_not_supported,
                            Toast.LENGTH_SHORT).show();
                    castContext.getSessionManager().endCurrentSession(true);
                }
            }
        }

        @Override public final void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public final void onSessionSuspended(CastSession session, int reason) {
        }

        @Override public final void onSessionEnding(CastSession session) {
        }

        @Override
        public final void onSessionEnded(CastSession session, int error) {
            // Every session end, whatever the error code, returns playback to the local player.
            switchToPlayer();
        }

        @Override public final void onSessionResuming(CastSession session, String s) {
        }

        @Override
        public final void onSessionResumed(CastSession session, boolean wasSuspended) {
        }

        @Override public final void onSessionResumeFailed(CastSession session, int error) {
        }
    };
    private final ViewGroup container;

    /**
     * Registers this controller for caption-changed, caption-list and playlist-item events;
     * playbackManager is not set here.
     */
    public CastController(Context context,
                          PlayerState model,
                          ViewGroup container,
                          UiController uiController,
                          AdController playerProvider,
                          ViewManager viewManager,
                          ListenerRegistry<CaptionEventType> captionsListenerRegistry,
                          ListenerRegistry<PlaylistItemEvent> playlistItemListenerRegistry,
                          WebView webView,
                          LoadingIndicator loadingIndicator) {
        this.context = context;
        playerModel = model;
        this.container = container;
        this.uiController = uiController;
        this.playerProvider = playerProvider;
        this.viewManager = viewManager;
        // Like the availability check, this call can throw a RuntimeException when the Cast
        // framework is unavailable; nothing here catches it.
        this.castContext = CastContext.getSharedInstance(context);
        this.mediaRouter = n_2.h(context);

        captionsListenerRegistry.addListener(CaptionEventType.CAPTIONS_CHANGED,
                this);
        captionsListenerRegistry.addListener(CaptionEventType.CAPTIONS_LIST,
                this);

        playlistItemListenerRegistry.addListener(
                PlaylistItemEvent.PLAYLIST_ITEM, this);

        this.webView = webView;
        this.loadingIndicator = loadingIndicator;
    }

    /**
     * Copies src's id, file URL, stream name, JSON data and formatted domain into dst.load. It
     * starts at the model's current position and passes a fixed unmuted flag and 1f as the last
     * argument. The loading indicator is shown first, and the status callback hides it once the
     * receiver reports state 2.
     */
    private void loadMedia(AdController src, AdController dst) {
        this.loadingIndicator.show();
        final float pos = (float) playerModel.getPosition();
        boolean mute = false;
        float volume = 1f;

        dst.load(src.getProviderId(), src.fileUrl, MediaTypes.toStreamName(src.mediaType), src.jsonData,
                ValueFormatter.format(src.domain), false, pos, mute, volume);

        // If the model is PLAYING, the JS UI is told that playback has stopped.
        if (this.playerModel.getState() == PlaybackState.PLAYING) {
            playbackManager.getJsUiApi().setPlaying(false);
        }
    }

    /**
     * Scans the item's tracks for a .vtt file and calls setFullscreen(false) when there is none; a
     * null item returns at once. For example, tracks [a.mp4, b.vtt] stop the scan at b.vtt and
     * change nothing.
     */
    private void applySubtitleTracks(PlaylistItem playlistItem) {
        boolean captionsExist = false;

        if (playlistItem == null) {
            return;
        }
        List<Track> tracks = playlistItem.getTracks();
        for (Track track : tracks) {
            boolean isCaptionFile = MediaUtils.isCaptionFile(track.getFile());
            if (isCaptionFile) {
                captionsExist = true;
                break;
            }
        }

        if (!captionsExist) {
            playbackManager.setFullscreen(false);
        }
    }

    /**
     * The overlay is built once, sized from the container's height at the first show and labelled
     * with the route name of that moment; later calls reuse it.
     */
    private void setOverlayVisible(boolean isVisible) {
        if (isVisible) {
            if (overlayContainer == null) {
                overlayContainer = buildOverlay(context, container.getHeight(), routeName);
            }
            container.addView(overlayContainer);
        } else {
            container.removeView(overlayContainer);
        }
    }

    private void applyPendingCaptions() {
        if (pendingCaptions) {
            playbackManager.setFullscreen(true);
        }
    }

    @Override
    public void onCaptionsChanged(CaptionsChangedEvent event) {
        // Keeps the latest index; it reaches the receiver at the next first-PLAYING transition of
        // an item.
        subtitleTrackIndex = event.getCurrentTrack();
    }

    /**
     * Does nothing unless another provider is active, so calls made after the switch have no
     * effect.
     */
    public void switchToPlayer() {
        if (playbackManager.getProvider() != ProviderType.PLAYER_PROVIDER) {
            setOverlayVisible(false);
            playbackManager.setProvider(ProviderType.PLAYER_PROVIDER);
            AdController provider = playbackManager
                    .getProviderAdapter(ProviderType.PLAYER_PROVIDER);
            // Reapplies the player config, with true, before the local provider is reloaded.
            playbackManager.applyConfig(playbackManager.getPlayerConfig(), true);

            // If the model is still PLAYING, resumeAfterCast is cleared and skipAd() is called.
            if (this.playerModel.getState() == PlaybackState.PLAYING) {
                resumeAfterCast = false;
                playbackManager.skipAd();
            }

            // The reverse of the hand-over: media comes from the constructor's provider and is
            // loaded into the player provider adapter at the model's position.
            loadMedia(playerProvider, provider);
            applyPendingCaptions();
            uiController.setCasting(false);
        }
    }

    @Override
    public void onPlaylistItem(PlaylistEvent event) {
        playbackManager.clearPlaylistCallback();
        // Resetting these flags lets the new item reapply subtitles on its first PLAYING state and
        // query captions again.
        subtitlesApplied = false;
        // The subtitle check runs only while casting.
        if (playbackManager.getProvider() == ProviderType.CAST_PROVIDER) {
            applySubtitleTracks(event.getPlaylistItem());
        }

        captionsRequested = false;
        pendingCaptions = false;
    }

    @Override
    public void onCaptionsList(CaptionsListEvent event) {
        // The JavaScript query runs once per item, but pendingCaptions is set on every
        // captions-list event.
        if (!captionsRequested) {
            captionsRequested = true;
            String statement = "playerInstance.getCurrentCaptions()";
            // On API 19 and above, evaluateJavascript returns the current caption index, which is
            // parsed into subtitleTrackIndex, so a result of "2" selects index 2. Below 19,
            // loadUrl runs the script but no value comes back.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(statement,
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                subtitleTrackIndex =
                                        Integer.parseInt(value);
                            }
                        });
            } else {
                webView.loadUrl("javascript:" + statement);

            }
        }

        pendingCaptions = true;
    }

    /**
     * Returns a full-size layout with white casting-to text centred horizontally, its top margin a
     * seventh of the height; a height of 700 gives a margin of 100 pixels. At a height of 100 or
     * less the text is left out and the overlay is empty.
     */
    private RelativeLayout buildOverlay(Context context, int height, String route) {
        RelativeLayout overlay = new RelativeLayout(context);
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        String text = context.getString(R.string.casting_to, route);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        RelativeLayout.LayoutParams textLayout
                = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayout.addRule(RelativeLayout.ALIGN_TOP);
        textLayout.setMargins(0, height / 7, 0, 0);
        textView.setLayoutParams(textLayout);
        if (height > 100) {
            overlay.addView(textView);
        }
        return overlay;
    }
}
