package common

import disposables.DisposableBag
import io.reactivex.Observable

/**
 * Relays source; each subscription to source is added to disposables, so clearing the bag ends
 * it as well as disposing the returned stream does.
 */
fun <T : Any> create(source: Observable<T>, disposables: DisposableBag): Observable<T> =
    Observable.create { emitter ->
        val disposable = source.subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })
        // Disposing the returned stream disposes the subscription to source.
        emitter.setDisposable(disposable)
        // The bag holds the same subscription, so clearing it ends the relay even while it is
        // still subscribed.
        disposables.add(disposable)
    }
