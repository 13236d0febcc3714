/*
 * Converts playback events into typed event objects. The four state changes (play, pause, idle and
 * buffer) read the previous state through parseOldState. The other events read optional fields
 * with defaults, except the rate change, whose playbackRate is required. Constants without a case
 * return null.
 */
package app.parse;

import java.util.Locale;

import eventtypes.ErrorEvent;
import eventtypes.PlaybackEventType;

import events.BufferingEvent;
import app.player.event.FirstFrameEvent;
import events.IdleEvent;
import events.PauseEvent;
import events.PlayEvent;
import events.PlaybackCompleteEvent;
import events.PlaybackRateChangedEvent;
import playlist.tags.PlayerEvent;
import events.WarningEvent;

import player.bridge.PlaybackState;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final PlaybackEventType type =
                (PlaybackEventType) eventType;

        switch (type) {
            case PLAY:
                // PLAY, PAUSE, IDLE and BUFFER all reuse previousState and differ only in which
                // event class they build.
                PlaybackState previousState = parseOldState(eventData);
                return new PlayEvent(previousState);
            case PAUSE:
                previousState = parseOldState(eventData);
                return new PauseEvent(previousState);
            case IDLE:
                previousState = parseOldState(eventData);
                return new IdleEvent(previousState);
            case BUFFER:
                previousState = parseOldState(eventData);
                return new BufferingEvent(previousState);
            case COMPLETE:
                return new PlaybackCompleteEvent();
            case FIRST_FRAME:
                // loadTime falls back to 0 when absent.
                final double position = eventData.optDouble("loadTime", 0);
                return new FirstFrameEvent(position);
            case ERROR:
                final String message = eventData.optString("message", "");
                // An absent exceptionIdentifier becomes -1, and an absent message becomes an empty
                // string.
                final int exceptionIdentifier = eventData.optInt("exceptionIdentifier", -1);
                return new ErrorEvent(message, exceptionIdentifier);
            case WARNING:
                final String warning = eventData.optString("message", "");
                return new WarningEvent(warning);
            case PLAYBACK_RATE_CHANGED:
                // Unlike the optional reads above, getDouble throws JSONException when
                // playbackRate is absent or not numeric.
                final double rate = eventData.getDouble("playbackRate");
                return new PlaybackRateChangedEvent(rate);
            default:
                return null;

        }
    }

    /**
     * Uppercases oldstate with Locale.US and looks up the matching PlaybackState constant; for
     * example, "paused" is looked up as "PAUSED". The fixed locale keeps the device language from
     * changing the case mapping. A missing key throws JSONException, and a name with no matching
     * constant makes valueOf throw IllegalArgumentException.
     */
    private static PlaybackState parseOldState(final JSONObject eventData)
            throws JSONException {
        final String oldstate = eventData.getString("oldstate");
        return PlaybackState.valueOf(
                oldstate.toUpperCase(Locale.US));
    }
}
