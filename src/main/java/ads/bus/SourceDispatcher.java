/*
 * Routes media open, close and play events to the listeners registered per MediaEventType. Each
 * case uses one event class and one listener interface, and BaseDispatcher handles storage.
 */
package ads.bus;

import java.util.Set;

import events.MediaCloseEvent;
import events.MediaOpenEvent;
import events.MediaPlayEvent;
import events.PlayerEvent;

import eventtypes.MediaEventType;

import listeners.Listener;
import listeners.MediaCloseListener;
import listeners.MediaOpenListener;
import listeners.MediaPlayListener;

public final class SourceDispatcher extends BaseDispatcher<MediaEventType> {

    @Override
    final void dispatch(MediaEventType type, Set<Listener> listeners, PlayerEvent event) {
        // Each case casts the event first, so an event of the wrong class throws before any
        // listener is notified.
        switch (type) {
            case OPEN:
                MediaOpenEvent mediaOpenEvent = (MediaOpenEvent) event;
                for (Listener listener : listeners) {
                    ((MediaOpenListener) listener).onOpen(mediaOpenEvent);
                }
                break;
            case CLOSE:
                MediaCloseEvent mediaCloseEvent = (MediaCloseEvent) event;
                for (Listener listener : listeners) {
                    ((MediaCloseListener) listener).onClose(mediaCloseEvent);
                }
                break;
            // PLAY here is MediaEventType.PLAY, a different constant from the PLAY handled by
            // PlaybackDispatcher.
            case PLAY:
                MediaPlayEvent mediaPlayEvent = (MediaPlayEvent) event;
                for (Listener listener : listeners) {
                    ((MediaPlayListener) listener).onPlay(mediaPlayEvent);
                }
                break;
        }
    }

}
