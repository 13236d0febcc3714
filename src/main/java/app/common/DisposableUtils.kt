package app.common

import disposables.DisposableBag
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/** Null-safe helpers for rx2 subscriptions, and the value emitted by streams that only signal. */
object DisposableUtils {

  /** Value for streams whose items carry no data: only their arrival matters. */
  @JvmField
  val SIGNAL: Unit = Unit

  /**
   * NOTIFICATION, INSTANCE and UNIT all hold the same Unit as SIGNAL.
   */
  @JvmField
  val NOTIFICATION: Unit = Unit

  @JvmField
  val INSTANCE: Unit = Unit

  @JvmField
  val UNIT: Unit = Unit

  /** Disposes [disposable] unless it is null or already disposed. */
  @JvmStatic
  fun dispose(disposable: Disposable?) {
    // Skipping disposed subscriptions makes repeated calls harmless.
    if (disposable != null && !disposable.isDisposed) {
      disposable.dispose()
    }
  }

  /** Same as [dispose]. */
  @JvmStatic
  fun safeDispose(disposable: Disposable?) {
    dispose(disposable)
  }

  /** @return true if [disposable] is set and not disposed yet. */
  @JvmStatic
  fun isActive(disposable: Disposable?): Boolean {
    return disposable != null && !disposable.isDisposed
  }

  /** Releases the subscriptions in [bag] and keeps it usable. */
  @JvmStatic
  fun clear(bag: DisposableBag?) {
    // A null bag is ignored.
    bag?.clear()
  }

  /** Runs [action] on the main thread after [delay]; disposing the result cancels it. */
  @JvmStatic
  fun timer(action: () -> Unit, delay: Long, unit: TimeUnit): Disposable {
    // The subscription is not kept here: the caller must hold the result to cancel the action.
    return Completable.timer(delay, unit, AndroidSchedulers.mainThread())
      .subscribe { action() }
  }

  /**
   * Emits [first] at once and [second] after [delayMillis]; [onDelay] gets the timer tick when
   * the delay is over.
   */
  @JvmStatic
  fun <T> pairWithDelay(delayMillis: Long, first: T, second: T, onDelay: Consumer<in Long>): Observable<T> {
    // startWith puts first ahead of the timer, so it arrives on subscription. onDelay gets the
    // tick 0 just before second is emitted.
    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
      .doOnNext(onDelay)
      .map { second }
      .startWith(first)
  }
}
