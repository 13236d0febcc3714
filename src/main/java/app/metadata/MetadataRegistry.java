/*
 * Declares a final registry whose constructor accepts a script bridge, a script runner and a web
 * view client.
 */
package app.metadata;

import java.util.HashSet;

import player.bridge.WebViewScriptRunner;
import player.JsBridge;
import ui.webview.InterceptingWebViewClient;

public final class MetadataRegistry {

    public MetadataRegistry(JsBridge jsBridge, WebViewScriptRunner scriptRunner, InterceptingWebViewClient webViewClient) {
        new HashSet<>();
    }
}
