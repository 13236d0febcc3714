/*
 * Defines one EventType constant, VIEWABLE, which binds the name "viewable" to ViewableListener;
 * the getters return those stored values unchanged.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.ViewableListener;

public enum AdPlayerEvents  implements EventType {

    VIEWABLE("viewable", ViewableListener.class);

    private String name;
    private Class<? extends EventListener> eventClass;

    AdPlayerEvents(String name, Class<? extends EventListener> eventClass) {
      this.name = name;
      this.eventClass = eventClass;
    }

    /**
     * Yields "viewable", not the enum name "VIEWABLE".
     */
    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final Class<? extends EventListener> getEventClass() {
        return eventClass;
    }
}
