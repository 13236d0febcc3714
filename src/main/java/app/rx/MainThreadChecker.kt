/*
 * Returns true on the main looper. Otherwise it gives the observer an already-disposed Disposable,
 * then an IllegalStateException naming the current thread, and returns false.
 */
package app.rx

import android.os.Looper
import io.reactivex.Observer

fun ensureMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // onSubscribe comes first because the Observer contract requires it before any onError.
        observer.onSubscribe(io.reactivex.disposables.Disposables.disposed())
        val message =
            "Expected to be called on the main thread but was " + Thread.currentThread().name
        observer.onError(IllegalStateException(message))
        return false
    }
    return true
}
