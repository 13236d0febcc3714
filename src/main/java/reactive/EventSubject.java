package reactive;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

/**
 * A subject that keeps the events it has received and replays them, with its terminal event, to
 * every new subscriber, so an observer that subscribes after a value was published still gets it.
 */
public final class EventSubject<T> extends Subject<T> {

    /**
     * Every method delegates to this ReplaySubject. It keeps every item it receives for as long as
     * the subject lives.
     */
    private final Subject<T> events;

    private EventSubject(Subject<T> events) {
        this.events = events;
    }

    public static <T> EventSubject<T> create() {
        // create is the only constructor path, so the backing subject is always a ReplaySubject.
        return new EventSubject<>(ReplaySubject.<T>create());
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        events.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Lets the subject observe an upstream source; the upstream disposable is handed on to the
        // replay subject.
        events.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        events.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        events.onError(e);
    }

    @Override
    public void onComplete() {
        events.onComplete();
    }

    @Override
    public boolean hasObservers() {
        return events.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return events.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return events.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return events.getThrowable();
    }
}
