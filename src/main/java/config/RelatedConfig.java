/*
 * Holds the related-content options read from layout attributes and serializes them into the
 * object that PlayerConfig nests under "related". Instances come only from the builder's
 * TypedArray constructor or from the copy constructor; there are no setters, so values are fixed
 * once built.
 */
package config;

import android.content.res.TypedArray;

import org.json.JSONException;
import org.json.JSONObject;

import app.webview.AttributeReader;
import app.webview.JsonConvertible;
import res.StyleableAttributes;

/**
 * Settings for related content.
 */
@SuppressWarnings("SameParameterValue")
public final class RelatedConfig implements JsonConvertible {

    /**
     * Each field stays null unless its layout attribute is set.
     */
    private String onComplete;
    private String autoplayMessage;
    private String onClick;
    private String file;
    private String displayMode;
    private Integer autoplayTimer;

    /**
     * putOpt skips null fields, so only attributes present in the layout appear. With none set the
     * object is empty, and PlayerConfig leaves it out.
     */
    @Override
    public JSONObject toJson() {
        final JSONObject configJson = new JSONObject();
        try {
            configJson.putOpt("file", file);
            configJson.putOpt("displayMode", displayMode);
            configJson.putOpt("oncomplete", onComplete);
            configJson.putOpt("onclick", onClick);
            configJson.putOpt("autoplaytimer", autoplayTimer);
            configJson.putOpt("autoplaymessage", autoplayMessage);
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
     * RelatedConfigBuilder is builder class that guides instantiation of relatedConfig objects.
    */
    public static class RelatedConfigBuilder {

        private String onComplete;
        private String autoplayMessage;
        private String onClick;
        private String file;
        private String displayMode;
        private Integer autoplayTimer;

        /**
         * getString gives null for absent attributes; the autoplay timer is read as an integer
         * through AttributeReader.
         */
        public RelatedConfigBuilder(final TypedArray typedArray) {
            this.file = typedArray.getString(StyleableAttributes.JWPlayerView_jw_related_file);
            this.displayMode = typedArray.getString(StyleableAttributes.JWPlayerView_jw_related_displayMode);
            this.onComplete = typedArray.getString(StyleableAttributes.JWPlayerView_jw_related_onComplete);
            this.onClick = typedArray.getString(StyleableAttributes.JWPlayerView_jw_related_onClick);
            this.autoplayTimer = AttributeReader.readInteger(typedArray, StyleableAttributes.JWPlayerView_jw_related_autoplayTimer);
            this.autoplayMessage = typedArray.getString(StyleableAttributes.JWPlayerView_jw_related_autoplayMessage);
        }

        public RelatedConfig build() {
            return new RelatedConfig(this);
        }

    }

    /**
     * Private so that instances are made through build(); the fields are copied one to one from
     * the builder.
     */
    private RelatedConfig(final RelatedConfigBuilder builder) {
        this.file = builder.file;
        this.displayMode = builder.displayMode;
        this.onComplete = builder.onComplete;
        this.onClick = builder.onClick;
        this.autoplayTimer = builder.autoplayTimer;
        this.autoplayMessage = builder.autoplayMessage;

    }

    /**
     * Copy constructor
    */
    public RelatedConfig(final RelatedConfig relatedConfig) {
        this.file = relatedConfig.file;
        this.displayMode = relatedConfig.displayMode;
        this.onComplete = relatedConfig.onComplete;
        this.onClick = relatedConfig.onClick;
        this.autoplayTimer = relatedConfig.autoplayTimer;
        this.autoplayMessage = relatedConfig.autoplayMessage;
    }

}
