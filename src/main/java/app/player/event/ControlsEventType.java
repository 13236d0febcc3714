/*
 * Names three controls events (the controls toggle, a display click and control bar visibility)
 * and links each to the listener class that receives it, through the EventType getters.
 */
package app.player.event;

import player.listeners.ControlBarVisibilityListener;
import player.listeners.ControlsListener;
import player.listeners.DisplayClickListener;
import app.metadata.EventListener;

public enum ControlsEventType implements EventType {

    CONTROLS("controls", ControlsListener.class),
    DISPLAY_CLICK("displayClick", DisplayClickListener.class),
    /**
     * The string is "controlbarVisibility", with a lowercase "bar" unlike the constant, so
     * anything matching by name must use this exact spelling.
     */
    CONTROLBAR_VISIBILITY("controlbarVisibility", ControlBarVisibilityListener.class);

    private String name;
    private Class<? extends EventListener> eventClass;

    ControlsEventType(String name, Class<? extends EventListener> eventClass) {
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
