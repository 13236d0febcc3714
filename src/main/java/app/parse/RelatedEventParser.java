/*
 * Parses related-content events. Opening carries the item list, method and related file, closing
 * carries its method, and playing carries one item with its auto flag and position. Other
 * constants return null.
 */
package app.parse;

import java.util.List;

import ads.model.PlaylistItem;

import eventtypes.RelatedEventType;

import playlist.tags.PlayerEvent;
import events.RelatedCloseEvent;
import events.RelatedOpenEvent;
import events.RelatedPlayEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final RelatedEventType type =
                (RelatedEventType) eventType;

        switch (type) {
            case OPEN:
                // items is required, so a missing or non-array value throws JSONException. method
                // and relatedFile fall back to empty strings.
                final JSONArray list = eventData.getJSONArray("items");
                final List<PlaylistItem> items = PlaylistItem.fromJsonArray(list);
                final String method = eventData.optString("method", "");
                final String relatedFile = eventData.optString("relatedFile", "");
                return new RelatedOpenEvent(method, relatedFile, items);
            case CLOSE:
                final String methodClose = eventData.optString("method", "");
                return new RelatedCloseEvent(methodClose);
            case PLAY:
                // item is required. auto defaults to true when absent, and the position key
                // supplies the index, defaulting to 0.
                final JSONObject itemJson = eventData.getJSONObject("item");
                final PlaylistItem item = PlaylistItem.fromJson(itemJson);
                final boolean auto = eventData.optBoolean("auto", true);
                final int index = eventData.optInt("position", 0);
                return new RelatedPlayEvent(item, auto, index);
            default:
                return null;

        }
    }
}
