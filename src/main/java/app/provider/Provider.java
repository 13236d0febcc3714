package app.provider;

import errors.ErrorConsumer;
import io.reactivex.Observable;

/**
 * Keeps the latest value a stream has emitted, for code that reads it synchronously; null until
 * the stream emits.
 */
public class Provider<T> {

    /**
     * volatile, so readers on any thread see the latest item.
     */
    private volatile T value;

    /**
     * Subscribes at once and stays subscribed; errors of the stream go to the app's error handler.
     */
    public Provider(Observable<T> source) {
        // The subscription is never disposed here.
        source.subscribe(next -> value = next, ErrorConsumer::handle);
    }

    public T getValue() {
        return value;
    }
}
