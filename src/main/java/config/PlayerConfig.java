/*
 * Holds the options for an embedded player view and turns them into a JSON configuration object.
 * Values come in through the nested builder or through the copy constructor. The builder's
 * TypedArray constructor reads layout attributes and builds the captions, logo, skin, related and
 * sharing sub-configs from the same array. Boxed fields stay null when unset: the getters
 * substitute defaults, while toJson leaves those keys out. toJson writes fixed host keys first,
 * then the options that are set, then the non-empty sub-configs, then an advertising block that is
 * always present; toString and toJsonString both start from its result.
 */
package config;

import android.content.res.TypedArray;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ads.model.PlaylistItem;
import analytics.AnalyticsConfig;
import app.webview.AttributeReader;
import app.webview.JsonConvertible;
import app.webview.JsonFieldReader;
import res.StyleableAttributes;
import ads.AdRequestBase;
import ads.AdScheduleItem;
import ads.AdType;
import ads.AdvertisingConfig;

/**
 * This object contains all parameters that can be used to configure the
 * JWPlayerView. Create instances of this class through the nested PlayerConfigBuilder.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class PlayerConfig implements JsonConvertible {
    // Boxed so that null means the option was never set; getters map null to a default, and toJson
    // omits the key entirely.
    private Boolean allowCrossProtocolRedirects;
    private Boolean autostart;
    private Boolean controls;
    private Boolean displayDescription;
    private Boolean displayTitle;
    private String file;
    private String image;
    // Written only when nextUpOffsetPercentage is null, since the percentage form takes precedence
    // in toJson.
    private Integer nextUpOffset;
    private Integer nextUpOffsetPercentage;
    private Boolean nextUpDisplay;
    private Boolean mute;
    private Integer playlistIndex;
    private Boolean preload;
    private Boolean repeat;
    private String stretching;
    // Primitive, so it starts as false and is always written to the JSON, unlike the boxed
    // options.
    private boolean useTextureView;
    private RelatedConfig related;
    private SharingConfig sharing;
    private CaptionsConfig captions;
    private SkinConfig skin;
    private AdUrls logo;
    // Besides being serialized, the playlist is scanned by toJson, hasPlaylistTracks and
    // hasAdvertising for per-item DRM and ad settings.
    private List<PlaylistItem> playlist;

    // When null, toJson builds a default advertising block from the ad type derived from the
    // playlist instead.
    private AdRequestBase advertising;

    /**
     * Advertising configuration required for advertising.
     */
    public AdRequestBase getAdvertising() {
        return advertising;
    }

    /**
     * Flag to enable or disable cross protocol redirect (from http<-->https).
     */
    public boolean getAllowCrossProtocolRedirects() {
        // Null, meaning never set, reads as false.
        return (allowCrossProtocolRedirects != null) ? allowCrossProtocolRedirects : false;
    }

    /**
     * Whether the player starts playback on load (default: false).
     */
    public boolean getAutostart() {
        return (autostart != null) ? autostart : false;
    }

    /**
     * The player configuration options as a JSONObject
     */
    @Override public JSONObject toJson() {

        // Built fresh on every call, so the result reflects the current field values.
        JSONObject config = new JSONObject();

        try {
            // These host-level keys are written unconditionally with fixed values, so every
            // serialized config carries them whatever the user set.
            config.put("mobileSdk", true);
            config.put("backgroundLoading", false);
            config.put("base", ".");
            config.put("sdkplatform", "1");
            config.put("height", "100%");
            config.put("width", "100%");
            config.put("cookies", false);

            // putOpt ignores null values, so unset options are simply absent from the JSON.
            config.putOpt("file", file);
            config.putOpt("image", image);
            config.putOpt("mute", mute);
            config.putOpt("autostart", autostart);
            // The percentage wins when both are set: nextUpOffsetPercentage 25 yields the string
            // "25%". Otherwise nextUpOffset, say 10, is written as the number 10, or omitted if it
            // is null too.
            if (nextUpOffsetPercentage == null) {
                config.putOpt("nextupoffset", nextUpOffset);
            } else {
                config.putOpt("nextupoffset", String.valueOf(nextUpOffsetPercentage) + "%");
            }
            config.putOpt("repeat", repeat);
            config.putOpt("controls", controls);
            config.putOpt("displaytitle", displayTitle);
            config.putOpt("displaydescription", displayDescription);
            config.putOpt("stretching", stretching);
            config.putOpt("nextUpDisplay", nextUpDisplay);
            // Only an explicit false produces "none". Both null and true produce "auto", so the
            // preload key is always present.
            config.put("preload", preload != null && !preload ? "none" : "auto");
            // The playlist goes through JsonFieldReader to become a JSON array; playlistIndex is
            // passed through unchanged.
            config.putOpt("playlist", JsonFieldReader.toJsonArray(playlist));
            config.putOpt("playlistIndex", playlistIndex);
            config.put("useTextureView", useTextureView);

            // Each sub-config is added only if it exists and serializes to at least one key. A
            // sub-config built from a TypedArray with none of its attributes set therefore adds no
            // empty block.
            if (captions != null) {
                final JSONObject captionsJson = captions.toJson();
                if (captionsJson.length() > 0) {
                    config.putOpt("captions", captionsJson);
                }
            }
            if (logo != null) {
                final JSONObject logoJson = logo.toJson();
                if (logoJson.length() > 0) {
                    config.putOpt("logo", logoJson);
                }
            }
            if (skin != null) {
                final JSONObject skinJson = skin.toJson();
                if (skinJson.length() > 0) {
                    config.putOpt("skin", skinJson);
                }
            }
            if (related != null) {
                final JSONObject relatedJson = related.toJson();
                if (relatedJson.length() > 0) {
                    config.putOpt("related", relatedJson);
                }
            }
            if (sharing != null) {
                final JSONObject sharingJson = sharing.toJson();
                if (sharingJson.length() > 0) {
                    config.putOpt("sharing", sharingJson);
                }
            }

            // The ad type starts as VAST. Without an explicit advertising config, each playlist
            // item may overwrite it: a first schedule entry with a type gives that type, otherwise
            // FW settings give FW, otherwise IMA DAI settings give IMA_DAI. There is no break, so
            // the last matching item decides; for items [FW settings, IMA DAI settings] the result
            // is IMA_DAI.
            AdType adType = AdType.VAST;
            if (advertising == null && playlist != null && !playlist.isEmpty()) {
                for (PlaylistItem playlistItem : playlist) {
                    List<AdScheduleItem> adSchedule = playlistItem.getAdSchedule();
                    if (adSchedule != null && !adSchedule.isEmpty() && adSchedule.get(0).getAdType() != null) {
                        adType = adSchedule.get(0).getAdType();
                    } else if (playlistItem.getFwSettings() != null) {
                        adType = AdType.FW;
                    } else if (playlistItem.getImaDaiSettings() != null) {
                        adType = AdType.IMA_DAI;
                    }

                }
            }

            // The advertising key is therefore always written, either as the explicit config's
            // JSON or as a default AdvertisingConfig carrying the derived type.
            JSONObject advertisingConfig = advertising != null ? advertising.toJson()
                    : new AdvertisingConfig(adType, null).toJson();

            config.putOpt("advertising", advertisingConfig);
            config.putOpt("allowCrossProtocolRedirectsSupport", allowCrossProtocolRedirects);
        } catch (final JSONException error) {
            error.printStackTrace();
        }

        return config;
    }

    /**
     * Settings for the Closed Captioning / subtitles tracks.
     */
    public CaptionsConfig getCaptions() {
        return captions;
    }

    /**
     * Whether the player's UI controls are shown (default: true)
     */
    public boolean getControls() {
        // Defaults to true when unset, unlike the other boolean getters, which default to false.
        return (controls != null) ? controls : true;
    }

    /**
     * Video file URL.
     */
    public String getFile() {
        return file;
    }

    /**
     * Image URL to be displayed as thumbnail prior to player load.
     */
    public String getImage() {
        return image;
    }

    /**
     * Settings for the player logo.
     */
    public AdUrls getLogo() { return logo; }

    /**
     * Start the player muted
     */
	public boolean getMute() {
        return (mute != null) ? mute : false;
    }

    /**
     * The playlist items.
     */
    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    /**
     * Settings for the player skin/theme.
     */
    public SkinConfig getSkin() {
        return skin;
    }

    /**
     * How the video should fit in the viewable area of the player (default: uniform)
     */
    public String getStretching() {
        // Returns "uniform" when unset, but toJson still omits the stretching key in that case.
        return (stretching != null) ? stretching : "uniform";
    }

    /**
     * Whether the player starts playback on load.
     */
    public void setAutostart(final Boolean autostart) {
        // Passing null returns the option to the unset state, so toJson drops the autostart key.
        this.autostart = autostart;
    }

    /**
     * Sets Captions
     */
    public void setCaptions(CaptionsConfig captions) { this.captions = captions; }

    /**
     * Whether the player's UI controls are shown (default: true)
     */
    public void setControls(final Boolean controls) {
        this.controls = controls;
    }

    /**
     * Image URL to be displayed as thumbnail prior to player load.
     */
    public void setImage(final String image) {
        this.image = image;
    }

    /**
     * Start the player muted
     */
    public void setMute(final Boolean mute) {
        this.mute = mute;
    }

    /**
     * Sets playlist
     */
	public void setPlaylist(final List<PlaylistItem> playlist) {
        // The list reference is stored as given; later changes to that list show up in the next
        // toJson call.
        this.playlist = playlist;
    }


    /**
     * The player configuration as a JSON string, extended with localization, analytics and plugin settings.
     */
    public String toJsonString(AnalyticsConfig analytics, IntlConfig config) {

        // Starts from toJson and adds three keys: intl, analytics, and a plugins object holding an
        // empty "internal" object. Both arguments are dereferenced, so neither may be null.
        JSONObject temp = toJson();
        try {
            JSONObject plugins = new JSONObject();
            plugins.put("internal", new JSONObject());

            temp.put("intl", config.toJson());
            temp.put("analytics", analytics.toJson());
            temp.put("plugins", plugins);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return temp.toString();
    }

    /**
     * String representation of player configuration options.
     */
    @Override public String toString() {
        // Serializes without the intl, analytics and plugins keys that toJsonString adds.
        return toJson().toString();
    }

    /**
     * Flag to select a TextureView / SurfaceView.
     */
    public boolean getUseTextureView() {
        return useTextureView;
    }

    /**
     * PlayerConfigBuilder is builder class that guides instantiation of PlayerConfig objects.
     */
    public static class PlayerConfigBuilder {
        private String file;
        private String image;
        private Boolean mute;
        private Boolean autostart;
        private Integer nextUpOffset;
        private Integer nextUpOffsetPercentage;
        private Boolean repeat;
        private Boolean controls;
        private Boolean displayTitle;
        private Boolean displayDescription;
        private String stretching;
        private Boolean nextUpDisplay;
        private Boolean preload;
        private List<PlaylistItem> playlist;
        private Integer playlistIndex;
        private CaptionsConfig captions;
        private AdUrls logo;
        private SkinConfig skin;
        private RelatedConfig related;
        private SharingConfig sharing;
        private AdRequestBase advertising;
        private Boolean allowCrossProtocolRedirects;
        private boolean useTextureView;
        private AdOptions adOptions;

        public PlayerConfigBuilder() {
        }

        public PlayerConfigBuilder withAllowCrossProtocolRedirects(Boolean allowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
            return this;
        }

        public PlayerConfigBuilder withAutostart(Boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current fields, so the builder can be
         * reused. The playlist list reference is handed over as is.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }

        public PlayerConfigBuilder withPlaylist(final List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        /**
         * Strings come straight from TypedArray.getString, which gives null for attributes the
         * layout does not set; booleans and integers go through AttributeReader. The five
         * sub-configs are always built here, even when none of their attributes are present, and
         * toJson later drops any that serialize empty.
         */
        public PlayerConfigBuilder(final TypedArray typedArray) {
            this.file = typedArray.getString(StyleableAttributes.JWPlayerView_jw_file);
            this.image = typedArray.getString(StyleableAttributes.JWPlayerView_jw_image);
            this.mute = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_mute);
            this.autostart = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_autostart);
            this.nextUpOffset = AttributeReader.readInteger(typedArray, StyleableAttributes.JWPlayerView_jw_nextUpOffset);
            this.nextUpOffsetPercentage = AttributeReader.readInteger(typedArray, StyleableAttributes.JWPlayerView_jw_nextUpOffsetPercentage);
            this.repeat = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_repeat);
            this.controls = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_controls);
            this.displayTitle = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_display_title);
            this.displayDescription = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_display_description);
            this.stretching = typedArray.getString(StyleableAttributes.JWPlayerView_jw_stretching);
            this.nextUpDisplay = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_nextUpDisplay);
            this.preload = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_preload);
            this.allowCrossProtocolRedirects = AttributeReader.readBoolean(typedArray, StyleableAttributes.JWPlayerView_jw_allow_cross_protocol_redirects);
            this.playlistIndex = AttributeReader.readInteger(typedArray, StyleableAttributes.JWPlayerView_jw_playlist_index);
            this.captions = new CaptionsConfig.CaptionsBuilder(typedArray).build();
            this.logo = new AdUrls.LogoConfigBuilder(typedArray).build();
            this.skin = new SkinConfig.SkinConfigBuilder(typedArray).build();
            this.related = new RelatedConfig.RelatedConfigBuilder(typedArray).build();
            this.sharing = new SharingConfig.SharingConfigBuilder(typedArray).build();
        }
    }

    // Private so that instances are made only through build(); each builder field is assigned one
    // to one.
    private PlayerConfig(final PlayerConfigBuilder builder) {
        this.file = builder.file;
        this.image = builder.image;
        this.mute = builder.mute;
        this.autostart = builder.autostart;
        this.nextUpOffset = builder.nextUpOffset;
        this.nextUpOffsetPercentage = builder.nextUpOffsetPercentage;
        this.repeat = builder.repeat;
        this.controls = builder.controls;
        this.displayTitle = builder.displayTitle;
        this.displayDescription = builder.displayDescription;
        this.stretching = builder.stretching;
        this.nextUpDisplay = builder.nextUpDisplay;
        this.preload = builder.preload;
        this.playlist = builder.playlist;
        this.playlistIndex = builder.playlistIndex;
        this.captions = builder.captions;
        this.logo = builder.logo;
        this.skin = builder.skin;
        this.related = builder.related;
        this.sharing = builder.sharing;
        this.advertising = builder.advertising;
        final AdOptions adOptions = builder.adOptions;
        this.allowCrossProtocolRedirects = builder.allowCrossProtocolRedirects;
        this.useTextureView = builder.useTextureView;
    }

    /**
     * Copy constructor
     */
    public PlayerConfig(final PlayerConfig playerConfig) {
        this.file = playerConfig.file;
        this.image = playerConfig.image;
        this.mute = playerConfig.mute;
        this.autostart = playerConfig.autostart;
        this.nextUpOffset = playerConfig.nextUpOffset;
        this.nextUpOffsetPercentage = playerConfig.nextUpOffsetPercentage;
        this.repeat = playerConfig.repeat;
        this.controls = playerConfig.controls;
        this.displayTitle = playerConfig.displayTitle;
        this.displayDescription = playerConfig.displayDescription;
        this.stretching = playerConfig.stretching;
        this.nextUpDisplay = playerConfig.nextUpDisplay;
        this.preload = playerConfig.preload;
        this.playlist = PlaylistItem.copyList(playerConfig.playlist);
        this.playlistIndex = playerConfig.playlistIndex;
        this.captions = (playerConfig.captions != null) ? new CaptionsConfig(playerConfig.captions) : null;
        this.logo = (playerConfig.logo != null) ? new AdUrls(playerConfig.logo) : null;
        this.skin = (playerConfig.skin != null) ? new SkinConfig(playerConfig.skin) : null;
        this.related = (playerConfig.related != null) ? new RelatedConfig(playerConfig.related) : null;
        this.sharing = (playerConfig.sharing != null) ? new SharingConfig(playerConfig.sharing) : null;
        this.advertising = (playerConfig.advertising != null) ? playerConfig.advertising.copy() : null;
        this.allowCrossProtocolRedirects = playerConfig.allowCrossProtocolRedirects;
        this.useTextureView = playerConfig.useTextureView;
    }

    /**
     * Returns true if any playlist item has a DRM configuration.
     */
    public boolean hasPlaylistTracks() {
        // A null playlist gives false; otherwise the loop stops at the first item with a DRM
        // config.
        boolean hasPlaylistTracks = false;
            if (playlist != null) {
                for (PlaylistItem playlistItem : playlist) {
                    if (playlistItem.getDrmConfig() != null) {
                        hasPlaylistTracks = true;
                        break;
                    }
                }
            }
        return hasPlaylistTracks;
    }

    /**
     * Returns true if advertising is configured, either for the player or on any playlist item.
     */
    public boolean hasAdvertising() {
        // An explicit advertising config answers at once. Otherwise any playlist item with a
        // non-null ad schedule counts, even an empty one, whereas toJson needs a non-empty
        // schedule to take an ad type from it. FW or IMA DAI settings alone do not count here.
        boolean hasAds = false;
        if (advertising != null) {
            hasAds = true;
        } else if (playlist != null) {
            for (PlaylistItem playlistItem : playlist) {
                List<AdScheduleItem> adSchedulesList = playlistItem.getAdSchedule();
                if (adSchedulesList != null) {
                    hasAds = true;
                    break;
                }
            }
        }
        return hasAds;
    }
}
