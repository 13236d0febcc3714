/*
 * Turns a stream of intents into a stream of view states. Intents pushed into intentsSubject pass
 * a filter, are mapped to actions by actionToIntent, turned into results by actionProcessor and
 * folded by reducer into a ViewState that starts from defaultViewState. The pipeline connects as
 * soon as the instance is built, so intents arriving through subscribeIntents are processed even
 * before anyone observes viewState.
 */
package com.jaltevio.mvi

import app.rx2.DisposableIntentObserver
import app.rx2.ListResult
import app.rx2.ListViewState
import app.rx2.ResultSink
import app.rx2.ResultSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Callable
import logging.Logger

class GenericMviViewModel<
    Intent : ResultSink,
    out Action : ResultSource,
    Result : ListResult,
    ViewState : ListViewState>(
    private val initialIntentClass: Class<out Intent>,
    private val actionToIntent: Function<Intent, Action>,
    private val actionProcessor: ObservableTransformer<Action, Result>,
    private val defaultViewState: Callable<ViewState>,
    private val reducer: BiFunction<ViewState, Result, ViewState>
) {
    private val intentsSubject = PublishSubject.create<Intent>()

    /**
     * scan emits its seed first, so the default state is the first value and
     * defaultViewState.call() runs once, at construction. distinctUntilChanged drops a state equal
     * to the previous one. The logging step comes after replay, so each state is logged once per
     * subscriber.
     */
    val viewState: Observable<ViewState> = intentsSubject
        .compose(intentTransformer())
        .doOnNext(::logIntent)
        .map(actionToIntent)
        .doOnNext(::logAction)
        .compose(actionProcessor)
        .doOnNext(::logResult)
        // fold each result into the previous state
        .scan(defaultViewState.call(), reducer)
        .distinctUntilChanged()
        // keep the latest state for new subscribers and start without waiting for one
        .replay(1).autoConnect(0)
        .doOnNext(::logViewState)

    // only the first intent of the initial type is let through
    private fun intentTransformer() = ObservableTransformer<Intent, Intent> {
        // publish shares a single upstream subscription between both branches, so every intent is
        // offered to each branch exactly once.
        it.publish { shared ->
            Observable.merge(
                shared.ofType(initialIntentClass).take(1),
                shared.filterNot(initialIntentClass)
            )
        }
    }

    /**
     * subscribeWith returns the observer built around intentsSubject; disposing it ends the
     * subscription to this intents stream.
     */
    fun subscribeIntents(intents: Observable<Intent>): Disposable {
        return intents.subscribeWith(DisposableIntentObserver(intentsSubject))
    }

    private fun logAction(action: Action) {
        log("Action: $action")
    }

    private fun logIntent(intent: Intent) {
        log("Intent: $intent")
    }

    private fun logResult(result: Result) {
        log("Result: $result")
    }

    private fun logViewState(viewState: ViewState) {
        log("ViewState: $viewState")
    }

    companion object {
        private fun log(message: String) {
            Logger.debug(message)
        }

        /**
         * isInstance also matches subclasses, so intents of any subtype of clazz are dropped here
         * too.
         */
        private fun <T, U> Observable<T>.filterNot(clazz: Class<U>): Observable<T> {
            return filter { !clazz.isInstance(it) }
        }
    }
}
