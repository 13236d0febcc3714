// Stand-in for the Brightcove Player SDK's com.brightcove.player.event.Event (not served by any
// registry here): an event of the given type with its property map, as the emitter hands it to
// listeners.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {

    /** Property key of an ERROR event's message. */
    public static final String ERROR_MESSAGE = "errorMessage";

    private final String type;
    public Map<String, Object> properties;

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties != null ? properties : new HashMap<String, Object>();
    }

    public String getType() {
        return type;
    }
}
