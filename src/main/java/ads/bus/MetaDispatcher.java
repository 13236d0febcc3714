/*
 * Delivers metadata envelopes to MetadataListener instances, filtered through FilteredDispatcher.
 */
package ads.bus;

import java.util.Set;

import events.PlayerEvent;
import playlist.tags.MetadataEnvelope;

import eventtypes.MetaEventType;

import listeners.Listener;
import app.player.listeners.MetadataListener;

public final class MetaDispatcher extends FilteredDispatcher<MetaEventType> {

    public MetaDispatcher(PlaylistDispatcher playlistDispatcher,
                          AdEventDispatcher adEventDispatcher) {
        // The empty allow list means every META event is dropped while an IMA DAI ad break is
        // active and delivered otherwise.
        super(playlistDispatcher, adEventDispatcher, new MetaEventType[0]);
    }

    @Override
    final void dispatchFiltered(MetaEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            case META:
                // Listeners get the same MetadataEnvelope instance, one after another in
                // registration order.
                MetadataEnvelope metadataEnvelope = (MetadataEnvelope) event;
                for (Listener listener : listeners) {
                    ((MetadataListener) listener).onMetadata(metadataEnvelope);
                }
                break;
        }
    }

}
