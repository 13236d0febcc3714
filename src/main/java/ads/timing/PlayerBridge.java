/*
 * Declares the player operations a WebView page can call from JavaScript; the @JavascriptInterface
 * annotation is what makes each method reachable once an implementing object is registered with
 * the WebView.
 */
package ads.timing;

import android.webkit.JavascriptInterface;

/**
 * Interface defining player methods exposed to JavaScript in a WebView.
 */
public interface PlayerBridge {

    @JavascriptInterface
    String getAudioTracks();

    @JavascriptInterface
    int getBufferPercentage();

    @JavascriptInterface
    int getCurrentAudioTrack();

    @JavascriptInterface
    float getCurrentPositionJS();

    @JavascriptInterface
    float getDurationJS();

    @JavascriptInterface
    float getPositionJS();

    @JavascriptInterface
    String getProviderId();

    @JavascriptInterface
    String getQualityLevels();

    @JavascriptInterface
    int getTickInterval();

    /**
     * ProviderRouter builds this string as a JSON object from the buffer, position, duration and
     * provider-id getters.
     */
    @JavascriptInterface
    String getWebTickData();

    @JavascriptInterface
    boolean isAudioFile();

    /**
     * ProviderRouter forwards all nine arguments, in this order, to the current controller.
     */
    @JavascriptInterface
    void load(String json, String path, String channelName, String func, String tag, boolean autoplay, float time, boolean b, float quality);

    @JavascriptInterface
    void mute(boolean mute);

    @JavascriptInterface
    void pause();

    @JavascriptInterface
    void play();

    @JavascriptInterface
    void seek(float time);

    @JavascriptInterface
    void setCurrentAudioTrack(int index);

    @JavascriptInterface
    void setCurrentQuality(int index);

    @JavascriptInterface
    boolean setFullscreen(boolean fullscreen);

    @JavascriptInterface
    void setPlaybackRate(float rate);

    @JavascriptInterface
    void setProviderId(String providerId);

    @JavascriptInterface
    void setSubtitlesTrack(int index);

    @JavascriptInterface
    void stop();

    /**
     * ProviderRouter answers this from whichever controller is current at the time of the call.
     */
    @JavascriptInterface
    boolean supports(String method);
}
