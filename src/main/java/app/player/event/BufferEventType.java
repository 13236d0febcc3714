/*
 * Exposes the buffer-change event as an EventType, storing its name and listener class once at
 * construction.
 */
package app.player.event;

import player.listeners.BufferChangeListener;
import app.metadata.EventListener;

public enum BufferEventType implements EventType {
    BUFFER_CHANGE("bufferChange", BufferChangeListener.class);

    private String name;
    private Class<? extends EventListener> eventClass;

    BufferEventType(String name, Class eventClass) {
        this.name = name;
        this.eventClass = eventClass;
    }

    /**
     * Gives "bufferChange" for the sole constant BUFFER_CHANGE.
     */
    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Returns BufferChangeListener.class, as set by the constructor.
     */
    @Override
    public final Class<? extends EventListener> getEventClass() {
        return this.eventClass;
    }
}
