/*
 * Converts a VIEWABLE event into a ViewableEvent with a boolean flag; other constants return null.
 */
package app.parse;

import app.player.event.AdPlayerEvents;

import playlist.tags.PlayerEvent;
import events.ViewableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewabilityEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final AdPlayerEvents type =
                (AdPlayerEvents) eventType;

        switch (type) {
            case VIEWABLE:
                // The payload holds a number, and any value above 0 counts as viewable; for
                // example, 1 gives true. A value of 0, a negative value or a missing key gives
                // false.
                final int data = eventData.optInt("viewable", 0);
                final boolean viewable = data > 0;
                return new ViewableEvent(viewable);
            default:
                return null;

        }
    }
}
