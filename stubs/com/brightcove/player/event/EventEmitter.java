// Stand-in for the Brightcove Player SDK's com.brightcove.player.event.EventEmitter (not served by
// any registry here): the bus the player, the catalog and the app exchange events on.
package com.brightcove.player.event;

import java.util.Map;

public interface EventEmitter {

    /** Registers the listener for events of the given type and returns its token. */
    int on(String eventType, EventListener listener);

    void emit(String eventType, Map<String, Object> properties);
}
