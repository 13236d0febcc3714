/*
 * Passes fullscreen events to each listener registered for FULLSCREEN. BaseDispatcher handles
 * storage and skips types that have no listeners.
 */
package ads.bus;

import java.util.Set;

import app.player.event.FullscreenEvent;
import events.PlayerEvent;

import eventtypes.FullscreenEventType;

import listeners.FullscreenListener;
import listeners.Listener;

public final class FullscreenDispatcher extends BaseDispatcher<FullscreenEventType> {

    @Override
    final void dispatch(FullscreenEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            case FULLSCREEN:
                // The event must be a FullscreenEvent, or the cast throws before any listener
                // runs.
                FullscreenEvent fullscreenEvent = (FullscreenEvent) event;
                for (Listener listener : listeners) {
                    ((FullscreenListener) listener).onFullscreen(fullscreenEvent);
                }
                break;
        }
    }

}
