/*
 * Static factory methods, each of which wraps a WebView, a bridge name, an EventParser and an
 * array of dispatchers in one kind of event bridge. Every method creates a new android.os.Handler
 * with the no-argument constructor, which binds it to the calling thread's Looper. These methods
 * must therefore be called on a thread that has a Looper, such as the main thread.
 */
package app.parse;

import android.os.Handler;
import android.webkit.WebView;

import ads.bus.BaseDispatcher;
import app.bridge2.ExceptionEventBridge;
import app.bridge2.MetaEventBridge;
import app.bridge2.PlayerEventBridge;
import app.bridge2.PlaylistEventBridge;
import app.bridge2.PluginBridge;
import app.bridge2.SimpleEventBridge;

public final class BridgeFactory {
    public static SimpleEventBridge newBridge(WebView webView, String name, EventParser eventParser, BaseDispatcher[] dispatchers) {
        return new SimpleEventBridge(new Handler(), webView, name, eventParser, dispatchers);
    }

    /**
     * Same as newBridge, but also passes the ErrorTracker to the bridge.
     */
    public static ExceptionEventBridge newCallbackBridge(WebView webView, String name, EventParser eventParser, BaseDispatcher[] dispatchers, ErrorTracker errorTracker) {
        return new ExceptionEventBridge(new Handler(), webView, name, eventParser, dispatchers, errorTracker);
    }

    public static MetaEventBridge newPlainBridge(WebView webView, String name, EventParser eventParser, BaseDispatcher[] dispatchers) {
        return new MetaEventBridge(new Handler(), webView, name, eventParser, dispatchers);
    }

    public static PlaylistEventBridge newSecondaryBridge(WebView webView, String name, EventParser eventParser, BaseDispatcher[] dispatchers) {
        return new PlaylistEventBridge(new Handler(), webView, name, eventParser, dispatchers);
    }

    /**
     * Builds a PluginBridge, which takes eventClass before eventParser plus an extra tag, yet is
     * returned as a PlayerEventBridge.
     */
    public static PlayerEventBridge newTaggedTypedBridge(WebView webView, String name, EventParser eventParser, Class eventClass, BaseDispatcher[] dispatchers, String tag) {
        return new PluginBridge<>(new Handler(), webView, name, eventClass, eventParser, dispatchers, tag);
    }

    public static PlayerEventBridge newTypedBridge(WebView webView, String name, EventParser eventParser, Class eventClass, BaseDispatcher[] dispatchers) {
        return new PlayerEventBridge<>(new Handler(), webView, name, eventClass, eventParser, dispatchers);
    }
}
