package app.rx2

import io.reactivex.observers.DisposableObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.Subject

/**
 * Forwards the intents of one view into the view model's shared [subject]. Completion and errors
 * of the view's stream are not passed on, so the shared state pipeline outlives each view; disposing
 * this observer detaches only that view.
 */
class DisposableIntentObserver<T : Any>(private val subject: Subject<T>) : DisposableObserver<T>() {

    override fun onNext(t: T) {
        subject.onNext(t)
    }

    override fun onError(e: Throwable) {
        // Goes to the global Rx error handler, because passing it to the subject would end the
        // subject.
        RxJavaPlugins.onError(e)
    }

    override fun onComplete() {
        // The shared subject stays open for the next view.
    }
}
