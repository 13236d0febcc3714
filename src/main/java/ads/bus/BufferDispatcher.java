/*
 * Forwards buffer change events to every listener registered for BUFFER_CHANGE. Registration and
 * the empty-set check come from BaseDispatcher.
 */
package ads.bus;

import java.util.Set;

import events.PlayerEvent;
import playlist.tags.BufferChangeEvent;

import app.player.event.BufferEventType;

import listeners.BufferChangeListener;
import listeners.Listener;

public final class BufferDispatcher extends BaseDispatcher<BufferEventType> {

    @Override
    final void dispatch(BufferEventType type, Set<Listener> listeners, PlayerEvent event) {
        // Only BUFFER_CHANGE has a case, so any other BufferEventType value reaching here is
        // dropped.
        switch (type) {
            case BUFFER_CHANGE:
                BufferChangeEvent bufferChangeEvent = (BufferChangeEvent) event;
                for (Listener listener : listeners) {
                    ((BufferChangeListener) listener).onBufferChange(bufferChangeEvent);
                }
                break;
        }
    }

}
