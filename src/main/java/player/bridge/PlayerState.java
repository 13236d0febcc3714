/*
 * Read-only view of player state: position, playback state, captions, the current index and item
 * lookup, plus playing and availability flags.
 */
package player.bridge;

import java.util.List;

import app.track.Track;
import ads.model.PlaylistItem;

public interface PlayerState {
    double getPosition();

    PlaybackState getState();

    PlaylistItem getPlaylistItem(int index);

    List<Track> getCaptions();

    int getCurrentIndex();

    boolean isPlaying();

    boolean isAvailable();
}
