/*
 * Describes one alternative media source of a playlist item: its file URL, label, default flag,
 * format and optional HTTP headers. fromJson reads these from JSON, resolving the format from an
 * explicit "type" name and falling back to the file's extension, and toJson writes them back with
 * the type in lower case. copyList and the copy constructor duplicate sources, each with its own
 * header map.
 */
package ads.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.webview.JsonConvertible;

public class PlaylistSource implements JsonConvertible {
    private String file;
    private String label;
    private boolean isDefault;
    private SourceType type;
    private Map<String, String> httpHeaders;

    /**
     * The header map is stored as given, not copied.
     */
    public PlaylistSource(String file, String label, boolean isDefault, SourceType type, Map<String, String> httpHeaders) {
        this.file = file;
        this.label = label;
        this.isDefault = isDefault;
        this.type = type;
        this.httpHeaders = httpHeaders;
    }

    /**
     * Only the header map needs copying since the strings and enum are immutable; a null map stays
     * null.
     */
    public PlaylistSource(PlaylistSource original) {
        this.file = original.file;
        this.label = original.label;
        this.isDefault = original.isDefault;
        this.type = original.type;
        Map<String, String> headerTemp = null;
        if (original.getHttpHeaders() != null) {
            headerTemp = new HashMap();

            for (Map.Entry<String, String> entry : original.getHttpHeaders().entrySet()) {
                headerTemp.put(entry.getKey(), entry.getValue());
            }
        }

        this.httpHeaders = headerTemp;
    }

    /**
     * Null in gives null out; otherwise every source is copied with its own header map.
     */
    public static List<PlaylistSource> copyList(List<PlaylistSource> original) {
        if (original == null) {
            return null;
            } else {
                ArrayList copies = new ArrayList();
                Iterator iterator = original.iterator();

                while (iterator.hasNext()) {
                PlaylistSource source = (PlaylistSource) iterator.next();
                copies.add(new PlaylistSource(source));
            }

                return copies;
                }
            }

    public static PlaylistSource fromJsonString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return fromJson(jsonObject);
    }

    /**
     * "file" is required and getString throws without it; "label", "default" and "httpheaders" are
     * optional. The "type" value is upper-cased and matched by name, and an unknown name such as
     * "video/mp4" falls back to the URL extension.
     */
    public static PlaylistSource fromJson(JSONObject jsonObject) throws JSONException {
        String file = jsonObject.getString("file");
        String label = jsonObject.optString("label", null);
        boolean isDefault = jsonObject.optBoolean("default", false);
        SourceType type;
        if (jsonObject.has("type")) {
            type = typeFromName(jsonObject.getString("type").toUpperCase(Locale.US));
            if (type == null) {
                type = typeFromUrl(file);
            }
        } else {
            type = typeFromUrl(file);
        }

        Map<String, String> headerTemp = null;
        if (jsonObject.has("httpheaders")) {
            headerTemp = new HashMap<>();
            JSONObject headers = jsonObject.getJSONObject("httpheaders");
            Iterator iterator = headers.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = headers.getString(key);
                headerTemp.put(key, value);
            }
        }

        return new PlaylistSource(file, label, isDefault, type, headerTemp);
    }

    /**
     * Captures the characters after the last dot that comes before any '?' or '#', then maps them
     * by name: for "stream/master.m3u8?token=1" the group is "m3u8", giving HLS. When the path has
     * no extension, a dot elsewhere, such as in the host name, is captured instead and usually
     * maps to null.
     */
    public static SourceType typeFromUrl(String urlPath) {
        String regex = "^[^?#]+\\.([a-zA-Z0-9_]+)[\\?|#]?.*$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(urlPath);
        return matcher.find() ? typeFromName(matcher.group(1).toUpperCase()) : null;
    }

    /**
     * The aliases are checked first, so "m3u8" resolves to HLS rather than the deprecated M3U8
     * constant; any other name matches a constant case-insensitively, and an unknown name returns
     * null.
     */
    public static SourceType typeFromName(String name) {
        if ("m3u8".equalsIgnoreCase(name) || "application/x-mpegurl".equalsIgnoreCase(name)) {
            name = SourceType.HLS.name();
        }

        SourceType[] types = SourceType.values();

        for (SourceType st : types) {
            if (st.name().equalsIgnoreCase(name)) {
                return st;
            }
        }

        return null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // The type is written as its lower-case constant name, "default" is always written, and a
        // null header map leaves "httpheaders" out because put with null removes the key.
        try {
            json.putOpt("file", this.file);
            json.putOpt("label", this.label);
            json.put("default", this.isDefault);
            json.putOpt("type", this.type != null ? this.type.toString().toLowerCase(Locale.US) : null);
            if (this.httpHeaders != null) {
                json.put("httpheaders", new JSONObject(this.httpHeaders));
            } else {
                json.put("httpheaders", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Leaves all fields null and isDefault false.
     */
    public PlaylistSource() {
    }

    public String getFile() {
        return this.file;
    }

    public Map<String, String> getHttpHeaders() {
        return this.httpHeaders;
    }

    public SourceType getType() {
        return this.type;
    }
}
