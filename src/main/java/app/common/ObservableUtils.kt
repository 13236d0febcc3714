/*
 * Wraps an Observable so that the subscription made to the source is added to a DisposableBag.
 */
package app.common

import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import disposables.DisposableBag

object ObservableUtils {
  /** Re-emits [observable] through a new [Observable], adding the upstream subscription to [disposables]. */
  @JvmStatic
  fun <T : Any> subscribeInto(observable: Observable<T>, disposables: DisposableBag): Observable<T> {
    // Each subscriber to the returned Observable makes a new subscription to the source and adds
    // one more disposable to the bag; every event is passed to the emitter unchanged.
    return Observable.create { emitter ->
      val disposable = observable.subscribeWith(object : DisposableObserver<T>() {
        override fun onComplete() {
          emitter.onComplete()
        }

        override fun onNext(t: T) {
          @Suppress("NULLABLE_TYPE_PARAMETER_AGAINST_NOT_NULL_TYPE_PARAMETER")
          emitter.onNext(t)
        }

        override fun onError(e: Throwable) {
          emitter.onError(e)
        }
      })
      disposables.add(disposable)
    }
  }
}
