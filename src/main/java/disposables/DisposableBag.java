package disposables;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the subscriptions of one owner so they can be released together. clear() releases the
 * current ones and keeps the bag usable; dispose() releases them and disposes anything added later.
 */
public final class DisposableBag implements Disposable {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        // This is true only after dispose(). clear() leaves it false.
        return disposables.isDisposed();
    }
}
