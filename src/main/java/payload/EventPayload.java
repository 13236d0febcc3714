/*
 * Holds the ids of one tracking event and turns them into a JSONObject, adding an optional map of
 * extra values under the "custom" key.
 */
package payload;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.webview.JsonConvertible;

public final class EventPayload implements JsonConvertible {

    private static final String KEY_NETWORK = "networkid";
    private static final String KEY_CUSTOM = "custom";
    private static final String KEY_MEDIA = "mediaid";
    private static final String KEY_SECTION = "sectionid";
    private static final String KEY_PROFILE = "profileid";
    private static final String KEY_SERVER = "serverid";

    private Integer networkId;
    private String serverId;
    private String profileId;
    private String sectionId;
    private String mediaId;
    private Map<String, String> extras;

    public EventPayload(Integer networkId, String serverId, String profileId, String sectionId, String mediaId) {
        this.networkId = networkId;
        this.serverId = serverId;
        this.profileId = profileId;
        this.sectionId = sectionId;
        this.mediaId = mediaId;
    }

    /**
     * Keeps the caller's map itself, so later changes to it appear in the next toJson.
     */
    public final void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // org.json's put removes the key for a null value, so null ids are left out; a payload
            // with only serverId "s1" yields {"serverid":"s1"}.
            json.put(KEY_NETWORK, networkId);
            json.put(KEY_SERVER, serverId);
            json.put(KEY_PROFILE, profileId);
            json.put(KEY_SECTION, sectionId);
            json.put(KEY_MEDIA, mediaId);

            if (extras != null) {
                json.put(KEY_CUSTOM, extras);
            }

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Callers get null instead of a partial object when a put throws.
        return null;
    }
}
