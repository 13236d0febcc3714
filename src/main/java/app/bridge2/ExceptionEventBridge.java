/*
 * Forwards first-frame and error events to listeners. Before dispatch, an error payload is
 * replaced with an envelope that carries its message plus any exception stored for its id in a
 * shared pending-error tracker.
 */
package app.bridge2;

import android.os.Handler;
import android.webkit.WebView;

import events.ErrorEvent;
import app.player.event.FirstFrameEvent;

import ads.bus.BaseDispatcher;
import app.parse.ErrorTracker;
import app.parse.EventParser;

import payloads.ErrorEnvelope;
import payloads.PlayerEvent;

public final class ExceptionEventBridge extends PlayerEventBridge<FirstFrameEvent> {

    public ErrorTracker pendingErrors;

    public ExceptionEventBridge(Handler handler, WebView webView, String playerName, EventParser eventParser, BaseDispatcher[] listeners, ErrorTracker pendingErrors) {
        super(handler, webView, playerName, FirstFrameEvent.class, eventParser, listeners);
        this.pendingErrors = pendingErrors;
    }

    /**
     * The exception is removed from the tracker as it is attached, so the tracker no longer holds
     * it once the event has been dispatched.
     */
    private void dispatchWithError(FirstFrameEvent type, PlayerEvent e) {

        if (e instanceof ErrorEvent) {
            ErrorEvent errorEvent = (ErrorEvent) e;
            int id = errorEvent.id;
            // an id of -1 has no pending exception
            Exception exception = id == -1 ? null : pendingErrors.errors.remove(Integer.valueOf(id));
            e = new ErrorEnvelope(errorEvent.getMessage(), exception);
        }

        super.dispatchToListeners(type, e);
    }

    /**
     * Every parsed event passes through the error rewrapping before reaching the base fan-out.
     */
    @Override
    protected final void dispatchToListeners(FirstFrameEvent type, PlayerEvent e) {
        dispatchWithError(type, e);
    }

    /**
     * Sends a message with no exception to listeners as an ERROR event, using the same dispatch
     * path as parsed events.
     */
    public final void reportError(String message) {
        PlayerEvent e = new ErrorEnvelope(message, null);
        dispatchWithError(FirstFrameEvent.ERROR, e);
    }
}
