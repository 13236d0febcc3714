/*
 * Declares the surface a WebView player exposes to the rest of the bridge. It covers playback
 * control, configuration setters, provider selection, and event and script delivery to the page.
 * It also gives access to helpers such as analytics, the ad controller and the UI command API.
 * Array senders pair a key with a JSONArray, and all but sendNamedArray also take an int.
 */
package player.bridge;

import java.util.List;

import org.json.JSONArray;

import ads.timing.AdController;
import ads.timing.ProviderType;
import analytics.KeyInfo;
import app.quality.QualityLevel;
import config.PlayerConfig;

public interface PlayerEvents {

    void clearPlaylistCallback();

    ProviderType getProvider();

    PlayerConfig getPlayerConfig();

    void seekTo(double position);

    void evaluateScript(String script);

    void setMediaUrl(String mediaUrl);

    void setPropertyValue(String propertyName, String propertyValue);

    void setPlaylistItem(String pageUri);

    void removeScript(String idValue);

    void setDebugTag(String debugTag);

    void setLabel(String label);

    void setFullscreen(boolean fullscreen);

    KeyInfo getAnalytics();

    void setResolution(String resolution);

    void setConfigState(MainPresenter configState);

    void setCaptionStyle(String captionStyle);

    void sendNamedArray(String arrayKey, JSONArray jsonArray);

    void playNext();

    void sendFlaggedEvent(String tag, boolean flag1, QualityLevel qualityLevel, String logTag);

    void startPlayback();

    void selectCaptions(String captions);

    void showPreview();

    void setAdClientId(String adTagParameter);

    void addCallback(String propertyName, EventCallback eventCallback);

    boolean isCastAvailable();

    void setControlsVisible(boolean visible);

    void setProvider(ProviderType providerType);

    void setAdTag(String adTagUrl);

    void stopPlayback();

    void applyConfig(PlayerConfig playerConfig, boolean forceProvider);

    void setAdEnabled(boolean adEnabled);

    void setVastTag(String vastTag);

    void clearListeners();

    void sendTrackArray(String propertyKey, JSONArray jsonArray, int eventType);

    void skipAd();

    void setPosterUrl(String posterUrl);

    void sendDoubleEvent(String propertyKey, double value);

    /**
     * The returned JsUiApi also yields the player command API through its getPlayerApi, so one
     * call reaches both sets of page commands.
     */
    JsUiApi getJsUiApi();

    void setCuePoints(List<Float> positions);

    void resume();

    void setMuted(boolean muted);

    void sendCaptionArray(String propertyKey, JSONArray jsonArray, int eventType);

    void sendDoubleProperty(String key, double value);

    void sendLevelArray(String eventName, JSONArray jsonArray, int property);

    void setPlaylistCallback(String name);

    void advance();

    void sendFloatEvent(String propertyKey, float value);

    /**
     * The provider type is passed in explicitly, so a caller can ask for a provider other than the
     * one getProvider reports.
     */
    AdController getProviderAdapter(ProviderType providerType);

    void sendOptionArray(String propertyKey, JSONArray jsonArray, int eventType);

    PlayerState getPlaybackController();

    void sendPlaylistArray(String propertyKey, JSONArray jsonArray, int eventType);

    void loadSource(String baseUri);

    void triggerEvent(String message, String eventData);

    void sendError(String message, Exception exception);

    void release();
}
