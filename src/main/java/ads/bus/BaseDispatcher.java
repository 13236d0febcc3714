package ads.bus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import events.PlayerEvent;

import app.player.event.EventType;

import listeners.Listener;

/**
 * Base for all dispatchers. It stores listener sets per event type and hands them to dispatch,
 * which each subclass implements.
 */
public abstract class BaseDispatcher<T extends Enum<T> & EventType> implements ListenerRegistry<T> {

    /**
     * Contains registered listeners for event dispatching, keyed by event ordinal.
     */
    private final Map<Integer, CopyOnWriteArraySet<Listener>> listenersByEvent = new HashMap<>();

    /**
     * Ensures that the specified event ID has an associated listener collection.
     *
     * @param eventId event ID to ensure listeners for
     */
    private void ensureListeners(int eventId) {
        // The map is a plain HashMap. Only the sets inside it are copy-on-write, so sets are
        // created without locking.
        if (listenersByEvent.get(eventId) == null) {
            listenersByEvent.put(eventId, new CopyOnWriteArraySet<Listener>());
        }
    }

    /**
     * Checks if the specified listener can listen to the specified event.
     *
     * @param type {@link EventType} to check that the listener is valid for
     * @param listener Listener instance to check that it can listen to the specified event
     */
    private static void checkListenerType(Enum type, Listener listener) {
        // Rejects a listener when it is registered, so the casts done in dispatch cannot fail for
        // it later.
        Class listenerType = ((EventType) type).listenerInterface();
        if (!listenerType.isInstance(listener)) {
            throw new RuntimeException(
                    listener.getClass().getSimpleName()
                            + " must implement the "
                            + listenerType.getSimpleName()
                            + " interface!"
            );
        }
    }

    @Override
    public final boolean addListener(T type, Listener listener) {
        checkListenerType(type, listener);
        // Listeners are keyed by ordinal, so reordering the enum constants changes which stored
        // set each type maps to.
        int eventId = type.ordinal();
        ensureListeners(eventId);
        // Returns false for a duplicate, because the set holds each listener once.
        return listenersByEvent.get(eventId).add(listener);
    }

    @Override
    public final boolean removeListener(T type, Listener listener) {
        checkListenerType(type, listener);
        int eventId = type.ordinal();
        // Creates an empty set even on removal, so removing from a type that was never used leaves
        // an empty entry behind.
        ensureListeners(eventId);
        return listenersByEvent.get(eventId).remove(listener);
    }

    /**
     * Dispatches the specified event and event type.
     */
    public final void dispatchEvent(T type, PlayerEvent event) {
        // A missing or empty set returns before dispatch runs, so subclasses never see an empty
        // collection.
        Set<Listener> listeners = listenersByEvent.get(type.ordinal());
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // Listeners get a copy-on-write set, so adding or removing a listener during the loop does
        // not affect the current pass.
        dispatch(type, listeners, event);
    }

    abstract void dispatch(T type, Set<Listener> listeners, PlayerEvent event);

}
