/*
 * Runs JavaScript in a WebView through the main thread. A script marked synchronous goes into the
 * queue's list while ready is false. Otherwise, when the license edition is not INVALID, every
 * listed feature must be allowed or the script is dropped. A script that passes is posted to a
 * main-looper handler.
 */
package player.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.webview.JavascriptRunner;
import license.Edition;
import license.LicenseChecker;
import license.LicenseFeature;
import key.KeyInfo;

public final class WebViewScriptRunner extends JsEvaluator {

    private final Context context;
    private final WebView webView;
    private final Handler handler;

    final ScriptQueue queue;
    boolean ready;
    /**
     * Must be set before any script gets past the readiness check, because evaluateNow reads its
     * edition without a null check.
     */
    KeyInfo options;

    public WebViewScriptRunner(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.handler = new Handler(Looper.getMainLooper());
        this.queue = new ScriptQueue(this);
    }

    private void runScript(boolean sync, String js) {
        JavascriptRunner.evaluateScript(webView, js);
    }

    @Override
    public final void evaluateNow(String js, boolean addCallback, boolean synchronous,
                            LicenseFeature... features) {
        if (!ready && synchronous) {
            // Each queued entry stores addCallback in PendingScript's async field.
            queue.queue.add(new PendingScript(js, addCallback, features));
            return;
        }
        Edition edition = options.edition;
        // Features are only checked against a valid edition
        if (edition != Edition.INVALID) {
            // A single disallowed feature stops the script; an empty feature list passes.
            for (LicenseFeature feature : features) {
                if (!LicenseChecker.isFeatureAllowed(context, feature, edition)) {
                    return;
                }
            }
        }
        // Posting keeps WebView access on the main thread even when evaluateNow is called from
        // another thread.
        handler.post(() -> runScript(addCallback, js));
    }

    public final void queue(String js, LicenseFeature... features) {
        // Goes to the single pending slot, replacing any script set there before.
        queue.setPending(js, features);
    }
}
