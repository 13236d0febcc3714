/*
 * On each playlist item change, looks up the adapter for the current provider. If that adapter
 * also implements TimeListener, it is passed to setConfigState.
 */
package player.bridge;

import ads.timing.AdController;
import playlist.tags.DisplayClickEvent;

import listener.ItemChangeListener;

public final class ItemSelectionListener implements ItemChangeListener {
    /**
     * Must be assigned before the first item change, because it is dereferenced without a null
     * check.
     */
    PlayerEvents playlist;

    @Override
    public final void onPlaylistItemChanged(DisplayClickEvent event) {
        AdController provider = playlist.getProviderAdapter(playlist.getProvider());
        if (provider instanceof TimeListener) {
            playlist.setConfigState((TimeListener) provider);
        }
    }
}
