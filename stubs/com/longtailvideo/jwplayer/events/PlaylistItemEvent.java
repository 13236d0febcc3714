// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core, vendor repository,
// not served by Maven): com.longtailvideo.jwplayer.events.PlaylistItemEvent.
package com.longtailvideo.jwplayer.events;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public final class PlaylistItemEvent {

    private final int index;
    private final PlaylistItem playlistItem;

    public PlaylistItemEvent(int index, PlaylistItem playlistItem) {
        this.index = index;
        this.playlistItem = playlistItem;
    }

    public int index() {
        return index;
    }

    public PlaylistItem playlistItem() {
        return playlistItem;
    }
}
