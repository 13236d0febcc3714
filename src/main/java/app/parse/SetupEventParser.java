/*
 * Parses setup events into a ready event with its setup time or a setup error with its message;
 * other constants return null.
 */
package app.parse;

import playlist.tags.PlayerEvent;
import events.ReadyEvent;
import events.SetupErrorEvent;

import app.player.event.PlayerEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetupEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final PlayerEventType type =
                (PlayerEventType) eventType;

        switch (type) {
            case READY:
                // setupTime defaults to 0 when absent.
                final double setupTime = eventData.optDouble(
                        "setupTime", 0);
                return new ReadyEvent(setupTime);
            case SETUP_ERROR:
                final String message = eventData.optString("message", "");
                return new SetupErrorEvent(message);
            default:
                return null;

        }
    }
}
