/*
 * Sends topic, premium, latest-news and puzzle data requests to their request objects and reports
 * each outcome to Analytics through coroutines launched on the main dispatcher. Topic requests
 * from requestDataFor pass through a shared flow. A collector started at construction filters
 * those inputs and runs them one at a time. Premium inputs call handleRequest directly and skip
 * that filter. A per-key status map is marked at request start and cleared on success or failure,
 * and it backs isLoading and the last-request timestamp.
 */
package com.jaltevio.data.news.remote.request

import android.annotation.SuppressLint
import android.net.Uri
import com.solrodor.library.data.clean_db.CleanDbWorker
import topics.Topic
import ct.Analytics
import ct.AnalyticsEvent
import app.info.AppInfo
import kn.AppConfigDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import timber.log.Timber
import zn.TmJobManager
import go.DebugLog
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class TopicRequestManager(
    private val topicRequest: TopicRequest,
    private val latestNewsRequest: LatestNewsRequest,
    private val puzzleRequest: PuzzleRequest,
    private val appConfigDataSource: AppConfigDataSource,
    private val tmJobManager: TmJobManager,
    private val appInfo: AppInfo,
    private val ioContext: CoroutineDispatcher
) : TopicRequestManageable {

    /**
     * Emissions reach only the collector started in init. Because init is declared after this
     * field, the flow exists before the collector subscribes to it.
     */
    private var requestInputFlow: MutableSharedFlow<TopicRequest.Input> = MutableSharedFlow()
    /**
     * Plain HashMap keyed by topicKey, which createInput takes from the topic title. Entries are
     * added on first request and never removed.
     */
    private val loadingStatusTracker = HashMap<String, TopicLoadingStatus>()

    init {
        initRequestsSubject()
    }

    private fun createLatestNewsInput(selectedTopics: List<Topic>) =
        LatestNewsRequest.Input(appConfigDataSource.getLatestNewsConfig(), selectedTopics)

    private fun createPremiumTopics(premiumItems: List<Pair<String, String>>) =
        premiumItems.map {
            // Premium inputs get an empty default subtitle.
            TopicRequest.Input(it.first, it.second, "")
        }

    private fun getFormattedUrl(topic: Topic): String {
        var url = topic.url
        if (url.isEmpty()) return ""
        val itemCount = topic.count
        if (itemCount > 0) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("count", "$itemCount").toString()
        }
        return url
    }

    private suspend fun handleLatestNewsRequest(input: LatestNewsRequest.Input) {
        runCatching {
            latestNewsRequest.execute(input)
        }.onSuccess {
            // The analytics call runs in a new main-thread scope and is not awaited, so this
            // function returns as soon as the request finishes.
            CoroutineScope(Dispatchers.Main).launch { Analytics.track(AnalyticsEvent.LatestNews.Success) }
        }.onFailure {
            CoroutineScope(Dispatchers.Main).launch { Analytics.track(AnalyticsEvent.LatestNews.Failure(it)) }
        }
    }

    private suspend fun handlePuzzlesRequest(input: PuzzleRequest.Input) {
        runCatching {
            puzzleRequest.execute(input)
        }.onSuccess {
            CoroutineScope(Dispatchers.Main).launch { Analytics.track(AnalyticsEvent.Puzzles.Success) }
        }.onFailure {
            CoroutineScope(Dispatchers.Main).launch { Analytics.track(AnalyticsEvent.Puzzles.Failure(it)) }
        }
    }

    private suspend fun handleRequest(input: TopicRequest.Input) {
        onRequestStart(input.topicKey)
        runCatching {
            topicRequest.execute(input)
        }.onSuccess {
            onRequestSuccess(input.topicKey)
        }.onFailure {
            onErrorResponse(it, input.topicKey)
        }
    }

    @SuppressLint("CheckResult")
    private fun initRequestsSubject() {
        // UNDISPATCHED runs the block right away in the constructing thread up to its first
        // suspension, so the collector is subscribed before the constructor returns.
        CoroutineScope(ioContext).launch(start = CoroutineStart.UNDISPATCHED) {
            // Skip inputs without a URL and topics that are already loading
            requestInputFlow
                .filter { it.hasValidUrl() && !isLoading(it.topicKey) }
                .collect { handleRequest(it) }
        }
    }

    private fun notifyError(topicKey: String, throwable: Throwable) {
        // Only IOExceptions reach here, because onErrorResponse filters the failures before
        // calling this.
        val isClientError = throwable is TopicRequest.HttpClientError
        val isConnectionError =
            throwable is UnknownHostException || throwable is SocketTimeoutException
        Timber.d("notifyLoadingStarted: TopicUpdated Error")
        CoroutineScope(Dispatchers.Main).launch {
            Analytics.track(
                AnalyticsEvent.TopicUpdate.Error(
                    topicKey,
                    isClientError,
                    isConnectionError
                )
            )
        }
    }

    private fun notifyLoadingFinished(topicKey: String) {
        Timber.d("notifyLoadingStarted: TopicUpdated Success")
        CoroutineScope(Dispatchers.Main).launch {
            Analytics.track(AnalyticsEvent.TopicUpdate.Loading(topicKey, false))
            Analytics.track(AnalyticsEvent.Topics)
        }
    }

    private fun notifyLoadingStarted(topicKey: String) {
        Timber.d("notifyLoadingStarted: TopicUpdated Success loading")
        CoroutineScope(Dispatchers.Main).launch {
            Analytics.track(AnalyticsEvent.TopicUpdate.Loading(topicKey, true))
        }
    }

    /**
     * Every failure clears the loading flag. Failures that are not IOExceptions are only logged
     * and send no analytics event.
     */
    private fun onErrorResponse(throwable: Throwable, topicKey: String) {
        Timber.e(throwable)
        updateLoadingStatusRequestError(topicKey)
        (throwable as? IOException)?.let { ex ->
            notifyError(topicKey, ex)
        }
    }

    private fun onRequestStart(topicKey: String) {
        updateLoadingStatusRequestStart(topicKey)
        notifyLoadingStarted(topicKey)
    }

    /**
     * The timestamp is not updated on error, so getTopicLastRequestTimestamp keeps the time the
     * failed request started.
     */
    private fun updateLoadingStatusRequestError(topicKey: String) {
        loadingStatusTracker[topicKey]?.let {
            it.isLoading = false
        }
    }

    /**
     * The timestamp marks the start time, and a successful request overwrites it with the finish
     * time.
     */
    private fun updateLoadingStatusRequestStart(topicKey: String) {
        if (!loadingStatusTracker.containsKey(topicKey)) {
            loadingStatusTracker[topicKey] = TopicLoadingStatus()
        }
        loadingStatusTracker[topicKey]?.let {
            it.isLoading = true
            it.lastUpdateTimestamp = System.currentTimeMillis()
        }
    }

    private fun updateLoadingStatusRequestSuccess(topicKey: String) {
        val status = loadingStatusTracker[topicKey]
        // The duration is logged only in debug builds.
        if (appInfo.isDebug()) {
            DebugLog.logDuration(status!!.updateStartedTimestamp, "TopicDataRequest finished: $topicKey")
        }
        status?.let {
            it.isLoading = false
            it.lastUpdateTimestamp = System.currentTimeMillis()
        }
    }

    fun createInput(topic: Topic): TopicRequest.Input =
        TopicRequest.Input(
            url = getFormattedUrl(topic),
            topicKey = topic.title,
            defaultSubtitle = topic.subtitle ?: ""
        )

    /**
     * Returns -1 for a key that has never been requested.
     */
    override fun getTopicLastRequestTimestamp(topicKey: String) =
        loadingStatusTracker[topicKey]?.lastUpdateTimestamp ?: -1L

    /**
     * Unknown keys count as not loading.
     */
    override fun isLoading(topicKey: String): Boolean =
        loadingStatusTracker.containsKey(topicKey) && (loadingStatusTracker[topicKey]?.isLoading
            ?: false)

    override fun onRequestSuccess(topicKey: String) {
        updateLoadingStatusRequestSuccess(topicKey)
        notifyLoadingFinished(topicKey)
    }

    /**
     * Each emit suspends until the collector takes the input, and the collector handles inputs one
     * at a time. So topics load in sequence, and the clean-up job is enqueued only after the last
     * topic has been handed over, whatever its result.
     */
    override suspend fun requestDataFor(topics: List<Topic>) {
        topics.forEach { topic ->
            requestDataFor(topic)
        }
        tmJobManager.enqueue(CleanDbWorker.createWorkRequest(), "CleanDbWorker")
    }

    override suspend fun requestDataForLatestNews(savedTopics: List<Topic>) {
        handleLatestNewsRequest(createLatestNewsInput(savedTopics))
    }

    /**
     * Runs in the caller's coroutine, one input after another, with no URL or already-loading
     * check.
     */
    override suspend fun requestDataForPremiumTab(premiumItems: List<Pair<String, String>>) {
        createPremiumTopics(premiumItems).forEach { topic ->
            handleRequest(topic)
        }
    }

    override suspend fun requestDataForPuzzle(puzzleUrl: String, puzzleKey: String) {
        handlePuzzlesRequest(PuzzleRequest.Input(puzzleUrl, puzzleKey))
    }

    private suspend fun requestDataFor(topic: Topic) {
        Timber.d("Requesting topic: ${topic.title}")
        val input = createInput(topic)
        // The flow has no replay or buffer, so emit suspends until the collector, subscribed
        // during construction, takes the input.
        requestInputFlow.emit(input)
    }
}
