/*
 * Turns BUFFER_CHANGE payloads into BufferChangeEvent objects and returns null for any other
 * BufferEventType constant.
 */
package app.parse;

import playlist.tags.BufferChangeEvent;
import playlist.tags.PlayerEvent;

import app.player.event.BufferEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class BufferEventParser
implements EventParser {
    @Override
    public final PlayerEvent parse(Enum event, JSONObject json) throws JSONException {
        switch ((BufferEventType)event) {
            case BUFFER_CHANGE: {
                // Every field is optional and defaults to zero, so an empty payload yields a 0
                // percent event with position and duration 0.0 instead of throwing.
                int bufferPercent = json.optInt("bufferPercent", 0);
                double position = json.optDouble("position", 0.0);
                double duration = json.optDouble("duration", 0.0);
                return new BufferChangeEvent(bufferPercent, position, duration);
            }
            default: {
                return null;
            }
        }
    }
}
