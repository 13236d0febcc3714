/*
 * Binds the caption-list and caption-change events to their string names and listener classes;
 * each lookup is a plain field read with no shared state.
 */
package app.player.event;

import player.listeners.CaptionsChangedListener;
import player.listeners.CaptionsListListener;
import app.metadata.EventListener;

public enum CaptionEventType  implements EventType {

    CAPTIONS_LIST("captionsList", CaptionsListListener.class),
    CAPTIONS_CHANGED("captionsChanged", CaptionsChangedListener.class);

    private String name;
    private Class<? extends EventListener> eventClass;

    CaptionEventType(String name, Class<? extends EventListener> eventClass) {
      this.name = name;
      this.eventClass = eventClass;
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * CAPTIONS_LIST returns CaptionsListListener.class, and CAPTIONS_CHANGED returns
     * CaptionsChangedListener.class.
     */
    @Override
    public final Class<? extends EventListener> getEventClass() {
        return eventClass;
    }
}
