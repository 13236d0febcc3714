/*
 * Passes control-bar visibility events from page script into the shared player bridge, using the
 * enum constant's ordinal as the index that onEvent expects.
 */
package app.bridge2;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ads.bus.BaseDispatcher;
import app.parse.EventParser;
import app.player.event.ControlsEventType;

public final class ControlBarBridge extends PlayerEventBridge<ControlsEventType> {

    public ControlBarBridge(Handler handler, WebView webView, String playerName, EventParser eventParser, BaseDispatcher[] listeners) {
        super(handler, webView, playerName, ControlsEventType.class, eventParser, listeners);
    }

    /**
     * Page script calls this with the event as a JSON string; onEvent then parses and dispatches
     * it on the handler thread.
     */
    @JavascriptInterface
    public final void onControlBarVisibilityChanged(String event) {
        onEvent(ControlsEventType.CONTROLBAR_VISIBILITY.ordinal(), event);
    }
}
