/*
 * Parses playlist events into a whole loaded playlist, a single item with its index, or
 * completion. Every parsed item is passed to UrlRewriter.unwrapItem before it is wrapped in an
 * event. Other constants return null.
 */
package app.parse;

import java.util.List;

import app.webview.UrlRewriter;

import ads.model.PlaylistItem;

import app.player.event.PlaylistItemEvent;

import playlist.tags.PlayerEvent;
import events.PlaylistCompleteEvent;
import playlist.tags.PlaylistEvent;
import events.PlaylistLoadedEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final PlaylistItemEvent type =
                (PlaylistItemEvent) eventType;

        switch (type) {
            case PLAYLIST:
                // playlistFromJson reads from the whole payload rather than from a named key. Each
                // item goes through unwrapItem before the list is wrapped.
                final List<PlaylistItem> playlist = PlaylistItem
                        .playlistFromJson(eventData);
                for (PlaylistItem item: playlist) {
                    UrlRewriter.unwrapItem(item);
                }
                return new PlaylistLoadedEvent(playlist);
            case PLAYLIST_ITEM:
                // index and item are both required, and either one missing throws JSONException
                // before unwrapItem runs.
                final int index = eventData.getInt("index");
                final PlaylistItem item = PlaylistItem
                        .fromJson(eventData.getJSONObject("item"));
                UrlRewriter.unwrapItem(item);
                return new PlaylistEvent(index, item);
            case PLAYLIST_COMPLETE:
                return new PlaylistCompleteEvent();
            default:
                return null;

        }
    }
}
