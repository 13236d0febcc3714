package reactive

import disposables.DisposableBag
import io.reactivex.Observable

/**
 * Relays this stream; each subscription to it is added to disposables, so clearing or disposing
 * the bag ends it.
 */
fun <T : Any> Observable<T>.bindTo(disposables: DisposableBag): Observable<T> = common.create(this, disposables)
