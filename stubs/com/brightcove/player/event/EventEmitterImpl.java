// Stand-in for the Brightcove Player SDK's com.brightcove.player.event.EventEmitterImpl (not served
// by any registry here): hands each emitted event to the listeners registered for its type, in
// registration order, on the calling thread.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitterImpl implements EventEmitter {

    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private int lastToken;

    @Override
    public synchronized int on(String eventType, EventListener listener) {
        List<EventListener> forType = listeners.get(eventType);
        if (forType == null) {
            forType = new ArrayList<>();
            listeners.put(eventType, forType);
        }
        forType.add(listener);
        return ++lastToken;
    }

    @Override
    public void emit(String eventType, Map<String, Object> properties) {
        List<EventListener> forType;
        synchronized (this) {
            List<EventListener> registered = listeners.get(eventType);
            if (registered == null) {
                return;
            }
            forType = new ArrayList<>(registered);
        }
        Event event = new Event(eventType, properties);
        for (EventListener listener : forType) {
            listener.processEvent(event);
        }
    }
}
