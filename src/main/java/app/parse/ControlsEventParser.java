/*
 * Maps control events to one of three results: the controls flag, a display click, or the control
 * bar's visibility. Any other constant gives null.
 */
package app.parse;

import playlist.tags.ControlBarVisibilityEvent;
import playlist.tags.ControlsEvent;
import playlist.tags.DisplayClickEvent;
import playlist.tags.PlayerEvent;

import app.player.event.ControlsEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsEventParser
implements EventParser {
    @Override
    public final PlayerEvent parse(Enum event, JSONObject json) throws JSONException {
        switch ((ControlsEventType)event) {
            case CONTROLS: {
                // controls falls back to false when absent, whereas visible below is required, and
                // a missing key makes the parse throw.
                boolean controls = json.optBoolean("controls", false);
                return new ControlsEvent(controls);
            }
            case DISPLAY_CLICK: {
                return new DisplayClickEvent();
            }
            case CONTROLBAR_VISIBILITY: {
                boolean visible = json.getBoolean("visible");
                return new ControlBarVisibilityEvent(visible);
            }
            default: {
                return null;
            }
        }
    }
}
