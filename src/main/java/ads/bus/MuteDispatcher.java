/*
 * Notifies every listener registered for MUTE with the incoming MuteEvent. Registration and
 * storage come from BaseDispatcher.
 */
package ads.bus;

import java.util.Set;

import app.player.event.MuteEvent;
import events.PlayerEvent;

import eventtypes.MuteEventType;

import listeners.Listener;
import listeners.MuteListener;

public final class MuteDispatcher extends BaseDispatcher<MuteEventType> {

    @Override
    final void dispatch(MuteEventType type, Set<Listener> listeners, PlayerEvent event) {
        // MUTE is the only handled type, so other MuteEventType values are ignored.
        switch (type) {
            case MUTE:
                MuteEvent muteEvent = (MuteEvent) event;
                for (Listener listener : listeners) {
                    ((MuteListener) listener).onMute(muteEvent);
                }
                break;
        }
    }

}
