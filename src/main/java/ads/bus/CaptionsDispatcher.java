/*
 * Delivers caption list and caption change events to their registered listeners, one
 * CaptionEventType per case. Registration and storage are inherited from BaseDispatcher.
 */
package ads.bus;

import java.util.Set;

import events.CaptionsListEvent;
import events.PlayerEvent;
import playlist.tags.CaptionsChangedEvent;

import app.player.event.CaptionEventType;

import listeners.CaptionsChangedListener;
import listeners.CaptionsListListener;
import listeners.Listener;

public final class CaptionsDispatcher extends BaseDispatcher<CaptionEventType> {

    @Override
    final void dispatch(CaptionEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            // The event must be a CaptionsListEvent from the events package, or the cast throws
            // before any listener runs.
            case CAPTIONS_LIST:
                CaptionsListEvent captionsListEvent = (CaptionsListEvent) event;
                for (Listener listener : listeners) {
                    ((CaptionsListListener) listener).onCaptionsList(captionsListEvent);
                }
                break;
            // CAPTIONS_CHANGED listeners must implement CaptionsChangedListener, and they are
            // called one after another in registration order.
            case CAPTIONS_CHANGED:
                CaptionsChangedEvent captionsChangedEvent = (CaptionsChangedEvent) event;
                for (Listener listener : listeners) {
                    ((CaptionsChangedListener) listener).onCaptionsChanged(captionsChangedEvent);
                }
                break;
        }
    }

}
