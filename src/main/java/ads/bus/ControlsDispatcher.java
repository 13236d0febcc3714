/*
 * Sends controls events, display clicks and control bar visibility changes to the listeners
 * registered per ControlsEventType. Each event is cast to its class and each listener to the
 * matching callback interface.
 */
package ads.bus;

import java.util.Set;

import playlist.tags.ControlBarVisibilityEvent;
import playlist.tags.ControlsEvent;
import playlist.tags.DisplayClickEvent;
import events.PlayerEvent;

import app.player.event.ControlsEventType;

import listeners.ControlBarVisibilityListener;
import listeners.ControlsListener;
import listeners.DisplayClickListener;
import listeners.Listener;

public final class ControlsDispatcher extends BaseDispatcher<ControlsEventType> {

    @Override
    final void dispatch(ControlsEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            // CONTROLS events reach ControlsListener.onControls. Any value without a case is
            // ignored.
            case CONTROLS:
                ControlsEvent controlsEvent = (ControlsEvent) event;
                for (Listener listener : listeners) {
                    ((ControlsListener) listener).onControls(controlsEvent);
                }
                break;
            // Display clicks are delivered to DisplayClickListener. A listener that throws stops
            // later listeners from receiving the same click.
            case DISPLAY_CLICK:
                DisplayClickEvent displayClickEvent = (DisplayClickEvent) event;
                for (Listener listener : listeners) {
                    ((DisplayClickListener) listener).onDisplayClick(displayClickEvent);
                }
                break;
            // CONTROLBAR_VISIBILITY carries a ControlBarVisibilityEvent to each
            // ControlBarVisibilityListener.
            case CONTROLBAR_VISIBILITY:
                ControlBarVisibilityEvent controlbarEvent = (ControlBarVisibilityEvent) event;
                for (Listener listener : listeners) {
                    ((ControlBarVisibilityListener) listener).onControlBarVisibility(controlbarEvent);
                }
                break;
        }
    }

}
