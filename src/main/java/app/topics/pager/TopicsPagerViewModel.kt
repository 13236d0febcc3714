/*
 * View model that drives pager state through GenericMviViewModel. Intents map to actions, and
 * actions are split by type into the processor's load and change transformers. The reducer then
 * folds the results into TopicsPagerViewState. Besides the view's own intents, bus events received
 * through MainThreadDispatcher push reload intents into intentSubject, which bind merges in. Each
 * bind replaces the previous subscription, and onCleared both unregisters from the bus and
 * disposes that subscription.
 */
package app.topics.pager

import androidx.lifecycle.ViewModel
import app.analytics.Tracker2
import app.common.SchedulerTransformers
import com.solrodor.library.event.ConfigSuccessEvent
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerResult
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerViewState
import com.jaltevio.model.Taco
import com.jaltevio.mvi.GenericMviViewModel
import com.jaltevio.shared.MainThreadDispatcher
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import com.squareup.otto.Subscribe
import logging.Logger

class TopicsPagerViewModel(
    private val actionProcessor: TopicsPagerActionProcessor,
    private val analyticsModule: Tracker2,
    private val schedulerProvider: SchedulerTransformers,
) : ViewModel() {

    private val intentToAction: Function<TopicsPagerIntent, TopicsPagerAction> = Function { intentToAction(it) }
    private val actionsToResults: ObservableTransformer<TopicsPagerAction, TopicsPagerResult> = ObservableTransformer { publishActions(it) }
    private val reducer: BiFunction<TopicsPagerViewState, TopicsPagerResult, TopicsPagerViewState> = BiFunction { lastState, result -> reduce(lastState, result) }

    private val mviViewModel = GenericMviViewModel(
        TopicsPagerIntent.InitialIntent::class.java,
        intentToAction,
        actionsToResults,
        { initialState() },
        reducer
    )

    /**
     * PublishSubject does not replay, so bus events that arrive before bind, or between binds, are
     * lost.
     */
    private val intentSubject: PublishSubject<TopicsPagerIntent> = PublishSubject.create()

    private var disposable: Disposable? = null

    init {
        // Registration makes the @Subscribe methods receive events. onCleared() unregisters, so
        // the two calls must stay paired.
        MainThreadDispatcher.INSTANCE.dispatcher.register(this)
    }

    private fun initialState(): TopicsPagerViewState = TopicsPagerViewState.initial()

    /**
     * listUpdated is true only when the new list differs by equals from the previous one. For
     * example, a previous list of [A, B] and a new list of [A, B] give false, while [A, B] to [A,
     * C] gives true.
     */
    private fun reduce(previousState: TopicsPagerViewState, result: TopicsPagerResult): TopicsPagerViewState = when (result) {
        is TopicsPagerResult.LoadTopicsResult -> when (result) {
            is TopicsPagerResult.LoadTopicsResult.Success -> previousState.copy(
                loading = false,
                topics = result.topics,
                position = result.position,
                error = null,
                listUpdated = previousState.topics != result.topics,
                resetPosition = result.resetPosition
            )
            // Loading keeps the old topics, position and error, and only clears the two one-shot
            // flags. Only a Success clears the error.
            TopicsPagerResult.LoadTopicsResult.Loading -> previousState.copy(
                loading = true,
                listUpdated = false,
                resetPosition = false,
            )
            is TopicsPagerResult.LoadTopicsResult.Error -> previousState.copy(
                loading = false,
                error = result.t,
                listUpdated = false,
                resetPosition = false,
            )
        }
        is TopicsPagerResult.TopicChangedResult -> previousState.copy(
            position = result.position,
            listUpdated = false,
            resetPosition = false,
        )
    }

    private fun openTopicAnalytics(taco: Taco) {
        analyticsModule.adEvents().topicOpened(taco.key, taco.name)
    }

    /**
     * Only InitialIntent marks the load as initial, so only that load records the first topic as
     * opened. Only the selected-topics case passes a second true argument.
     */
    private fun intentToAction(intent: TopicsPagerIntent): TopicsPagerAction = when (intent) {
        is TopicsPagerIntent.InitialIntent -> TopicsPagerAction.LoadTopics(true)
        is TopicsPagerIntent.UpdatedFromConfigIntent -> TopicsPagerAction.LoadTopics(false)
        is TopicsPagerIntent.SelectedTopicsUpdatedIntent -> TopicsPagerAction.LoadTopics(false, true)
        is TopicsPagerIntent.TopicSelectedIntent -> TopicsPagerAction.TopicChangedAction(intent.position, intent.topicKey, intent.topicName)
    }

    private fun publishActions(actions: Observable<TopicsPagerAction>): ObservableSource<TopicsPagerResult> =
        actions.publish { action -> mergeActionResults(action) }

    private fun mergeActionResults(action: Observable<TopicsPagerAction>): ObservableSource<TopicsPagerResult> =
        Observable.merge(
            action
                .ofType(TopicsPagerAction.LoadTopics::class.java)
                .compose(actionProcessor.getLoadTopicsProcessor()),
            action
                .ofType(TopicsPagerAction.TopicChangedAction::class.java)
                .compose(actionProcessor.getChangeTopicProcessor())
        )
            .mergeWith(unknownActionResults(action))

    private fun unknownActionResults(actions: Observable<TopicsPagerAction>): Observable<TopicsPagerResult> =
        actions
        .filter { action -> isUnknownAction(action) }
        .flatMap { w -> Observable.error<TopicsPagerResult>(IllegalArgumentException("Unknown Action type: $w")) }

    private fun isUnknownAction(action: TopicsPagerAction): Boolean {
        return action !is TopicsPagerAction.LoadTopics &&
                action !is TopicsPagerAction.TopicChangedAction
    }

    fun bind(intents: Observable<TopicsPagerIntent>) {
        // View intents and bus-driven intents go through the same pipeline.
        val allIntents: Observable<TopicsPagerIntent> = intents
            .mergeWith(intentSubject)

        // The old subscription is disposed first so that rebinding never leaves two pipelines
        // reacting to the same intents.
        disposable?.dispose()
        disposable = mviViewModel.subscribeIntents(allIntents)
    }

    fun states(): Observable<TopicsPagerViewState> = mviViewModel.viewState

    fun onTopicOpened(taco: Taco) {
        Logger.info("Tracked topic open: " + taco.key)
        // Scheduling comes from schedulerProvider. The subscription is not kept, so onCleared does
        // not cancel it.
        Completable.fromAction { openTopicAnalytics(taco) }
            .compose(schedulerProvider.completableTransformer())
            .subscribe()
    }

    override fun onCleared() {
        MainThreadDispatcher.INSTANCE.dispatcher.unregister(this)
        // Stops the intent pipeline after the bus registration from init has been removed.
        disposable?.dispose()
    }

    /**
     * Both handlers share one name, and the bus tells them apart by event type. A config success
     * triggers a plain reload.
     */
    @Subscribe
    fun onTacosListUpdated(event: ConfigSuccessEvent) {
        intentSubject.onNext(TopicsPagerIntent.UpdatedFromConfigIntent)
    }

    @Subscribe
    fun onTacosListUpdated(event: SelectedTopicsUpdatedEvent) {
        intentSubject.onNext(TopicsPagerIntent.SelectedTopicsUpdatedIntent)
    }
}
