/*
 * Turns a FULLSCREEN event into a FullscreenEvent carrying the fullscreen flag from the JSON; any
 * other constant returns null.
 */
package app.parse;

import eventtypes.FullscreenEventType;

import app.player.event.FullscreenEvent;
import playlist.tags.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class FullscreenEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        // The cast throws ClassCastException if the event belongs to another enum.
        final FullscreenEventType type =
                (FullscreenEventType) eventType;

        switch (type) {
            case FULLSCREEN:
                // A missing fullscreen key reads as false.
                final boolean fullscreen = eventData.optBoolean("fullscreen", false);
                return new FullscreenEvent(fullscreen);
            default:
                return null;

        }
    }
}
