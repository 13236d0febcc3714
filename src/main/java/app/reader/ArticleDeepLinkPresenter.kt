/*
 * Resolves article deep links from the local database or, failing that, by asking the update
 * manager to push the article, and answers through the ArticlePresenter callbacks. On a database
 * hit the article is shown at once. On a miss the id and URL are stored until a bus event carrying
 * that id arrives. A content event shows the article. An error event either reopens the stored URL
 * as a link or reports a network or unknown error. register must run before events can arrive, and
 * unregister drops the bus, the pending lookup and the Chrome tabs binding.
 */
package app.reader

import android.content.Context
import android.webkit.URLUtil
import app.article2.LinkHandler
import app.common.DisposableUtils
import app.common.ResultOptional
import app.common.SchedulerTransformers
import app.info.ConnectionChecker
import com.solrodor.library.data.network.UpdateManager
import com.solrodor.library.event.ArticleRequestContentEvent
import com.solrodor.library.event.ArticleRequestErrorEvent
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.MainThreadDispatcher
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import logging.Logger

class ArticleDeepLinkPresenter(
    private val context: Context,
    private val deepLinkingCallbacks: ArticlePresenter,
    private val networkChecker: ConnectionChecker,
    private val articleHelper: ArticleHelper,
    private val schedulerProvider: SchedulerTransformers
) : LinkHandler {

    private fun <T> applySchedulers(): ObservableTransformer<T, T> = schedulerProvider.observableTransformer()

    /**
     * The id and URL of the article awaiting a pushed copy. They are set only on a database miss
     * and cleared after a matching content or error event.
     */
    private var articleId: String = ""
    var articleUrl: String = ""
        private set
    private var subscription: Disposable? = null

    private fun getArticleFromDb(articleId: String, articleUrl: String): ResultOptional<ArticleUi> =
        ResultOptional.create(articleHelper.getArticle(articleId, articleUrl))

    private fun loadArticleObservable(
        articleId: String,
        deepLinkUrl: String
    ): Observable<ResultOptional<ArticleUi>> =
        Observable.fromCallable { getArticleFromDb(articleId, deepLinkUrl) }
            .compose(applySchedulers())

    private fun isRequestedArticle(event: ArticleRequestContentEvent): Boolean =
        articleId == event.requestedArticleId

    private fun isErrorForCurrentArticle(event: ArticleRequestErrorEvent): Boolean =
        articleId == event.articleId

    // Matches article widget links that are not image galleries.
    private fun isArticleWidgetUrl(url: String, context: Context): Boolean {
        val widgetId = context.getString(R.string.article_widgetId)
        val galleryMarker = context.getString(R.string.image_gallery_type)

        // Every string contains the empty string, so an empty widget id would match every URL; it
        // is therefore rejected first. For example, a URL that contains the widget id and also the
        // gallery marker returns false.
        if (widgetId.isEmpty()) {
            return false
        }

        return url.contains(widgetId) && !url.contains(galleryMarker)
    }

    private fun handleArticleResult(articleId: String, deepLinkUrl: String, result: ResultOptional<ArticleUi>) {
        // The id and URL are stored before the push request, so an event answering that request
        // can already match them.
        if (result.isPresent.not()) {
            setCurrentArticle(articleId, deepLinkUrl)
            UpdateManager.INSTANCE.requestPushArticle(articleId)
        } else {
            showArticle(result.get())
        }
    }

    private fun logError(throwable: Throwable) {
        Logger.error(throwable)
    }

    private fun showArticle(articleUi: ArticleUi) {
        deepLinkingCallbacks.hideLoading()
        deepLinkingCallbacks.showArticle(articleUi)
    }

    private fun loadArticle(deepLinkUrl: String, articleId: String) {
        deepLinkingCallbacks.showLoading()
        // A newer request cancels the previous lookup, so only the latest result reaches
        // handleArticleResult. Lookup failures are only logged.
        disposeSubscription()
        subscription = loadArticleObservable(articleId, deepLinkUrl)
            .subscribe(
                { handleArticleResult(articleId, deepLinkUrl, it) },
                { logError(it) }
            )
    }

    private fun setCurrentArticle(articleId: String, articleUrl: String) {
        this.articleId = articleId
        this.articleUrl = articleUrl
    }

    private fun openDeepLink(deepLinkUrl: String) {
        // The checks run in order: no connection, then a URL that is not http or https, then an
        // article widget link, which is only logged and not opened. Any other URL opens
        // externally. For example, with no network even a valid URL yields LoadingState.
        when {
            !networkChecker.isConnected() -> deepLinkingCallbacks.showError(ArticleLoadError.LoadingState)

            !URLUtil.isNetworkUrl(deepLinkUrl) -> deepLinkingCallbacks.showError(ArticleLoadError.InvalidUrlError(deepLinkUrl))

            isArticleWidgetUrl(deepLinkUrl, context) -> Logger.warn(UnsupportedLinkEvent())

            else -> {
                deepLinkingCallbacks.hideLoading()
                deepLinkingCallbacks.openUrl(deepLinkUrl)
            }
        }
    }

    private fun disposeSubscription() {
        DisposableUtils.dispose(subscription)
    }

    override fun openArticle(deepLinkUrl: String, articleId: String) {
        loadArticle(deepLinkUrl, articleId)
    }

    override fun openLink(deepLinkUrl: String, validateUrl: Boolean) {
        openDeepLink(deepLinkUrl)
    }

    fun register() {
        // Registers this object for the Otto subscriptions below and binds the navigator.
        // unregister undoes both and also cancels a pending lookup.
        MainThreadDispatcher.INSTANCE.dispatcher.register(this)
        deepLinkingCallbacks.start()
    }

    fun unregister() {
        MainThreadDispatcher.INSTANCE.dispatcher.unregister(this)
        disposeSubscription()
        deepLinkingCallbacks.stop()
    }

    @Subscribe
    fun onArticleContentEvent(event: ArticleRequestContentEvent) {
        Logger.debug("onArticleContentEvent %s", event)
        // Events for other articles are ignored. With id 42 stored, an event for 42 is shown,
        // while one for 43 leaves the state untouched.
        if (isRequestedArticle(event).not()) return

        val articleUi = event.article
        showArticle(articleUi)
        resetArticleState()
        deepLinkingCallbacks.hideLoading()
    }

    @Subscribe
    fun onArticleRequestError(event: ArticleRequestErrorEvent) {
        Logger.debug("onArticleRequestError %s", event)
        if (isErrorForCurrentArticle(event).not()) return

        // If the stored URL is http or https, the failed article is opened as a link through
        // openDeepLink, which repeats the connection check.
        if (URLUtil.isNetworkUrl(articleUrl)) {
            openDeepLink(articleUrl)
        } else {
            val errorDisplayModel: ArticleLoadError = when {
                !networkChecker.isConnected() -> ArticleLoadError.LoadingState
                else -> ArticleLoadError.UnknownLoadError(event.throwable)
            }
            deepLinkingCallbacks.showError(errorDisplayModel)
        }

        // The state is cleared whatever the outcome, so a later event for the same id is ignored.
        resetArticleState()
        deepLinkingCallbacks.hideLoading()
    }

    fun resetArticleState() {
        setCurrentArticle("", "")
    }
}
