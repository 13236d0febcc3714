/*
 * Turns pager actions into results for an MVI flow. Load actions read every taco from
 * TacosListDataStore, drop empty lists, and map each list to Loading, Success or Error through
 * ResultTransformers. Topic-change actions emit the new position. Both paths share
 * currentTopicIndex: a topic change sets it, and every later Success carries it as the position.
 * Opening a topic (the first topic on an initial load, or the chosen topic on a change) reports
 * analytics and records it with TopicLocker.
 */
package app.topics.pager

import app.analytics.Tracker2
import app.rx2.ResultTransformers
import com.solrodor.library.data.network.UpdateManager
import com.solrodor.library.data.network.topic.TopicLocker
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerResult
import com.jaltevio.database.TacosListDataStore
import com.jaltevio.model.Taco
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import logging.Logger
import java.util.concurrent.atomic.AtomicInteger

class TopicsPagerActionProcessor(
    private val tacosListDataStore: TacosListDataStore,
    private val analyticsModule: Tracker2,
    private val topicLocker: TopicLocker,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
) {
    /**
     * Written by change actions on ioScheduler and read when a Success is built. It is atomic
     * because those threads can differ. It starts at 0, so a load before any change reports the
     * first page.
     */
    private val currentTopicIndex = AtomicInteger(DEFAULT_TOPIC_INDEX)

    private val changeTopicProcessor: ObservableTransformer<TopicsPagerAction.TopicChangedAction, TopicsPagerResult.TopicChangedResult>
            = ObservableTransformer { changeTopicTransformer(it) }

    private val loadTopicsProcessor: ObservableTransformer<TopicsPagerAction.LoadTopics, TopicsPagerResult.LoadTopicsResult>
            = ObservableTransformer { loadTopicsTransformer(it) }

    private fun changeTopicTransformer(actions: Observable<TopicsPagerAction.TopicChangedAction>)
            : ObservableSource<TopicsPagerResult.TopicChangedResult> =
        actions.switchMap { action ->
            changeTopic(action)
        }

    private fun changeTopic(action: TopicsPagerAction.TopicChangedAction) =
        Observable.just(TopicsPagerResult.TopicChangedResult(action.position))
            .doOnNext { result -> applyTopicChange(action, result) }
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)

    private fun applyTopicChange(action: TopicsPagerAction.TopicChangedAction, result: TopicsPagerResult.TopicChangedResult) {
        // The Action runs at once, so the index is set before the result reaches the reducer.
        topicChangeAction(action).run()
    }

    private fun saveOpenedTopic(topicKey: String, topicName: String) {
        analyticsModule.adEvents().topicOpened(topicKey, topicName)
        topicLocker.setOpenedTopic(topicKey)
    }

    private fun recordFirstTopic(action: TopicsPagerAction.LoadTopics): Consumer<List<Taco>> =
        Consumer<List<Taco>> { topics -> onTopicsLoaded(action, topics) }

    private fun onTopicsLoaded(action: TopicsPagerAction.LoadTopics, topics: List<Taco>) {
        // Only the initial load records a topic, and only when the list has one. For example,
        // LoadTopics(true) with [A, B] records A, while later reloads record nothing.
        if (action.isInitialIntent) {
            if (topics.isNotEmpty()) {
                val firstTopic = topics[0]
                saveOpenedTopic(firstTopic.key, firstTopic.name)
            }
        }
    }

    private fun observeSelectedTopics(): Observable<List<Taco>> =
        tacosListDataStore
            .getTacos(TacosListDataStore.TYPE_ALL)
            .map { list -> mapCorrectType(list) }
            .filter { topics: List<Taco> -> isNotEmpty(topics) }
            .doOnSubscribe {
                // The refresh check runs on each subscription, so it runs once for every load
                // action.
                refreshWhenOutdated()
            }
            .toObservable()

    private fun isNotEmpty(topics: List<Taco>) = topics.isNotEmpty()

    private fun refreshWhenOutdated() {
        UpdateManager.INSTANCE.refreshSelectedTacosIfOutdated()
    }

    private fun topicsToLoadResults(action: TopicsPagerAction.LoadTopics): ObservableTransformer<List<Taco>, TopicsPagerResult.LoadTopicsResult> =
        ResultTransformers.instance
            .load(
                TopicsPagerResult.LoadTopicsResult::class.java,
                TopicsPagerResult.LoadTopicsResult.Loading,
                { topics -> createSuccessResult(action, topics) },
                { t -> createErrorResult(t) },
                ioScheduler,
                uiScheduler,
            )

    private fun createSuccessResult(action: TopicsPagerAction.LoadTopics, topics: List<Taco>) =
        TopicsPagerResult.LoadTopicsResult.Success(topics, currentTopicIndex.get(), action.selectedTopicsUpdated)

    private fun createErrorResult(t: Throwable) =
        TopicsPagerResult.LoadTopicsResult.Error(t)

    private fun loadTopicsTransformer(actions: Observable<TopicsPagerAction.LoadTopics>)
            : ObservableSource<TopicsPagerResult.LoadTopicsResult> =
        actions.flatMap { action ->
            loadTopicsFor(action)
        }

    private fun loadTopicsFor(action: TopicsPagerAction.LoadTopics): ObservableSource<TopicsPagerResult.LoadTopicsResult> =
        observeSelectedTopics()
            .doOnNext(recordFirstTopic(action))
            .compose(topicsToLoadResults(action))

    // Logs an empty list as an error and passes the list on unchanged.
    @Suppress("UNCHECKED_CAST")
    private fun mapCorrectType(list: List<*>): List<Taco> {
        if (list.isEmpty()) {
            Logger.error(EmptyTopicsException())
        }

        // The cast checks nothing at runtime; elements are only checked when read as Taco.
        return list as List<Taco>
    }

    private fun topicChangeAction(action: TopicsPagerAction.TopicChangedAction) =
        Action { applyTopicChangeAction(action) }

    private fun applyTopicChangeAction(action: TopicsPagerAction.TopicChangedAction) {
        // The index is set first so that any Success built afterwards reports this position.
        currentTopicIndex.set(action.position)
        saveOpenedTopic(action.topicKey, action.topicName)
    }

    /**
     * Each getter returns the same transformer instance on every call.
     */
    fun getLoadTopicsProcessor() = loadTopicsProcessor
    fun getChangeTopicProcessor() = changeTopicProcessor

    companion object {
        private const val DEFAULT_TOPIC_INDEX = 0
    }
}
