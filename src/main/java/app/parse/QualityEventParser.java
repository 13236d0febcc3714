/*
 * Parses quality events into one of three results: a list of levels with the current selection, a
 * change of current level, or the visual quality with its mode, reason and optional level. Other
 * constants return null.
 */
package app.parse;

import java.util.List;

import app.quality.QualityLevel;

import eventtypes.QualityEventType;

import playlist.tags.PlayerEvent;
import events.QualityLevelsChangedEvent;
import events.QualityLevelsEvent;
import events.VisualQualityEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class QualityEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final QualityEventType type =
                (QualityEventType) eventType;

        switch (type) {
            case LEVELS: {
                final List<QualityLevel> levels = QualityLevel.listFromJson(eventData);
                // currentQuality defaults to -1 here but to 0 for LEVELS_CHANGED, so the two
                // events report an absent value differently.
                final int currentQuality = eventData.optInt("currentQuality", -1);
                return new QualityLevelsEvent(levels, currentQuality);
            }

            case LEVELS_CHANGED: {
                final int currentQuality = eventData.optInt("currentQuality", 0);
                return new QualityLevelsChangedEvent(currentQuality);
            }

            case VISUAL_QUALITY: {
                final String mode = eventData.optString("mode", "");
                // The comparison ignores case, so "Manual" gives MANUAL. Any other text gives
                // AUTO, including an absent mode, which reads as an empty string.
                final VisualQualityEvent.Mode playerMode =
                        mode.equalsIgnoreCase("manual")
                                ? VisualQualityEvent.Mode.MANUAL
                                : VisualQualityEvent.Mode.AUTO;

                final String reason = eventData.optString("reason", "");
                // Checked in order, ignoring case: "initial choice" gives INITIAL, "api" gives API
                // and "auto" gives AUTO; for example, "Initial Choice" gives INITIAL. An absent or
                // unrecognised reason gives UNKNOWN.
                final VisualQualityEvent.Reason playerReason =
                        reason.equalsIgnoreCase("initial choice")
                                ? VisualQualityEvent.Reason.INITIAL
                                : reason.equalsIgnoreCase("api")
                                ? VisualQualityEvent.Reason.API
                                : reason.equalsIgnoreCase("auto")
                                ? VisualQualityEvent.Reason.AUTO
                                : VisualQualityEvent.Reason.UNKNOWN;

                // optJSONObject returns null when level is missing or not an object, and the event
                // then carries a null level.
                final JSONObject levelJson = eventData.optJSONObject("level");
                final QualityLevel level = levelJson != null
                        ? QualityLevel.fromJson(levelJson)
                        : null;

                return new VisualQualityEvent(playerMode, playerReason, level);
            }

            default:
                return null;

        }
    }
}
