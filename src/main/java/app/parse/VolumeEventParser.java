/*
 * Turns a MUTE event into a MuteEvent carrying its mute flag; other constants return null.
 */
package app.parse;

import eventtypes.VolumeEventType;

import app.player.event.MuteEvent;
import playlist.tags.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class VolumeEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final VolumeEventType type =
                (VolumeEventType) eventType;

        switch (type) {
            case MUTE:
                // A missing mute key reads as false.
                final boolean mute = eventData.optBoolean("mute", false);
                return new MuteEvent(mute);
            default:
                return null;

        }
    }
}
