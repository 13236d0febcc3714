/*
 * Builds RxJava transformers that turn each input into a result stream for a screen. A loading
 * value is emitted first, each input is then mapped to content, and any upstream or mapping error
 * becomes a single error value that ends the stream. load wraps a plain mapping function in
 * Observable.just, so both entry points share one pipeline.
 */
package app.rx2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.functions.Function

object ResultTransformers {

    /**
     * instance returns the object itself, for Java-style access.
     */
    val instance: ResultTransformers get() = this

    fun <Input : Any, Result : Any> load(
        clazz: Class<Result>,
        loading: Result,
        success: Function<Input, Result>,
        error: Function<Throwable, Result>,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler): ObservableTransformer<Input, Result> {

        return loadWith(clazz, loading, { o -> applySuccess(success, o) }, error, ioScheduler, uiScheduler)
    }

    fun <Input : Any, Result : Any> loadWith(
        clazz: Class<Result>,
        loading: Result,
        success: Function<Input, ObservableSource<Result>>,
        error: Function<Throwable, Result>,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler): ObservableTransformer<Input, Result> {

        return ObservableTransformer<Input, Result> { observable ->
            buildPipeline(
                success,
                clazz,
                error,
                ioScheduler,
                uiScheduler,
                loading,
                observable
            )
        }
    }

    private fun <Result, Loading : Result, Content : Result, Error : Result, Input> buildPipeline(
        success: Function<Input, ObservableSource<Content>>,
        clazz: Class<Result>,
        error: Function<Throwable, Error>,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler,
        loading: Loading,
        observable: Observable<Input>): ObservableSource<Result> {

        // Order matters here. Because onErrorReturn comes after cast, it also catches a
        // ClassCastException. Because startWith comes after observeOn, the loading value is
        // emitted synchronously on the subscribing thread before any work reaches the io
        // scheduler.
        return observable.flatMap(success)
                .cast(clazz)
                .onErrorReturn(error)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .startWith(loading)
    }

    private fun <Input : Any, Content : Any> applySuccess(
        success: Function<Input, Content>,
        input: Input): ObservableSource<Content> {

        return Observable.just(success.apply(input))
    }
}
