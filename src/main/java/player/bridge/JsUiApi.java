/*
 * Interface to a UI layer. It exposes the player command API and sends ad, playlist and generic
 * events, data, commands and messages as strings. It also drives lifecycle through init, reload
 * and release, and flags such as autoplay, casting, visibility and mute.
 */
package player.bridge;

public interface JsUiApi {
    JsPlayerApi getPlayerApi();

    void sendAdEvent(String str, String str2, String str3, String str4, String str5);

    void sendCommand(String str);

    void sendData(String str, String str2);

    void sendEvent(String str, String str2, String str3);

    void sendMessage(String str);

    void sendPlaylistEvent(String str, String str2, String str3, String str4);

    void init();

    void reload();

    void release();

    void setAutoplay(boolean bool);

    void setCasting(boolean enable);

    void setEnabled(boolean enabled);

    void setFullscreenMode(boolean visible);

    void setMuted(boolean muted);

    void setReady(boolean ready);

    void setVisible(boolean isVisible);
}
