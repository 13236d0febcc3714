package ads.bus;

import app.player.event.EventType;

import listeners.Listener;

/**
 * This interface should be implemented by objects that maintain lists of listeners.
 */
public interface ListenerRegistry<T extends Enum<T> & EventType> {

    /**
     * Adds an event listener.
     *
     * @param type the {@link EventType} to listen to
     * @param listener the {@link Listener} to add
     * @return {@code true} if the listener was added, {@code false} if it was already registered
     * for this event
     */
    boolean addListener(T type, Listener listener);

    /**
     * Removes an event listener.
     *
     * @param type the {@link EventType} to remove the listener from
     * @param listener the {@link Listener} to remove
     * @return {@code true} if the listener was removed, {@code false} if it did not exist or
     * was not registered for this event
     */
    boolean removeListener(T type, Listener listener);

}
