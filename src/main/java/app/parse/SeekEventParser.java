/*
 * Maps seek, seeked and time events to objects carrying positions, an offset and a duration read
 * as doubles; other constants return null.
 */
package app.parse;

import eventtypes.SeekEventType;

import playlist.tags.PlayerEvent;
import app.player.event.SeekEvent;
import events.SeekedEvent;
import events.TimeEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SeekEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        // The cast throws ClassCastException if the event belongs to another enum.
        final SeekEventType type = (SeekEventType) eventType;

        switch (type) {
            case SEEK:
                // Every numeric field in this parser is optional and defaults to 0, so a payload
                // without a position still yields an event at 0.
                final double target = eventData.optDouble("position", 0);
                final double offset = eventData.optDouble("offset", 0);
                return new SeekEvent(target, offset);
            case SEEKED:
                final double seek = eventData.optDouble("position", 0);
                return new SeekedEvent(seek);
            case TIME:
                final double position = eventData.optDouble("position", 0);
                final double duration = eventData.optDouble("duration", 0);
                return new TimeEvent(position, duration);
            default:
                return null;
        }
    }
}
