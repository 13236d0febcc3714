package app.webview;

import org.json.JSONObject;

/**
 * A configuration or model object that can write itself out as JSON for the web player.
 */
public interface JsonConvertible {

    /**
     * Returns an org.json object that the caller can write out as text.
     */
    JSONObject toJson();
}
