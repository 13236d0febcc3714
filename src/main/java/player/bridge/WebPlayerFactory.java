/*
 * Assembles a WebView-based player and returns the PlayerHost that owns it. createWebPlayer pulls
 * event dispatchers from the handler bundle and wires them into an analytics manager, click
 * handling and source switching. It builds the JavaScript command objects on top of ssoConfig, and
 * registers a native player provider plus, when casting is available, a cast provider in one
 * ProviderRouter. It then configures the WebView, exposes bridge objects to page scripts, and
 * attaches a client carrying the concatenated injected scripts. The fullscreen manager and source
 * switcher need the host, so they receive it only after PlayerHost is built.
 */
package player.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.CaptioningManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.cast.framework.CastContext;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.player.ExoPlayerSettings;

import java.util.List;

import app.bridge2.ScriptProvider;
import app.cast.CastAvailabilityChecker;
import app.cast.CastController;
import app.cast.CastProvider;
import app.parse.EventHandlerFactory;
import app.webview.CastFeature;
import app.webview.HtmlAdController;
import app.webview.PlayServices;
import app.webview.WebViewFeatures;
import ads.stream.UserAgent;
import ads.timing.AdsExoPlayer;
import ads.timing.ProviderRouter;
import ads.timing.ProviderType;
import ads.timing.SdkRouter;
import ads.bus.BaseDispatcher;
import ads.bus.SeekDispatcher;
import captions.CaptioningSupport;
import config.PlayerConfig;
import config.ViewConfig;
import core.ActionContext;
import core.SessionState;
import core.ViewportHelper;
import app.player.event.ControlsEventType;
import app.player.event.PlayerEventType;
import app.player.event.PlaylistItemEvent;
import app.metadata.EventListener;
import listeners.ListenerSet;
import player.JsBridge;
import player.PlayerEventBridge;
import player.SafeRegionBridge;
import ui.fullscreen.FullscreenManager;
import ui.view.PlayerViewHolder;
import ui.webview.BlankPosterChromeClient;
import ui.webview.InterceptingWebViewClient;

/**
 * Creates a WebView-backed player backend.
 */
public final class WebPlayerFactory {

    @SuppressLint({
            "AddJavascriptInterface",
            "SetJavaScriptEnabled"
    })
    public static PlayerHost createWebPlayer(Context context,
                                             PlayerConfig playerConfig,
                                             JWPlayerView jwPlayerView,
                                             WebView webView,
                                             SsoConfig ssoConfig,
                                             JsBridge jsBridge,
                                             ActionContext actionContext,
                                             ExoPlayerSettings exoPlayerSettings,
                                             EventHandlerFactory.HandlerBundle handlerBundle,
                                             ListenerSet listenerSet,
                                             EventListener eventListener) {

        List<ScriptProvider> scriptProviders = handlerBundle.setup.scriptProviders;
        // Every component shares this main-looper Handler, so work posted through it runs on the
        // UI thread, where WebView calls must be made.
        Handler handler = new Handler(context.getMainLooper());
        EventHandlerFactory.EventSet playerEvents = handlerBundle.events;
        BaseDispatcher playlistEventBus = playerEvents.playlistDispatcher;
        BaseDispatcher setupErrorBus = playerEvents.setupDispatcher;
        // actionContext is registered on these two buses first, so it is listening before any
        // component created below can dispatch.
        playlistEventBus.addListener(PlaylistItemEvent.PLAYLIST_ITEM, actionContext);
        setupErrorBus.addListener(PlayerEventType.SETUP_ERROR, actionContext);
        GoogleAnalyticsManager googleAnalyticsManager = new GoogleAnalyticsManager(
                playerEvents.playbackDispatcher,
                playerEvents.stateDispatcher,
                playerEvents.qualityDispatcher,
                playerEvents.audioDispatcher,
                playerEvents.castDispatcher,
                playerEvents.playlistDispatcher,
                playerEvents.captionsDispatcher,
                playerEvents.seekDispatcher,
                playerEvents.relatedDispatcher,
                playerEvents.controlsDispatcher,
                playerEvents.fullscreenDispatcher,
                playerConfig
        );
        FullscreenManager fullscreenManager = new FullscreenManager();
        ViewConfig viewConfig = new ViewConfig(context);
        // ssoConfig is passed where a JsEvaluator is expected, so every script from both command
        // objects is evaluated through it. The UI commands also wrap this same player command
        // object.
        JsPlayerCommands jsPlayerCommands = new JsPlayerCommands(ssoConfig);
        JsUiCommands jsUiCommands = new JsUiCommands(ssoConfig, jsPlayerCommands);
        UiApiBridge uiApiBridge = new UiApiBridge(jsUiCommands);
        // CaptioningManager exists from API 19, and "captioning" is the value of
        // Context.CAPTIONING_SERVICE. Older devices therefore get a null captioningSupport, which
        // PlayerHost receives as is.
        CaptioningSupport captioningSupport = Build.VERSION.SDK_INT >= 19
                ? new CaptioningSupport((CaptioningManager) context.getSystemService("captioning"))
                : null;
        // The instance is not kept; anything it does comes from its constructor.
        new TrackingContracts(context, playerEvents.playbackDispatcher, playerEvents.stateDispatcher);
        SessionState sessionState = new SessionState();
        ClickHandler clickHandler = new ClickHandler();
        // The same clickHandler is also handed to PlayerHost, so display clicks and the host share
        // one object.
        playerEvents.controlsDispatcher.addListener(ControlsEventType.DISPLAY_CLICK, clickHandler);
        PlayerViewHolder playerViewHolder = new PlayerViewHolder(
                context, jwPlayerView, handler, googleAnalyticsManager
        );

        com.longtailvideo.jwplayer.player.c_2 playerCore = new com.longtailvideo.jwplayer.player.c_2(
                context,
                jwPlayerView,
                handler,
                googleAnalyticsManager,
                exoPlayerSettings,
                playerEvents.stateDispatcher,
                playerEvents.controlsDispatcher,
                playerViewHolder
        );

        // The switcher listens on two seek dispatchers, the primary one and the secondary
        // bundle's. Its player field is filled in only after the host exists.
        SourceSwitcher sourceSwitcher = new SourceSwitcher(
                handler,
                new SeekDispatcher[]{
                        playerEvents.seekDispatcher,
                        handlerBundle.secondaryEvents.seekDispatcher
                },
                playerEvents.stateDispatcher,
                playerEvents.playbackDispatcher
        );
        // The router starts with PLAYER_PROVIDER. The cast provider may be registered below, and
        // adsExoPlayer is registered as PLAYER_PROVIDER once built. SdkRouter reaches page scripts
        // through the SDKRouter interface.
        ProviderRouter providerRouter = new ProviderRouter(ProviderType.PLAYER_PROVIDER);
        SdkRouter sdkRouter = new SdkRouter(handler, providerRouter);
        boolean supported = WebViewFeatures.isSupported();
        CastAvailabilityChecker castAvailabilityChecker = CastFeature.CHROMECAST.isEnabled(false)
                ? new CastAvailabilityChecker()
                : null;
        CastController castController = null;
        // A CastController is built only when WebViewFeatures.isSupported() is false, the cast
        // feature is enabled, cast is available and Play Services are present. In every other case
        // castController stays null, and AdsExoPlayer and PlayerHost receive null.
        if (!supported && castAvailabilityChecker != null) {
            if (!castAvailabilityChecker.isAvailable(context) || !PlayServices.isAvailable(context)) {
                castController = null;
            } else {
                CastContext castContext = CastContext.getSharedInstance(context);
                CastProvider castProvider = new CastProvider(
                        playerConfig, castContext, googleAnalyticsManager, webView
                );
                castController = new CastController(
                        context,
                        googleAnalyticsManager,
                        jwPlayerView,
                        sessionState,
                        castProvider,
                        actionContext.listener,
                        playerEvents.castDispatcher,
                        playerEvents.playlistDispatcher,
                        webView,
                        sourceSwitcher
                );
                providerRouter.setProvider(ProviderType.CAST_PROVIDER, castProvider);
            }
        }
        // The player provider gets the inverse of supported, the same flag that gates casting here
        // and focus handling below.
        AdsExoPlayer adsExoPlayer = new AdsExoPlayer(
                handler,
                playerCore,
                googleAnalyticsManager,
                handlerBundle.setup.playbackHandler,
                playerConfig,
                fullscreenManager,
                actionContext,
                castController,
                listenerSet,
                handlerBundle.setup.adsHandler,
                eventListener,
                !supported,
                sourceSwitcher
        );
        providerRouter.setProvider(ProviderType.PLAYER_PROVIDER, adsExoPlayer);
        // Color 0 is fully transparent ARGB, letting whatever lies behind the WebView show
        // through.
        webView.setBackgroundColor(0);

        // setWebContentsDebuggingEnabled is static and was added in API 19, so once this condition
        // holds it enables remote debugging for every WebView in the process. The wide viewport
        // setting is applied only under the same condition.
        if (Build.VERSION.SDK_INT >= 19 && (com.longtailvideo.jwplayer.f_2.b || !com.longtailvideo.jwplayer.f_2.c)) {
            /*
             * Enabling chrome inspector for WebView
             */
            WebView.setWebContentsDebuggingEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
        }

        // On API 18 and below, LOAD_NO_CACHE makes the WebView skip the HTTP cache for every load.
        if (Build.VERSION.SDK_INT <= 18) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Layer type 2 is View.LAYER_TYPE_HARDWARE and 1 is LAYER_TYPE_SOFTWARE; only API 16 falls
        // back to software rendering.
        int hwAccel = 2;
        if (Build.VERSION.SDK_INT == 16) {
            hwAccel = 1;
        }

        webView.setLayerType(hwAccel, null);
        // JavaScript must be on for the page player and for the bridge interfaces added below to
        // work at all.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(UserAgent.buildUserAgent(context));
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        if (supported) {
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
        }

        if (Build.VERSION.SDK_INT >= 17) {
            // setMediaPlaybackRequiresUserGesture was added in API 17; false lets page scripts
            // start media without a tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setWebChromeClient(new BlankPosterChromeClient());
        PlayerEventBridge playerEventBridge = new PlayerEventBridge(context, playerEvents.setupDispatcher);
        SafeRegionBridge safeRegionBridge = new SafeRegionBridge(handler);
        // Each object becomes a global under the given name in page scripts; from API 17 only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(sdkRouter, "SDKRouter");
        webView.addJavascriptInterface(playerEventBridge, "InitializationHandler");
        webView.addJavascriptInterface(safeRegionBridge, "SafeRegionHandler");
        webView.addJavascriptInterface(jsBridge, "CustomButtonHandler");
        AdOptions adOptions = new AdOptions();
        TabsViewRenderer tabsViewRenderer = new TabsViewRenderer();
        StringBuilder scriptBuilder = new StringBuilder();

        // Scripts are joined in list order with no separator, so each provider's script must end
        // cleanly. An empty list gives an empty string.
        for (ScriptProvider scriptProvider : scriptProviders) {
            scriptBuilder.append(scriptProvider.getScript());
        }

        String interceptScript = scriptBuilder.toString();
        InterceptingWebViewClient interceptingWebViewClient = new InterceptingWebViewClient(
                context, actionContext, interceptScript
        );
        // post always queues the task, so the client is attached on the main thread after the
        // current message finishes, not before this method returns.
        handler.post(() -> attachWebViewClient(webView, interceptingWebViewClient));
        PlayerHost playerHost = new PlayerHost(
                context,
                handler,
                webView,
                jwPlayerView,
                playerConfig,
                handlerBundle.setup.hostHandler,
                playerEvents.playbackDispatcher,
                playerEvents.stateDispatcher,
                playerEvents.playlistDispatcher,
                playerEvents.seekDispatcher,
                playerEvents.metaDispatcher,
                playerEvents.fullscreenDispatcher,
                googleAnalyticsManager,
                fullscreenManager,
                ViewportHelper.scale(context),
                captioningSupport,
                interceptingWebViewClient,
                sessionState,
                castController,
                clickHandler,
                playerCore,
                providerRouter,
                playerEventBridge,
                safeRegionBridge,
                actionContext,
                viewConfig,
                ssoConfig,
                jsUiCommands,
                uiApiBridge,
                adOptions,
                tabsViewRenderer
        );
        // These back links close the cycle between the host and objects built before it. Until
        // they run, this method has not set fullscreenManager.controller or sourceSwitcher.player.
        fullscreenManager.controller = playerHost;
        // The controller is not kept here; it is created with the WebView, the host, the state and
        // setup dispatchers, and the player provider.
        new HtmlAdController(webView, playerHost, playerEvents.stateDispatcher, playerEvents.setupDispatcher, adsExoPlayer);
        sourceSwitcher.player = playerHost;
        return playerHost;
    }

    /**
     * Runs on the main thread, through the Handler post above.
     */
    private static void attachWebViewClient(WebView webView, InterceptingWebViewClient interceptingWebViewClient) {
        webView.setWebViewClient(interceptingWebViewClient);
    }
}
