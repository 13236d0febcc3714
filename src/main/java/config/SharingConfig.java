/*
 * Holds the sharing options (link, code, heading and a site list) and serializes the ones that are
 * set into the object that PlayerConfig nests under "sharing". The builder fills link, code and
 * heading from layout attributes; the copy constructor duplicates an existing instance.
 */
package config;

import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.webview.JsonConvertible;
import res.StyleableAttributes;

/**
 * This object contains all parameters that can be used to show sharing UI on the
 * JWPlayerView. Create instances of this class through the nested SharingConfigBuilder.
 */
public final class SharingConfig implements JsonConvertible {

    /**
     * Double-brace initialization: an anonymous ArrayList subclass whose initializer adds three
     * site names.
     */
    private static final List<String> DEFAULT_SITES = new ArrayList<String>() {{
        add("facebook");
        add("twitter");
        add("email");
    }};

    private String link;

    private String code;

    private String heading;

    private List<String> sites;

    /**
     * Null fields are skipped by putOpt, so with no sharing attributes the result is empty and
     * PlayerConfig omits it.
     */
    @Override
    public JSONObject toJson() {
        final JSONObject configJson = new JSONObject();
        try {
            configJson.putOpt("link", link);
            configJson.putOpt("code", code);
            configJson.putOpt("heading", heading);
            configJson.putOpt("sites", sites);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configJson;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * SharingConfigBuilder is builder class that guides instantiation of sharingConfig objects.
     */
    public static class SharingConfigBuilder {

        private String link;

        private String code;

        private String heading;

        private List<String> sites;

        /**
         * Only link, code and heading are read; getString returns null for any the layout does not
         * set.
         */
        public SharingConfigBuilder(final TypedArray typedArray) {
            this.link = typedArray.getString(StyleableAttributes.JWPlayerView_jw_sharing_link);
            this.code = typedArray.getString(StyleableAttributes.JWPlayerView_jw_sharing_code);
            this.heading = typedArray.getString(StyleableAttributes.JWPlayerView_jw_sharing_heading);
        }

        public SharingConfig build() {
            return new SharingConfig(this);
        }

    }

    /**
     * Private so that instances are made through build(); each field is taken from the builder as
     * is.
     */
    private SharingConfig(final SharingConfigBuilder builder) {
        this.link = builder.link;
        this.code = builder.code;
        this.heading = builder.heading;
        this.sites = builder.sites;
    }

    /**
     * Copy constructor
     */
    public SharingConfig(final SharingConfig sharingConfig) {
        this.link = sharingConfig.link;
        this.code = sharingConfig.code;
        this.heading = sharingConfig.heading;
        this.sites = sharingConfig.sites;
    }

}
