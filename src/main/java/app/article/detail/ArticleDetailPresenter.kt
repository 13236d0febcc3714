/*
 * Runs one article detail screen. onStart subscribes to the loading interactor with an initial
 * intent merged with retryLoadingSubject, registers on the main-thread event bus and restores the
 * session start time. Results show stored contents, fall back to the web view, or start remote
 * processing when storage is empty on the first try. A matching ContentJobProcessDoneEvent then
 * pushes a retry or error intent back into the same stream. setArticle must run before onStart
 * because articleUi is lateinit, and onStop tracks the view, unregisters from the bus and disposes
 * the subscriptions.
 */
package app.article.detail

import app.analytics.Tracker2
import android.content.Intent
import android.os.Bundle
import com.solrodor.library.ObjectGraph
import com.solrodor.library.data.jobs.TMJobManager
import com.solrodor.library.data.network.article.RemoteContentProcessor
import com.solrodor.library.event.ContentJobProcessDoneEvent
import com.solrodor.library.event.TextSizeChangedEvent
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.utils.AuthorActions
import com.jaltevio.database.dbhelper.CompositeId
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.Tag
import com.jaltevio.shared.MainThreadDispatcher
import app.common.DisposableUtils
import app.common.SchedulerTransformers
import com.squareup.otto.Subscribe
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import app.reader.ArticleDetailView2
import app.article2.TagTopicSaver
import timber.log.Timber

open class ArticleDetailPresenter(
        private val view: ArticleDetailView,
        private val objectGraph: ObjectGraph,
        private val schedulerProvider: SchedulerTransformers,
        private val loadingInteractor: ArticleLoadingInteractor,
        private val tapTagProcessor: TagTopicSaver
) {

    /**
     * Set only through setArticle; used in log tags and passed to RemoteContentProcessor.
     */
    var topicKey: String? = null
        private set
    /**
     * Computed on the first read of lazyTopicKey and cached after that; a null taco gives an empty
     * string rather than null.
     */
    private val topicKeyLazy: String by lazy {
        (view.getActivity() as ArticleDetailView2).taco?.key.orEmpty()
    }

    /**
     * Same caching rule as topicKeyLazy, read from the taco's adKey; a null taco gives an empty
     * string.
     */
    private val contentIdLazy: String by lazy {
        (view.getActivity() as ArticleDetailView2).taco?.adKey.orEmpty()
    }

    val contentId: String
        get() = contentIdLazy

    val lazyTopicKey: String
        get() = topicKeyLazy

    val content: Content?
        get() = view.getContent()

    /**
     * Set by a text size change so that displayContents redraws content that is already loaded;
     * cleared after every display.
     */
    private var articleIdFlag: Boolean = false
    private var loadSubscription: Disposable? = null
    private var processSubscription: Disposable? = null
    private var retrySubscription: Disposable? = null
    private var tagSubscription: Disposable? = null

    lateinit var articleUi: ArticleUi
        private set

    /**
     * A PublishSubject does not replay, so retry or error intents emitted while loadSubscription
     * is disposed are lost.
     */
    private val retryLoadingSubject = PublishSubject.create<ArticleLoadingInteractor.MviIntent>()

    /**
     * Must be called before onStart or any tag or tracking call, because reading the lateinit
     * articleUi earlier throws UninitializedPropertyAccessException.
     */
    fun setArticle(articleEntry: ArticleUi, topicKey: String?) {
        Timber.i("[%s] Opened article %s", topicKey, articleEntry.articleId)
        this.articleUi = articleEntry
        this.topicKey = topicKey
    }

    fun onRetryClicked() {
        view.retryLoading()
    }

    fun launchIntent(intent: Intent?) {
        view.getActivity()?.startActivity(intent)
    }

    /**
     * fromAction defers the tracker lookup to subscription time, so in onTagTapped the click is
     * tracked only after saveTag completes.
     */
    private fun createTagTrackingCompletable(tag: Tag): Completable {
        return Completable
                .fromAction {
                    objectGraph
                            .getDependency(Tracker2::class.java)
                            .whenArticleScreen()
                            .trackTagClicked(articleUi.articleId, tag.name)
                }
    }

    private fun trackArticleView() {
        objectGraph.getDependency(Tracker2::class.java)
                .whenArticleScreen()
                .trackArticleView(
                        articleUi.title,
                        articleUi.url,
                        AuthorActions.joinAuthorNames(articleUi.authors),
                        articleUi.publishedDate,
                        articleUi.section,
                        view.getAdvertCount(),
                        articleUi.contentType)
    }

    /**
     * Cancels the scheduled job with the same composite id and disposes any earlier processing
     * subscription before starting immediate processing. The success handler only logs, so this
     * subscription never updates the view itself.
     */
    private fun loadContentFromRemote() {
        Timber.d("[%s] Empty content in db, running job ASAP: %s", topicKey, articleUi.articleId)
        // The job id pairs the article's id, as a Long, with the ARTICLE_ prefix; cancelJob uses
        // that same id.
        val jobId = CompositeId(articleUi.id.toLong(),
                "ARTICLE_")
        val contentProcessor = RemoteContentProcessor(objectGraph, topicKey, articleUi.articleId, jobId)
        objectGraph.getDependency(TMJobManager::class.java).cancelJob(jobId.id)
        DisposableUtils.dispose(processSubscription)
        processSubscription = contentProcessor
                .process()
                .subscribeOn(schedulerProvider.ioScheduler())
                .subscribe(
                        { logProcessingCompleted() },
                        Throwable::printStackTrace
                )
    }

    private fun logProcessingCompleted() {
        Timber.d("[%s] Immediate processing completed: %s", topicKey, articleUi.articleId)
    }

    /**
     * Holds a time in epoch milliseconds, not an offset; it is exposed as scrollPosition and saved
     * by saveState.
     */
    private var sessionStart: Long = 0

    val scrollPosition: Long
        get() = sessionStart

    /**
     * A missing bundle or a stored 0 both leave 0, which is replaced by the current time. A
     * nonzero saved value, for example after a rotation, is kept as it is.
     */
    fun restoreScrollPosition(savedInstanceState: Bundle?) {
        savedInstanceState?.let { sessionStart = it.getLong(STATE_SCROLL_POSITION_OFFSET) }
        if (sessionStart == 0L) {
            sessionStart = System.currentTimeMillis()
        }
    }

    /**
     * Every new subscription emits a fresh initial intent first, so resubscribing always starts
     * with another read from the store.
     */
    private fun buildIntents(): Observable<ArticleLoadingInteractor.MviIntent> = Observable.merge(
            Observable.just(ArticleLoadingInteractor.initialIntent()),
            retryLoadingSubject
    )

    private fun subscribeToLoading() {
        // The previous loadSubscription is disposed here, so only the latest stream keeps running.
        DisposableUtils.dispose(loadSubscription)
        // An error ends this stream, and after that no retry intents are handled until
        // subscribeToLoading runs again.
        loadSubscription = loadingInteractor
                .processIntents(buildIntents())
                .subscribe(
                        { result -> this.handleLoadingResult(result) },
                        { throwable -> this.handleLoadingError(throwable) }
                )
    }

    private fun handleLoadingError(throwable: Throwable) {
        Timber.e(throwable, "Error getting article content: %s", articleUi.articleId)
        showWebView()
    }

    /**
     * The web view is only a fallback: once native content is loaded, this call does nothing.
     */
    private fun showWebView() {
        if (view.isContentLoaded()) {
            Timber.d("Content already loaded, no need to display webview")
            return
        }
        view.showWebView()
    }

    /**
     * Example: content already loaded and no text size change, so nothing happens. After a
     * TextSizeChangedEvent the flag is true, so the contents are shown again and the flag is
     * reset.
     */
    private fun displayContents(contents: List<Content>) {
        if (view.isContentLoaded() && !articleIdFlag) {
            Timber.d("Content already loaded, no need to display contents")
            return
        }
        view.showContents(contents)
        articleIdFlag = false
    }

    /**
     * Only an empty result on the first try triggers remote processing. An empty result after a
     * retry, or a processing error, ends in the web view, and any other code throws.
     */
    private fun handleLoadingResult(result: ArticleLoadingInteractor.MviResult) {
        val type = result.type
        when (type) {
            ArticleLoadingInteractor.RESULT_CONTENTS_AVAILABLE -> displayContents(result.contents)
            ArticleLoadingInteractor.RESULT_CONTENTS_EMPTY_AFTER_RETRY,
            ArticleLoadingInteractor.RESULT_CONTENTS_PROCESSING_ERROR -> showWebView()
            ArticleLoadingInteractor.RESULT_CONTENTS_EMPTY_ON_FIRST_TRY -> loadContentFromRemote()
            else -> throw IllegalArgumentException("Unknown result type: $type")
        }
    }

    @Subscribe
    fun onContentProcessed(event: ContentJobProcessDoneEvent) {
        Timber.d("#onContentProcessed: %s [view.isContentLoaded=%s]", event.articleId, view.isContentLoaded())
        // The event is ignored once content is shown or when it belongs to another article;
        // article ids are compared case-insensitively.
        if (!view.isContentLoaded()) {
            if (event.articleId.equals(articleUi.articleId, ignoreCase = true)) {
                if (event.isParsingError) {
                    retryLoadingSubject.onNext(ArticleLoadingInteractor.errorIntent())
                } else {
                    retryLoadingSubject.onNext(ArticleLoadingInteractor.retryIntent())
                }
            }
        }
    }

    @Subscribe
    open fun onTextSizeChangeEvent(event: TextSizeChangedEvent?) {
        // The flag must be set before resubscribing so that the fresh contents replace the ones
        // already loaded.
        articleIdFlag = true
        subscribeToLoading()
    }

    private fun openTopicDetail(tag: Tag) {
        val activity = view.getActivity()
        // Nothing is opened if the activity is gone or finishing.
        if (activity != null && !activity.isFinishing) {
            val activityTitle = tag.name
            val intent = TopicDetailActivity.buildIntent(
                    activity,
                    TacoHelper.tagKey(tag.id),
                    activityTitle
            )
            activity.startActivity(intent)
        }
    }

    /**
     * Open so subclasses can override it; returns false when there is no activity.
     */
    protected open fun isBlurredBackgroundEnabled(): Boolean
            = view.getActivity()?.resources?.getBoolean(R.bool.article_detail_blurred_background_enabled) ?: false

    /**
     * Throws IndexOutOfBoundsException when the article has no tags.
     */
    fun openFirstTag() {
        onTagTapped(articleUi.tags[0])
    }

    /**
     * Stores sessionStart so that restoreScrollPosition keeps the original start time across
     * recreation.
     */
    fun saveState(outState: Bundle) {
        outState.putLong(STATE_SCROLL_POSITION_OFFSET, sessionStart)
    }

    /**
     *
     * We are going to do couple of things when tag is clicked.
     * 1. save tag
     * 2. track tag click
     * 3. finally, navigate to article list screen for this tag
     *
     */
    fun onTagTapped(tag: Tag) {
        // A second tap disposes the first tap's chain. If saving or tracking fails, the error is
        // logged and no navigation happens.
        DisposableUtils.dispose(tagSubscription)
        tagSubscription = tapTagProcessor
                .saveTag(tag)
                .andThen(createTagTrackingCompletable(tag))
                .compose(schedulerProvider.completableTransformer())
                .subscribe(
                        { openTopicDetail(tag) },
                        { throwable -> Timber.e(throwable, "Error handling tag tap: %s", tag.name) }
                )
    }

    /**
     * Subscribing before registering on the bus means retryLoadingSubject has a subscriber by the
     * time onContentProcessed can emit into it.
     */
    fun onStart(savedInstanceState: Bundle?) {
        if (isBlurredBackgroundEnabled()) {
            articleUi.imageUrl?.let {
                view.loadHtml(it)
            }
        }
        subscribeToLoading()
        MainThreadDispatcher.INSTANCE.dispatcher.register(this)
        restoreScrollPosition(savedInstanceState)
    }

    /**
     * Tracking happens before the disposals and uses the advert count as it stands at stop time.
     */
    fun onStop() {
        if (view.isVisibleToUser()) {
            trackArticleView()
        }
        MainThreadDispatcher.INSTANCE.dispatcher.unregister(this)

        DisposableUtils.dispose(loadSubscription)
        loadSubscription = null

        DisposableUtils.dispose(processSubscription)
        processSubscription = null

        DisposableUtils.dispose(retrySubscription)
        retrySubscription = null

        DisposableUtils.dispose(tagSubscription)
        tagSubscription = null
    }

    companion object {
        /**
         * Bundle key for sessionStart, shared by saveState and restoreScrollPosition.
         */
        private val STATE_SCROLL_POSITION_OFFSET = "scor"
    }
}
