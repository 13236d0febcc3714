/*
 * Keeps one app-wide manager that runs a CoreLoader, then builds a player page and loads it into
 * each registered host's web view. register keeps weak references to a host and its three
 * listeners, and starts a load only if none is running. The loader's callbacks then reach every
 * live registrant. On success, onCoreLoaded assembles the page by inserting tags before the
 * closing head tag, loads it, and passes the media type to ready listeners. On failure, error
 * bridges and load listeners are told. The four result callbacks clear coreTask, so the next
 * register starts a fresh load.
 */
package player.setup;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.f_2;

import app.bridge2.ExceptionEventBridge;
import app.security.CryptoUtils;
import app.webview.FileReader2;
import ui.webview.InterceptingWebViewClient.PageFinishedListener;
import player.bridge.PlayerHost;
import player.setup.CoreLoader.CoreLoadListener;
import player.setup.ManifestLoader.ManifestLoadListener;
import player.util.PlayerUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerManager implements ManifestLoadListener, CoreLoadListener, PageFinishedListener {

    private final Context context;

    /**
     * A copy-on-write list, unlike the other three, so iterating it in onPageReady sees a snapshot
     * even if a register or unregister happens meanwhile.
     */
    private final List<WeakReference<WebViewListener>> webViewRefs;

    /**
     * Weak references let hosts and listeners be collected without unregistering. The loops skip
     * cleared entries, and nothing here prunes them from the lists.
     */
    private final List<WeakReference<PlayerHost>> playerRefs;
    private final List<WeakReference<ExceptionEventBridge>> callbackRefs;
    private final List<WeakReference<PlayerLoadListener>> readyRefs;
    /**
     * Non-null while a core load is running. register checks it so that a second load isn't
     * started.
     */
    private CoreLoader coreTask;
    private ManifestLoader manifestTask;
    private final String sdkVersion;

    private final String playerDir;

    private static PlayerManager instance;

    private PlayerManager(Context context, String sdkVersion) {
        this.context = context;
        this.sdkVersion = sdkVersion;
        webViewRefs = new CopyOnWriteArrayList<>();
        playerRefs = new ArrayList<>();
        callbackRefs = new ArrayList<>();
        readyRefs = new ArrayList<>();
        // The app's files directory plus a jwplayer folder. The core lives in its jw_core
        // subfolder, and onCoreLoaded rebuilds that same path from each host's own context.
        playerDir = context.getFilesDir() + "/jwplayer";
    }

    public static synchronized PlayerManager getInstance(Context context, String sdkVersion) {
        if (instance == null) {
            // The application context is stored so the singleton doesn't keep an activity alive.
            // Once the instance exists, any sdkVersion passed by later calls is ignored.
            instance = new PlayerManager(context.getApplicationContext(), sdkVersion);
        }
        return instance;
    }

    private void notifyListeners(LoadError error) {
        for (WeakReference<PlayerLoadListener> ref : readyRefs) {
            PlayerLoadListener listener = ref.get();
            if (listener != null) {
                listener.onLoadFinished(error);
            }
        }
    }

    @Override
    public void onManifestFailed(LoadError error) {
        // Every live error bridge gets the message text first, and then load listeners get the
        // LoadError itself.
        for (WeakReference<ExceptionEventBridge> ref : callbackRefs) {
            ExceptionEventBridge callback = ref.get();
            if (callback != null) {
                callback.reportError(error.message);
            }
        }
        this.notifyListeners(error);
        coreTask = null;
    }

    @Override
    public void loadManifest(byte mediaType) {

        // The version placeholder is replaced to form the manifest address. The manifest is
        // written to the same jw_core folder the core uses.
        String formattedUrl = "https://ssl.p.jwpcdn.com/android/#SDK_VERSION#/manifest".replace("#SDK_VERSION#", sdkVersion);
        String targetDir = playerDir + "/jw_core";

        manifestTask = new ManifestLoader(context, formattedUrl,
                targetDir, this, mediaType);
        manifestTask.execute();
    }

    @Override
    public void onCoreFailed(LoadError error) {
        for (WeakReference<ExceptionEventBridge> ref : callbackRefs) {
            ExceptionEventBridge callback = ref.get();
            if (callback != null) {
                callback.reportError(error.message);
            }
        }
        this.notifyListeners(error);
        coreTask = null;
    }

    @Override
    public void onPageReady(WebView view) {
        for (WeakReference<WebViewListener> ref : webViewRefs) {
            WebViewListener listener = ref.get();
            if (listener != null) {
                listener.onWebViewLoaded();
            }
        }
        coreTask = null;
    }

    @Override
    public void onCoreLoaded(List<String> filenames, byte type) {

        for (WeakReference<PlayerHost> ref : playerRefs) {
            PlayerHost host = ref.get();

            if (host != null) {

                // This must match playerDir plus jw_core, where the core was written. Otherwise
                // the container files below aren't found.
                String corePath = host.context.getFilesDir().getAbsolutePath() + "/jwplayer/jw_core";
                // Relative src and href names in the page resolve against this base, giving the
                // same core paths that are registered with addInterceptedUrl below.
                String baseUrl = "https://intercept.jw/" + corePath + "/";
                String androidId = PlayerUtils.deviceId(host.context);

                String pageContents;

                // The plain container is used below KitKat, or when f_2.b is false and f_2.c is
                // true. Otherwise the debug container is read.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                        || !f_2.b && f_2.c) {
                    pageContents = FileReader2.readFile(new File(corePath + "/jwplayer_container.html"));
                } else {
                    pageContents = FileReader2.readFile(new File(corePath + "/jwplayer_container_debug.html"));
                }
                // Only these file names get a script tag. Other non-CSS files are still registered
                // for interception, but the page doesn't reference them.
                List<String> networkLogic = new ArrayList<>();
                networkLogic.add("mobile_workarounds.js");
                networkLogic.add("jwplayer.js");
                networkLogic.add("jwplayer.compatibility.js");
                networkLogic.add("controlbar.js");
                networkLogic.add("html5_provider_mobile.js");
                networkLogic.add("native-intersection-observer.js");
                networkLogic.add("native-playlistItem-callback.js");

                // Below Lollipop the polyfill is inlined first, so it comes before every tag
                // inserted afterwards.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    String pathPolyfill = corePath + "/polyfills.parseFromString.js";
                    String polyfill = FileReader2.readFile(new File(pathPolyfill));
                    String scriptTag = "<script>" + polyfill + "</script>";
                    pageContents = pageContents.replace("</head>", scriptTag + "</head>");
                }

                // Each insert lands just before the closing head tag, so tags appear in filename
                // order. String.replace changes every occurrence, so a page containing that tag
                // twice would get each insert twice.
                for (String filename : filenames) {
                    if (networkLogic.contains(filename)) {
                        String script = "<script type=\"text/javascript\" src=\"" + filename + "\"></script>";
                        pageContents = pageContents.replace("</head>", script + "</head>");
                    } else if (filename.endsWith(".css")) {
                        String stylesheet = "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/" + filename + "\" />";
                        pageContents = pageContents.replace("</head>", stylesheet + "</head>");
                    }
                    // CSS files are registered under a css/ subfolder to match the href written
                    // above. All other files, tagged or not, are registered at the core root.
                    host.webViewClient.addInterceptedUrl(corePath + "/" + (filename.endsWith(".css") ? "css/" + filename: filename));
                }

                String keyScript = "<script>jwplayer.key='";
                // The key is derived from the device id and the host's key material. If encrypt
                // returns null, encryptedKey stays null and the script assigns the literal text
                // null.
                byte[] encrypted = CryptoUtils.encrypt(
                        CryptoUtils.deriveKey(androidId, host.cryptoKeys.key()),
                        host.cryptoKeys.iv());
                String encryptedKey = null;
                if (encrypted != null) {
                    encryptedKey = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                }
                keyScript += encryptedKey + "';</script>";
                pageContents = pageContents.replace("</head>", keyScript + "</head>");

                // The host's analytics values are embedded as a JSON literal assigned to a
                // page-global variable.
                String analyticsScript = "<script>" + "analyticsValues=" +
                        host.analyticsValues.toJson().toString() + ";</script>";
                pageContents = pageContents.replace("</head>", analyticsScript + "</head>");

                String pingScripts = "<script type=\"text/javascript\" src=\"jw_pings.js\"></script>";
                pageContents = pageContents.replace("</head>", pingScripts + "</head>");

                String playerCss = "<style> .force-controls-off {display: none !important;} </style>";
                pageContents = pageContents.replace("</head>", playerCss + "</head>");

                // The page is loaded as UTF-8 HTML against baseUrl, with about:blank as the
                // history URL.
                host.webView.loadDataWithBaseURL(baseUrl, pageContents,
                        "text/html", "UTF-8", "about:blank");

            }
        }

        // Ready listeners run only after every live host's page has been handed to its web view,
        // and each gets the type byte passed to this callback.
        for (WeakReference<PlayerLoadListener> ref : readyRefs) {
            PlayerLoadListener listener = ref.get();
            if (listener != null) {
                listener.onPlayerReady(type);
            }
        }
        coreTask = null;
    }

    public interface PlayerLoadListener {

        void onLoadFinished(LoadError jointError);

        void onPlayerReady(byte mediaType);
    }

    public interface WebViewListener {
        void onWebViewLoaded();
    }

    /**
     * A host registered while a load is running is served when that load finishes, because the
     * callbacks walk the lists at that moment.
     */
    public void register(PlayerHost player,
                         ExceptionEventBridge callback,
                         WebViewListener webView,
                         PlayerLoadListener listener) {
        player.addListener(this);
        playerRefs.add(new WeakReference<>(player));
        callbackRefs.add(new WeakReference<>(callback));
        webViewRefs.add(new WeakReference<>(webView));
        readyRefs.add(new WeakReference<>(listener));
        if (coreTask == null) {
            coreTask = new CoreLoader(context, playerDir,
                    sdkVersion, this);
            coreTask.execute();
        }
    }

    public void unregister(PlayerHost player,
                           ExceptionEventBridge callback,
                           WebViewListener webView,
                           PlayerLoadListener listener) {
        // For each list, the last reference whose target is the given object is removed. If none
        // matches, nothing is removed. An object registered twice keeps one reference, and a
        // running CoreLoader is not stopped.
        player.removeListener(this);
        WeakReference<PlayerHost> outPlayer = null;
        for (WeakReference<PlayerHost> candidate : playerRefs) {
            if (candidate.get() == player) {
                outPlayer = candidate;
            }
        }
        playerRefs.remove(outPlayer);
        WeakReference<ExceptionEventBridge> outCallback = null;
        for (WeakReference<ExceptionEventBridge> ref : callbackRefs) {
            if (ref.get() == callback) {
                outCallback = ref;
            }
        }
        callbackRefs.remove(outCallback);
        WeakReference<WebViewListener> outWebView = null;
        for (WeakReference<WebViewListener> ref : webViewRefs) {
            if (ref.get() == webView) {
                outWebView = ref;
            }
        }
        webViewRefs.remove(outWebView);
        WeakReference<PlayerLoadListener> outListener = null;
        for (WeakReference<PlayerLoadListener> ref : readyRefs) {
            if (ref.get() == listener) {
                outListener = ref;
            }
        }
        readyRefs.remove(outListener);
    }
}
