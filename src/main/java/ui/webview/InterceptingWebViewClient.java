/*
 * Serves an allow-list of paths under a fixed intercept prefix from app assets, content providers
 * or plain URLs, answers any other path under that prefix with an empty refusal, hands every
 * navigation to an external URI opener, and after each page load injects a setup script built with
 * the license key before telling its page-finished listeners. Paths must be registered through
 * addInterceptedUrl before the page asks for them. The two shouldInterceptRequest overloads are
 * split by API level so each request reaches interceptRequest once.
 */
package ui.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

import player.handlers.UriOpener;

import app.webview.JavascriptRunner;

import player.UriNavigator;
import player.web.PageController;

public final class InterceptingWebViewClient extends WebViewClient {

    public interface PageFinishedListener {
        void onPageReady(WebView webview);
    }


    /**
     * Paths relative to the intercept prefix, matched as exact strings.
     */
    private HashSet<String> interceptedUrls = new HashSet<>();

    public UriOpener urlHandler;

    private final Context context;
    public final CopyOnWriteArraySet<PageFinishedListener> listeners;

    private String licenseKey;


    public InterceptingWebViewClient(Context context, PageController client, String licenseKey) {
        this.context = context;

        listeners = new CopyOnWriteArraySet<>();
        // The page controller is always the first page-finished listener; others may be added
        // through the public set.
        listeners.add(client);

        this.licenseKey = licenseKey;
    }

    // Serves whitelisted intercept URLs from local storage; everything else under the prefix is refused
    private WebResourceResponse interceptRequest(String url) {
        if (url.startsWith("https://intercept.jw/")) {
            // Drops the 21-character prefix, leaving the path to check, e.g. "js/a.js".
            String path = url.substring(21);
            if (interceptedUrls.contains(path)) {
                try {
                    URI uri = new URI("file:///android_asset/").resolve(path);
                    if (uri.getScheme().equals("asset") && uri.getAuthority() != null && !uri.getAuthority().isEmpty()) {
                        String assetPath = "/" + uri.getSchemeSpecificPart();
                        uri = new URI("asset", assetPath, uri.getFragment());
                    }
                    // substring(14) strips "/android_asset", turning an asset-base file URI into
                    // an asset URI that AssetManager reads below.
                    if (uri.getScheme().equals("file") && uri.getPath().startsWith("/android_asset")) {
                        String assetPath = uri.getPath().substring(14);
                        uri = new URI("asset", assetPath, uri.getQuery(), uri.getFragment());
                    }
                    String scheme = uri.getScheme();
                    InputStream stream;
                    if ("asset".equals(scheme)) {
                        String assetPath = uri.getPath();
                        // AssetManager names are relative to the assets root, so a leading slash
                        // is dropped.
                        String assetName = assetPath.startsWith("/") ? assetPath.substring(1) : assetPath;
                        stream = context.getAssets().open(assetName);
                    } else if ("content".equals(scheme)) {
                        stream = context.getContentResolver().openInputStream(Uri.parse(uri.toString()));
                    } else {
                        // Any other scheme, such as file or http, is read through URL.openStream.
                        stream = uri.toURL().openStream();
                    }
                    if (stream != null) {
                        String mimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                        String contentType = mimeType == null ? "application/octet-stream" : mimeType;
                        return new WebResourceResponse(contentType, "UTF-8", stream);
                    }
                } catch (IOException | URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Unlisted or unreadable paths get an empty body: with status 403 from API 21, where
            // WebResourceResponse accepts a status, otherwise a plain empty response.
            ByteArrayInputStream empty = new ByteArrayInputStream(new byte[0]);
            if (Build.VERSION.SDK_INT >= 21) {
                return new WebResourceResponse("text/plain", "UTF-8", 403, "Resource not whitelisted", new HashMap<>(),
                        empty);
            }
            return new WebResourceResponse("text/plain", "UTF-8", empty);
        }
        // null lets the WebView load URLs outside the prefix itself.
        return null;
    }

    public final void addInterceptedUrl(String path) {
        interceptedUrls.add(path);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Fills the script's single %s slot with licenseKey, then notifies every non-null listener
        // with the same view.
        JavascriptRunner.evaluate(view,
                String.format("var licenseInfo = {};licenseInfo.key = new jwplayer.utils.key(jwplayer.key);licenseInfo.edition = licenseInfo.key.edition();if (['free','premium','platinum'].indexOf(licenseInfo.edition) !== -1){   jwplayer.key = 'INVALID_KEY';}licenseInfo.token = licenseInfo.key.token();licenseInfo.expiration = licenseInfo.key.expiration();licenseInfo.expiration = licenseInfo.expiration == null ? -1 : licenseInfo.expiration.getTime();InitializationHandler.storeKeyInformation(licenseInfo.edition, licenseInfo.token, licenseInfo.expiration);InitializationHandler.storeWebplayerVersion(jwplayer.version);var playerInstance = jwplayer(\"container\");playerInstance.registerPlugin('internal', '8.0', function(internalPlayerApi) {    playerInstance = internalPlayerApi;  %s });var sharingPlugin = null;var relatedPlugin = null;",
                licenseKey));
        for (PageFinishedListener listener : listeners) {
            if (listener != null) {
                listener.onPageReady(view);
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Below API 21 this is the only intercept hook; from API 21 the request overload
        // intercepts and its super call leads here, so the check avoids a second pass.
        if (Build.VERSION.SDK_INT < 21) {
            WebResourceResponse response = interceptRequest(url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Creates a UriNavigator on first use when no opener was set; returning true keeps every
        // navigation out of this WebView.
        if (urlHandler == null) {
            urlHandler = new UriNavigator(context);
        }
        urlHandler.openUri(url);
        return true;
    }

    @Override
    @TargetApi(21)
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = interceptRequest(request.getUrl().toString());
        if (response != null) {
            return response;
        }
        return super.shouldInterceptRequest(view, request);
    }

}
