/*
 * Builds caption events from JSON: either the full caption list with its selected index, or just a
 * changed index. Other CaptionEventType constants yield null.
 */
package app.parse;

import java.util.List;

import m6.CaptionsListEvent;
import playlist.tags.CaptionsChangedEvent;
import playlist.tags.PlayerEvent;

import app.player.event.CaptionEventType;
import app.track.Track;
import app.webview.UrlRewriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptionEventParser
implements EventParser {
    @Override
    public final PlayerEvent parse(Enum event, JSONObject json) throws JSONException {
        switch ((CaptionEventType)event) {
            case CAPTIONS_LIST: {
                // The whole payload is re-serialized for Track.parseTracks. When that returns
                // null, the URL rewrite is skipped and the event still carries the null list.
                List<Track> tracks = Track.parseTracks(json.toString());
                if (tracks != null) {
                    UrlRewriter.unwrapTracks(tracks);
                }
                // The selected track defaults to -1 here but to 0 on a change event.
                int track = json.optInt("track", -1);
                return new CaptionsListEvent(tracks, track);
            }
            case CAPTIONS_CHANGED: {
                int track = json.optInt("track", 0);
                return new CaptionsChangedEvent(track);
            }
            default: {
                return null;
            }
        }
    }
}
