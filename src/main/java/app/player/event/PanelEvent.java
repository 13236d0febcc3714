/*
 * Names the panel open, close and play events and pairs each with its listener class through the
 * EventType getters.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.PanelCloseListener;
import player.listeners.PanelOpenListener;
import player.listeners.PanelPlayListener;

public enum PanelEvent  implements EventType {

    OPEN("open", PanelOpenListener.class),
    CLOSE("close", PanelCloseListener.class),
    /**
     * Shares the name "play" with FirstFrameEvent.PLAY, so the string alone matches both and
     * telling them apart needs the enum type.
     */
    PLAY("play", PanelPlayListener.class);

    private String name;
    private Class<? extends EventListener> eventClass;

    PanelEvent(String name, Class<? extends EventListener> eventClass) {
      this.name = name;
      this.eventClass = eventClass;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final Class<? extends EventListener> getEventClass() {
        return eventClass;
    }
}
