/*
 * Delivers VIEWABLE events only when they agree with the visibility most recently reported through
 * onVisibilityChanged. The class acts both as a VisibilityMonitor listener and as a dispatcher.
 */
package ads.bus;

import java.util.Set;

import events.PlayerEvent;
import events.ViewableEvent;

import eventtypes.ViewabilityEventType;

import listeners.Listener;
import listeners.ViewableListener;

import ads.stream.VisibilityMonitor;

public final class ViewabilityDispatcher extends BaseDispatcher<ViewabilityEventType>
        implements VisibilityMonitor.VisibilityListener {

    /**
     * Null until the first visibility report, and every VIEWABLE event is dropped while it stays
     * null.
     */
    private Boolean expectedViewable = null;

    @Override
    public final void onVisibilityChanged(boolean viewable) {
        expectedViewable = viewable;
    }

    @Override
    final void dispatch(ViewabilityEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            case VIEWABLE:
                ViewableEvent viewableEvent = (ViewableEvent) event;
                // The null check must come first, because comparing against a null Boolean would
                // throw on unboxing. For example, after onVisibilityChanged(true), an event whose
                // isViewable is false returns here.
                if (expectedViewable == null || viewableEvent.isViewable() != expectedViewable) {
                    // Only events that match the last reported visibility are dispatched.
                    return;
                }
                for (Listener listener : listeners) {
                    ((ViewableListener) listener).onViewable(viewableEvent);
                }
                break;
        }
    }

}
