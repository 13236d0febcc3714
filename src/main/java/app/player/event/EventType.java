/*
 * Contract for event enums: a string name plus the EventListener subtype that handles it.
 */
package app.player.event;

import app.metadata.EventListener;

public interface EventType {

    String getName();

    Class<? extends EventListener> getEventClass();
}
