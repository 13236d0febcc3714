/*
 * Runs a script in a WebView: evaluateJavascript from KitKat on, with no result callback; older
 * versions load a javascript: URL.
 */
package app.webview;

import android.os.Build;
import android.webkit.WebView;

public final class JavascriptRunner {
   public static void evaluateScript(WebView webView, String script) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         webView.evaluateJavascript(script, null);
      } else {
         webView.loadUrl("javascript:" + script);
      }

   }
}
