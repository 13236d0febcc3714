/*
 * Owns a playback session: it creates and holds the current PlayerEngine, carries session and
 * analytics listeners, attaches the playlist item's event bridge, and offers stop, clear, reset
 * and destroy for tearing state down.
 */
package ads.stream;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.util.Map;

import player.bridge.PlayerEvents;
import config.PlayerConfig;
import player.listeners.SessionListener;

public interface PlayerSession {

    void stopAll();

    void addListener(SessionListener listener);
    void removeListener(SessionListener listener);

    void addAnalyticsListener(AnalyticsListener listener);

    String getSessionId();

    PlayerEngine getPlayer();

    void setPlaylistItem(PlayerEvents event);

    PlayerEngine createPlayer(String sessionId, boolean autoAdvance, long playbackRangeStart, boolean autoStart, int version, Map<String, String> mimeTypes, float defaultPlaybackRate);

    void setAutoPlay(boolean autoStart);

    void clear();

    void reset();

    void destroy();

    void setEventListener(PlayerConfig config);

}
