/*
 * Dispatches metadata envelopes to listeners under the single META event type, using the shared
 * bridge's listener list.
 */
package app.bridge2;

import android.os.Handler;
import android.webkit.WebView;

import events.MetaEventType;

import ads.bus.BaseDispatcher;
import app.parse.EventParser;

import playlist.tags.MetadataEnvelope;

public final class MetaEventBridge extends PlayerEventBridge<MetaEventType> {

    public MetaEventBridge(Handler handler, WebView webView, String playerName, EventParser eventParser, BaseDispatcher[] listeners) {
        super(handler, webView, playerName, MetaEventType.class, eventParser, listeners);
    }

    /**
     * Not exposed to script: takes an already built envelope and dispatches it on the caller's
     * thread, with no JSON parsing and no handler post.
     */
    public final void onMetaEvent(MetadataEnvelope metadataEnvelope) {
        dispatchToListeners(MetaEventType.META, metadataEnvelope);
    }
}
