/*
 * Intercepts link clicks inside an article WebView, routes them to a LinkHandler, and relays load,
 * error and renderer-loss events to a PageCallback. Clicks are debounced to one per second. Until
 * enable() is called, and for URLs matching the ignored widget, clicks fall through to normal
 * WebView loading. App-domain links open externally for galleries, reload the page when they point
 * at the current article, and otherwise open as an article or an in-app link. Other domains always
 * open externally. The handlingUrl flag, set when a click is taken over, suppresses onPageLoaded
 * until the next onPageStarted clears it.
 */
package app.article2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrodor.library.ObjectGraph;
import com.jaltevio.leedslive.R;
import com.alsazo.remote.util.ArticleUrlProcessor;

public class ArticleWebViewClient extends WebViewClient {

    private LinkHandler linkHandler;
    /**
     * Starts at 0, so the first click passes the debounce unless it comes within a second of
     * device boot.
     */
    private long lastClickTime = 0;
    private PageCallback listener;
    /**
     * Set after an intercepted click and cleared in onPageStarted. It keeps a finish event from
     * the page being left from being reported as a fresh load.
     */
    private boolean handlingUrl;
    private boolean enabled;
    private final ObjectGraph graph = new ObjectGraph();

    private void openExternalLink(String url) {
        linkHandler.openLink(url, true);
    }

    private void openArticleOrLink(String url, String articleId) {
        // Empty or non-numeric ids cannot name an article, so the URL goes to the handler as a
        // non-forced link instead.
        if (TextUtils.isEmpty(articleId) || !isNumeric(articleId)) {
            linkHandler.openLink(url, false);
        } else {
            linkHandler.openArticle(url, articleId);
        }
    }

    private boolean shouldIgnoreUrl(WebView view, String url) {
        Resources resources = view.getContext().getResources();
        String widgetToIgnore = resources.getString(R.string.article_widgetId);
        // Ignoring is off when the widget resource is empty. Gallery URLs are never ignored, even
        // when they contain the widget id.
        return !widgetToIgnore.isEmpty() && url.contains(widgetToIgnore)
                && !url.contains(resources.getString(R.string.image_gallery_type));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // DNS lookup failures are dropped silently; every other error code reaches the listener.
        if (errorCode == ERROR_HOST_LOOKUP) {
            return;
        }
        PageCallback callback = this.listener;
        if (callback != null) {
            callback.onLoadError();
        }
    }

    private static boolean isNumeric(String str) {
        // Accepts an optional sign, digits and an optional fraction: "12345" and "-1.5" pass,
        // while "12a" and "1." fail.
        return str.matches("[+-]?\\d*(\\.\\d+)?");
    }

    public LinkHandler getLinkHandler() {
        return linkHandler;
    }

    /**
     * Once both references are cleared, the next click goes through the linkHandler null branch,
     * which stops loading and lets the view continue.
     */
    public void detach() {
        this.listener = null;
        this.linkHandler = null;
    }

    public void setLinkHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    public void setListener(PageCallback listener) {
        this.listener = listener;
    }

    public void enable() {
        this.enabled = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener == null || handlingUrl) {
            return;
        }
        listener.onPageLoaded();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        handlingUrl = false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (listener != null) {
            // Returning true tells the WebView the loss was handled, so the app process is not
            // killed. With no listener attached, true is returned by default.
            return listener.handleRenderProcessGone(detail.didCrash());
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (linkHandler == null) {
            view.stopLoading();
            return false;
        }
        // Clicks arriving under 1000 ms after the last accepted one return true. The WebView
        // therefore neither loads them nor hands them on.
        if (Math.abs(SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            // Ignore clicks within a second of the previous one
            return true;
        }
        // The timestamp updates before the enabled check, so clicks left to the WebView also
        // restart the one-second window.
        lastClickTime = SystemClock.elapsedRealtime();
        if (enabled && !shouldIgnoreUrl(view, url)) {
            Context context = view.getContext();
            String domain = context.getString(R.string.express_domain);

            ArticleUrlProcessor processor = new ArticleUrlProcessor(url, domain);
            String clickedDomain = processor.getDomain();
            boolean isAppDomainUrl = graph.get(DomainMatcher.class).matchesAppDomains(clickedDomain, true);

            if (isAppDomainUrl) {
                if (url.contains(context.getString(R.string.image_gallery_type))) {
                    openExternalLink(url);
                } else {
                    String clickedArticleId = processor.getArticleId();
                    // The current page URL is parsed with the same domain, so both ids come from
                    // the same parsing rules.
                    ArticleUrlProcessor currentArticle = new ArticleUrlProcessor(view.getUrl(), domain);

                    String currentArticleId = currentArticle.getArticleId();
                    boolean isSameArticle = currentArticleId.equals(clickedArticleId);

                    if (isSameArticle) {
                        listener.reloadArticle();
                    } else {
                        openArticleOrLink(url, clickedArticleId);
                    }
                }
            } else {
                openExternalLink(url);
            }
            // Every branch inside this block handles the URL itself, so the WebView is told not to
            // load it.
            handlingUrl = true;
            return true;
        }
        // Disabled clients and ignored widget URLs reach here, and the WebView loads them itself.
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
            return;
        }
        // Reading the field into a local keeps the null check and the call on the same reference
        // even if detach runs meanwhile.
        PageCallback listener = this.listener;
        if (listener != null) {
            listener.onLoadError();
        }
    }

    public interface PageCallback {
        boolean handleRenderProcessGone(boolean didCrash);
        void onLoadError();
        void onPageLoaded();
        void reloadArticle();
    }
}
