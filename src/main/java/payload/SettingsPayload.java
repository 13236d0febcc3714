/*
 * An advertising config that adds this payload's event JSON under "fwsettings" to the parent
 * class's JSON; copy duplicates it through the private copy constructor, sharing the same
 * EventPayload.
 */
package payload;

import org.json.JSONException;
import org.json.JSONObject;

import advertising.AdRequestBase;
import advertising.AdvertisingConfig;

public class SettingsPayload extends AdvertisingConfig {

    private static final String KEY_SETTINGS = "fwsettings";

    private final EventPayload settings;

    private SettingsPayload(SettingsPayload other) {
        super(other);
        settings = other.settings;
    }

    @Override
    public AdRequestBase copy() {
        return new SettingsPayload(this);
    }

    @Override
    public JSONObject toJson() {
        JSONObject saved = super.toJson();

        if (saved != null) {
            try {
                // putOpt skips a null value, so the key is absent when settings.toJson returns
                // null.
                saved.putOpt(KEY_SETTINGS, settings.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return saved;
    }
}
