/*
 * Remembers which ad schedule items have played since the current playlist item began. The
 * constructor registers with the dispatcher for playlist-item events. Each such event clears the
 * list, so every break becomes playable again for each new item.
 */
package ads.ima;

import java.util.ArrayList;
import java.util.List;

import ads.bus.PlaylistDispatcher;
import app.player.event.PlaylistItemEvent;
import playlist.tags.PlaylistEvent;
import listeners.PlaylistItemListener;
import schedule.AdScheduleItem;

/**
 * 广告屏幕列表项注册监听
 */
public final class PlaylistItemRegistry implements AdFilter, PlaylistItemListener {
	public PlaylistDispatcher playlistManager;
	private List<AdScheduleItem> playedItems;

	public PlaylistItemRegistry(PlaylistDispatcher playlistManager) {
		this.playedItems = new ArrayList();
		this.playlistManager = playlistManager;
		this.playlistManager.register(PlaylistItemEvent.PLAYLIST_ITEM, this);
	}

	private boolean containsItem(AdScheduleItem item) {
		return (this.playedItems.contains(item));
	}

	public final boolean isPlayed(AdScheduleItem item) {
		return containsItem(item);
	}

	public final void markPlayed(AdScheduleItem item) {
		// Skipping known items keeps the list free of duplicates; membership is decided by the
		// item's equals.
		if (!containsItem(item)) {
			this.playedItems.add(item);
		}

	}

	public final void reset() {
		this.playedItems.clear();
	}

	public final void onPlaylistItem(PlaylistEvent event) {
		reset();
	}
}
