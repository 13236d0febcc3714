// Stand-in for the Brightcove Player SDK's com.brightcove.player.event.EventListener (not served by
// any registry here): receives the events of the type it was registered for.
package com.brightcove.player.event;

public interface EventListener {

    void processEvent(Event event);
}
