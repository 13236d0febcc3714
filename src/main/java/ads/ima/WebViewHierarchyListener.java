package ads.ima;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Keeps track of the web view that the IMA SDK adds to the ad container
 * so that it can be removed again.
 */
public final class WebViewHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    private WebView webView;
    private final ViewGroup container;

    public WebViewHierarchyListener(ViewGroup container) {
        this.container = container;
    }

    public final void removeWebView() {
        if (webView != null) {
            container.removeView(webView);
        }
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child instanceof WebView) {
            // Only API level 16 gets this treatment.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                // API 16: render the ad web view with a software layer
                child.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView = (WebView) child;
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // Forgets the web view once it leaves the container, so removeWebView will not act on a
        // stale view.
        if (child == webView) {
            webView = null;
        }
    }
}
