/*
 * Delivers view open, close and click events to the listeners registered per ViewEventType. Each
 * event is cast to its class and each listener to its callback interface.
 */
package ads.bus;

import java.util.Set;

import events.PlayerEvent;
import events.ViewClickEvent;
import events.ViewCloseEvent;
import events.ViewOpenEvent;

import eventtypes.ViewEventType;

import listeners.Listener;
import listeners.ViewClickListener;
import listeners.ViewCloseListener;
import listeners.ViewOpenListener;

public final class ViewDispatcher extends BaseDispatcher<ViewEventType> {

    @Override
    final void dispatch(ViewEventType type, Set<Listener> listeners, PlayerEvent event) {
        // Values of ViewEventType without a case are ignored without error.
        switch (type) {
            case OPEN:
                ViewOpenEvent viewOpenEvent = (ViewOpenEvent) event;
                for (Listener listener : listeners) {
                    ((ViewOpenListener) listener).onViewOpen(viewOpenEvent);
                }
                break;
            // CLOSE uses ViewCloseEvent and ViewCloseListener.
            case CLOSE:
                ViewCloseEvent viewCloseEvent = (ViewCloseEvent) event;
                for (Listener listener : listeners) {
                    ((ViewCloseListener) listener).onViewClose(viewCloseEvent);
                }
                break;
            // Clicks go to ViewClickListener.onViewClick. A listener that throws keeps later
            // listeners from seeing the same click.
            case CLICK:
                ViewClickEvent viewClickEvent = (ViewClickEvent) event;
                for (Listener listener : listeners) {
                    ((ViewClickListener) listener).onViewClick(viewClickEvent);
                }
                break;
        }
    }

}
