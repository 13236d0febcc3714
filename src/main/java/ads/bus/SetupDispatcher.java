/*
 * Delivers player readiness and setup error events to the listeners registered for each
 * PlayerEventType value.
 */
package ads.bus;

import java.util.Set;

import playlist.tags.AdEvent2;
import events.PlayerEvent;
import events.SetupErrorEvent;

import app.player.event.PlayerEventType;

import listeners.AdBreakListener;
import listeners.Listener;
import listeners.SetupErrorListener;

public final class SetupDispatcher extends BaseDispatcher<PlayerEventType> {

    @Override
    final void dispatch(PlayerEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            // READY carries an AdEvent2 and is delivered through AdBreakListener.onPlayerReady, so
            // listeners for READY must implement AdBreakListener.
            case READY:
                AdEvent2 adEvent = (AdEvent2) event;
                for (Listener listener : listeners) {
                    ((AdBreakListener) listener).onPlayerReady(adEvent);
                }
                break;
            // SETUP_ERROR listeners receive the same SetupErrorEvent, in registration order.
            case SETUP_ERROR:
                SetupErrorEvent setupErrorEvent = (SetupErrorEvent) event;
                for (Listener listener : listeners) {
                    ((SetupErrorListener) listener).onSetupError(setupErrorEvent);
                }
                break;
        }
    }

}
