/*
 * Delivers playlist load, playlist item and playlist completion events to the listeners registered
 * per PlaylistItemEvent value. FilteredDispatcher subclasses register here for PLAYLIST_ITEM, so
 * each new item also clears their IMA DAI flag.
 */
package ads.bus;

import java.util.Set;

import events.PlayerEvent;
import events.PlaylistCompleteEvent;
import events.PlaylistLoadedEvent;
import playlist.tags.PlaylistEvent;

import app.player.event.PlaylistItemEvent;

import listeners.PlaylistCompleteListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistListener;
import listeners.Listener;

public final class PlaylistDispatcher extends BaseDispatcher<PlaylistItemEvent> {

    @Override
    final void dispatch(PlaylistItemEvent type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            // A loaded playlist arrives as a PlaylistLoadedEvent and goes to
            // PlaylistListener.onPlaylist.
            case PLAYLIST:
                PlaylistLoadedEvent playlistLoadedEvent = (PlaylistLoadedEvent) event;
                for (Listener listener : listeners) {
                    ((PlaylistListener) listener).onPlaylist(playlistLoadedEvent);
                }
                break;
            // The same PlaylistEvent instance is passed to every listener, including any
            // FilteredDispatcher.
            case PLAYLIST_ITEM:
                PlaylistEvent playlistEvent = (PlaylistEvent) event;
                for (Listener listener : listeners) {
                    ((PlaylistItemListener) listener).onPlaylistItem(playlistEvent);
                }
                break;
            // As the last case it needs no break.
            case PLAYLIST_COMPLETE:
                PlaylistCompleteEvent playlistCompleteEvent = (PlaylistCompleteEvent) event;
                for (Listener listener : listeners) {
                    ((PlaylistCompleteListener) listener).onPlaylistComplete(playlistCompleteEvent);
                }
        }
    }

}
