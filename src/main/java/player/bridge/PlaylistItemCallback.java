/*
 * Registers itself in the WebView under a fixed JavaScript interface name so page script can
 * report a playlist item. Each report's JSON is parsed into a PlaylistItem and handed, with its
 * index, to the listener. When no listener is set, the player's skin is set to null instead.
 */
package player.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ads.model.PlaylistItem;

import org.json.JSONException;

public final class PlaylistItemCallback {
    public final JsPlayerApi player;
    public listener.PlaylistItemCallbacks listener;
    private listener.PlaylistItemCallbacks.Listener emptyListener;

    {
        // A listener with no overridden methods, passed to every invoke call.
        this.emptyListener = new listener.PlaylistItemCallbacks.Listener() {
        };
    }

    public PlaylistItemCallback(WebView webView, JsPlayerApi player) {
        this.player = player;
        // Only methods annotated with JavascriptInterface become callable from page script, and
        // WebView calls them on a background thread, not the main thread.
        webView.addJavascriptInterface(this, "SDKPlaylistItemCallbackController");
    }

    public final void release() {
        // Clears the listener before disposing the player, so later script calls take the
        // notifyEmpty branch.
        this.listener = null;
        this.player.dispose();
    }

    final void notifyEmpty() {
        player.setSkin((String) null);
    }

    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(String data, int index) {
        if (listener != null) {
            PlaylistItem item = null;
            try {
                // A JSON parse failure leaves item null, and the listener is still invoked with
                // that null.
                item = PlaylistItem.fromJsonString(data);
            } catch (JSONException e) {
            }
            listener.invoke(this.emptyListener, item, index);
        } else {
            notifyEmpty();
        }
    }
}
