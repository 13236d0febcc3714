/*
 * Covers player lifecycle outcomes, the ready event and the setup-error event, each with its
 * string name and listener class.
 */
package app.player.event;

import player.listeners.AdBreakListener;
import app.metadata.EventListener;
import player.listeners.SetupErrorListener;

public enum  PlayerEventType  implements EventType {
    READY("ready", AdBreakListener.class),
    /**
     * Named "setupError" and handled by SetupErrorListener.
     */
    SETUP_ERROR("setupError", SetupErrorListener.class);

    private String name;
    private Class<? extends EventListener> eventClass;

    PlayerEventType(String name, Class<? extends EventListener> eventClass) {
        this.name = name;
        this.eventClass = eventClass;
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * Returns the class passed to the constructor, unchanged.
     */
    @Override
    public final Class<? extends EventListener> getEventClass() {
        return eventClass;
    }
}
