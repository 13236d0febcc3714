/*
 * WebView that records when it is destroyed and afterwards silently drops script evaluation and
 * every load or post call it overrides, so late callers cannot reach a destroyed view; it also
 * suppresses over-scroll.
 */
package ui.webview;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Map;

public final class GuardedWebView extends WebView {

    private boolean destroyed;

    public GuardedWebView(Context context) {
        super(context);
    }

    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Never calls super, so over-scroll movement is not applied and the method always reports
        // no clamping.
        return false;
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Set after super.destroy, so calls made during destruction still reach the base class;
        // nothing clears it again.
        this.destroyed = true;
    }

    @Override
    public final void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Methods not overridden here keep working after destroy.
        if (!destroyed) super.evaluateJavascript(script, resultCallback);
    }

    @Override
    public final void loadData(String data, String mimeType, String contentType) {
        if (!destroyed) super.loadData(data, mimeType, contentType);
    }

    @Override
    public final void loadDataWithBaseURL(String baseURL, String data, String mimeType, String encoding, String history) {
        if (!destroyed) super.loadDataWithBaseURL(baseURL, data, mimeType, encoding, history);
    }

    @Override
    public final void loadUrl(String url, Map<String,String> additionalHttpHeaders) {
        if (!destroyed) super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public final void loadUrl(String url) {
        if (!destroyed) super.loadUrl(url);
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        if (!destroyed) super.postUrl(url, postData);
    }

}
