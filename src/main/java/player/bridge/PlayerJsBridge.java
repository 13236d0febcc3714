/*
 * Wraps a UI API and forwards playlist and casting-change notifications to it as string arguments,
 * passing each name through escape first.
 */
package player.bridge;

import org.json.JSONArray;

final class PlayerJsBridge {
    final JsUiApi api;

    public PlayerJsBridge(JsUiApi api) {
        this.api = api;
    }

    static String escape(String source) {
        return String.format("", source);
    }

    final void sendPlaylist(String item, String method, JSONArray data, int index) {
        // The JSON array is serialized with toString, and the index is sent as its decimal string.
        api.sendPlaylistEvent(escape(item), escape(method), data.toString(), String.valueOf(index));
    }

    public final void sendCastingChanged(String item, boolean index) {
        // A null item sends nothing.
        if (item == null) {
            return;
        }
        api.sendEvent(escape("castingChanged"), escape(item), Boolean.toString(index));
    }
}
