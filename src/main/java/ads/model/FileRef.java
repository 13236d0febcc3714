/*
 * Turns a JSON object's optional "file" string into a FileRef, passing null when no object is
 * given.
 */
package ads.model;

import org.json.JSONObject;

public class FileRef {
    public FileRef(String file) {
    }
    public static FileRef fromJson(JSONObject obj) {
        if (obj == null) {
            return new FileRef((String)null);
        } else {
            String file = obj.optString("file");
            return new FileRef(file);
        }
    }
}
