/*
 * Holds the player skin settings: a name, a custom skin URL, and string values for the control
 * bar, time slider, menus and tooltips. toJson groups these values into one nested object per UI
 * area and adds a group only when at least one of its values is set. Instances come from the
 * builder's TypedArray constructor, which reads every field as a string, or from the copy
 * constructor.
 */
package config;

import android.content.res.TypedArray;

import org.json.JSONException;
import org.json.JSONObject;

import app.webview.JsonConvertible;
import res.StyleableAttributes;

/**
 * Settings for the player skin
 */
public class SkinConfig implements JsonConvertible {
    /**
     * Every field is optional; null means the matching layout attribute was not set.
     */
    private String controlbarBackground;
    private String controlbarIcons;
    private String controlbarIconsActive;
    private String controlbarText;
    private String menusBackground;
    private String menusText;
    private String menusTextActive;
    private String name;
    private String timesliderProgress;
    private String timesliderRail;
    private String tooltipsBackground;
    private String tooltipsText;
    private String url;

    /**
     * Private so that instances are made through build(); the thirteen fields are copied one to
     * one from the builder.
     */
    private SkinConfig(final SkinConfig.SkinConfigBuilder builder) {
        this.name = builder.name;
        this.url = builder.url;
        this.controlbarText = builder.controlbarText;
        this.controlbarIcons = builder.controlbarIcons;
        this.controlbarIconsActive = builder.controlbarIconsActive;
        this.controlbarBackground = builder.controlbarBackground;
        this.timesliderProgress = builder.timesliderProgress;
        this.timesliderRail = builder.timesliderRail;
        this.menusText = builder.menusText;
        this.menusTextActive = builder.menusTextActive;
        this.menusBackground = builder.menusBackground;
        this.tooltipsText = builder.tooltipsText;
        this.tooltipsBackground = builder.tooltipsBackground;
    }

    /**
     * URL of a custom skin.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Will convert all set values in the SkinConfig to a playerConfigJSON
     */
    @Override public JSONObject toJson() {
        // Empty when nothing is set, which lets PlayerConfig skip the skin key.
        final JSONObject configJson = new JSONObject();

        // Each flag is true when any member of its group is set. For example, if only
        // timesliderRail is set, hasTimeslider is true and a timeslider object with just a "rail"
        // key is written, while the other three groups are left out.
        final boolean hasControlbar = !(controlbarText == null && controlbarIcons == null && controlbarIconsActive == null && controlbarBackground == null);
        final boolean hasTimeslider = !(timesliderProgress == null && timesliderRail == null);
        final boolean hasMenus = !(menusText == null && menusTextActive == null && menusBackground == null);
        final boolean hasTooltips = !(tooltipsText == null && tooltipsBackground == null);
        try {
            // putOpt drops a null name or url; the group objects below use put because they are
            // never null.
            configJson.putOpt("name", name);
            configJson.putOpt("url", url);
            if (hasControlbar) {
                JSONObject controlBarTypes = new JSONObject();
                // Inside a group, putOpt again skips unset members, so a group holds only the keys
                // that have values.
                controlBarTypes.putOpt("text", controlbarText);
                controlBarTypes.putOpt("icons", controlbarIcons);
                controlBarTypes.putOpt("iconsActive", controlbarIconsActive);
                controlBarTypes.putOpt("background", controlbarBackground);
                configJson.put("controlbar", controlBarTypes);
            }
            if (hasTimeslider) {
                JSONObject timeslider = new JSONObject();
                timeslider.putOpt("progress", timesliderProgress);
                timeslider.putOpt("rail", timesliderRail);
                configJson.put("timeslider", timeslider);
            }
            if (hasMenus) {
                JSONObject menus = new JSONObject();
                menus.putOpt("text", menusText);
                menus.putOpt("textActive", menusTextActive);
                menus.putOpt("background", menusBackground);
                configJson.put("menus", menus);
            }
            if (hasTooltips) {
                JSONObject tooltips = new JSONObject();
                tooltips.putOpt("text", tooltipsText);
                tooltips.putOpt("background", tooltipsBackground);
                configJson.put("tooltips", tooltips);
            }
            // Returned from inside the try so that the catch branch can return null instead.
            return configJson;
        } catch (JSONException ex) {
            // On failure the caller gets null rather than a partial object.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Copy constructor
     */
    public SkinConfig(final SkinConfig skin) {
        this.name = skin.name;
        this.url = skin.url;
        this.controlbarText = skin.controlbarText;
        this.controlbarIcons = skin.controlbarIcons;
        this.controlbarIconsActive = skin.controlbarIconsActive;
        this.controlbarBackground = skin.controlbarBackground;
        this.timesliderProgress = skin.timesliderProgress;
        this.timesliderRail = skin.timesliderRail;
        this.menusText = skin.menusText;
        this.menusTextActive = skin.menusTextActive;
        this.menusBackground = skin.menusBackground;
        this.tooltipsText = skin.tooltipsText;
        this.tooltipsBackground = skin.tooltipsBackground;
    }

    public static class SkinConfigBuilder {
        private String name;
        private String url;
        private String controlbarText;
        private String controlbarIcons;
        private String controlbarIconsActive;
        private String controlbarBackground;
        private String timesliderProgress;
        private String timesliderRail;
        private String menusText;
        private String menusTextActive;
        private String menusBackground;
        private String tooltipsText;
        private String tooltipsBackground;

        /**
         * Reads all thirteen attributes with getString, which gives null when an attribute is
         * absent. An all-null skin serializes to an empty object that PlayerConfig skips.
         */
        public SkinConfigBuilder(final TypedArray typedArray) {
            this.name = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_name);
            this.url = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_url);
            this.controlbarText = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_controlbar_text);
            this.controlbarIcons = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_controlbar_icons);
            this.controlbarIconsActive = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_controlbar_iconsActive);
            this.controlbarBackground = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_controlbar_background);
            this.timesliderProgress = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_timeslider_progress);
            this.timesliderRail = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_timeslider_rail);
            this.menusText = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_menus_text);
            this.menusTextActive = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_menus_textActive);
            this.menusBackground = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_menus_background);
            this.tooltipsText = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_tooltips_text);
            this.tooltipsBackground = typedArray.getString(StyleableAttributes.JWPlayerView_jw_skin_tooltips_background);
        }

        /**
         * Each call creates a new SkinConfig from the builder's current values.
         */
        public SkinConfig build() { return new SkinConfig(this); }

    }
}
