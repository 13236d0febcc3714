/*
 * Maps sharing events to open, close or click objects. Only a click reads data, namely its method,
 * and other constants return null.
 */
package app.parse;

import eventtypes.SharingEventType;

import playlist.tags.PlayerEvent;
import events.SharingClickEvent;
import events.SharingCloseEvent;
import events.SharingOpenEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharingEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final SharingEventType type =
                (SharingEventType) eventType;

        switch (type) {
            case CLOSE:
                return new SharingCloseEvent();
            case OPEN:
                return new SharingOpenEvent();
            case CLICK:
                // method falls back to an empty string when absent.
                final String method = eventData.optString("method", "");
                return new SharingClickEvent(method);
            default:
                return null;

        }
    }
}
