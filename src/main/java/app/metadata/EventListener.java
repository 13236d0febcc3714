/*
 * Wraps a list of event messages in a single Metadata object and hands that same object to each
 * registered metadata listener.
 */
package app.metadata;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player.listeners.MetadataListener;

public final class EventListener {
    /**
     * The copy-on-write set lets listeners be added or removed while a dispatch runs, and it
     * ignores duplicate registrations.
     */
    public Set<MetadataListener> listeners = new CopyOnWriteArraySet<>();

    public final void dispatch(List<EventMessage> list) {
        Metadata holder = new Metadata(list);
        for (MetadataListener listener : listeners) {
            listener.onMetadata(holder);
        }
    }
}
