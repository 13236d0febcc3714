/*
 * Commands a player implementation accepts. They cover playback control and seeking, playlist
 * position, rate, volume, mute, captions, quality, skin, fullscreen and controls, and teardown
 * through stop, reset and dispose.
 */
package player.bridge;

import java.util.List;

public interface JsPlayerApi {
    void setPlaybackRates(List<Float> list);

    void setConfig(String configurationProperty, String value);

    void setCaptions(boolean show);

    void dispose();

    void stop();

    void setCurrentItem(int index);

    void setPlaybackRate(double rate);

    void setVolume(float volume);

    void setSkin(String skin);

    void play();

    void pause();

    void setMute(boolean mute);

    void previous();

    void setFullscreen(boolean enable);

    void seek(int position);

    void setControls(boolean enable);

    void setQuality(int qualityLevel);

    void next();

    void reset();
}
