/*
 * Shows one article on screen, taking it from a parcel in the launch extras, from saved state, or
 * by loading it by id through an ArticleDeepLinkPresenter. handleExtras must run before onCreate:
 * it either sets article or starts a load, and onCreate shows the article at once unless a load is
 * running. A load reports back through the private DeepLinkCallback, which stores and shows the
 * article, toggles progress, unregisters the loader when loading ends and turns each error kind
 * into an analytics event plus an error message. The fields article, extras, savedInstanceState
 * and deepLinkingController2 are shared by all these paths.
 */
package article.deeplink

import android.app.Activity
import android.os.Bundle
import app.analytics.Tracker2
import app.date.TrackingEvent
import app.footer.NextArticlesPresenter
import app.info.ConnectionChecker
import app.reader.ArticleDeepLinkPresenter
import app.reader.ArticleDetailPresenter
import app.reader.ArticleLoadError
import app.reader.ArticlePresenter
import app.reader.ArticleUiEvent
import app.common.SchedulerTransformers
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.FlavorConfig
import news.bookmarks.BookmarkRepository
import retrofit2.HttpException
import sso.SsoAccount
import taboola.TaboolaController
import logging.Logger

class ArticleDeepLinkController(
    activity: ArticleDeepLinkView,
    deepLinkingController: ArticleDeepLinkPresenter,
    footerController: NextArticlesPresenter,
    taboolaController: TaboolaController,
    networkChecker: ConnectionChecker,
    bookmarksRepository: BookmarkRepository,
    account: SsoAccount,
    flavorConfig: FlavorConfig
) : ArticleDetailPresenter<ArticleDeepLinkView>(
    activity, deepLinkingController, footerController, taboolaController, networkChecker, bookmarksRepository, account, flavorConfig) {

    /**
     * Set only by loadArticleById and never reset to null, so after one load isDeepLinkingActive
     * stays true and stopDeepLinking may unregister the same presenter again.
     */
    private var deepLinkingController2: ArticleDeepLinkPresenter? = null
    private var extras: Bundle? = null
    /**
     * Kept so shouldRedirectToComments can tell a fresh launch from a recreated screen.
     */
    private var savedInstanceState: Bundle? = null
    private var article: ArticleUi? = null

    override val articleUi: ArticleUi?
        get() = article

    override fun openLoginDialog(ssoEventOrigin: TrackingEvent.TrackingOrigin) {
        articleDetailView.showMessage(ssoEventOrigin)
    }

    /**
     * Empty string until a parcel or a finished load sets article.
     */
    override val articleId: String
        get() = article?.id ?: ""

    override fun onCreate() {
        super.onCreate()
        if (isDeepLinkingActive()) {
            Logger.debug("DeepLinkingController is working, lets give it some time.")
        } else {
            // Throws IllegalStateException when handleExtras set no article and started no load,
            // for example after null extras or extras with none of the three keys.
            showArticle(checkNotNull(article) { "ArticleUi can't be null at this point" })
        }
    }

    override fun onStop() {
        stopDeepLinking()
        super.onStop()
    }

    /**
     * Order of precedence: a parcel in extras, then one in saved state, then a load by id. For
     * example, extras holding both article_ui and article_id use the parcel and start no load.
     * Saved state is never read when extras is null, because of the early return.
     */
    fun handleExtras(savedInstanceState: Bundle?, extras: Bundle?) {
        this.savedInstanceState = savedInstanceState
        this.extras = extras

        if (extras == null) {
            Logger.info("Received null extras!")
            return
        }

        when {
            extras.containsKey("article_ui") -> {
                // The !! throws if the key is present but maps to null.
                article = extras.getParcelable<ArticleUi>("article_ui")!!
            }
            savedInstanceState != null && savedInstanceState.containsKey("article_ui") -> {
                article = savedInstanceState.getParcelable<ArticleUi>("article_ui")!!
            }
            extras.containsKey("article_id")          -> {
                // A missing id string still starts a load, with an empty id.
                loadArticleById(extras.getString("article_id") ?: "")
            }
        }
    }

    /**
     * Builds a new presenter on every call, opens the article with an empty first argument and the
     * id, registers it, and only then stores it, which makes isDeepLinkingActive true.
     */
    fun loadArticleById(articleId: String) {
        val context = articleDetailView.activityContext
        val articleCallback: ArticlePresenter = DeepLinkCallback(this, articleId)

        val deepLinkingController = ArticleDeepLinkPresenter(context, articleCallback, networkChecker,
            objectGraph.getDependency(ArticleHelper::class.java),
            objectGraph.getDependency(SchedulerTransformers::class.java))
        deepLinkingController.openArticle("", articleId)
        deepLinkingController.register()

        this.deepLinkingController2 = deepLinkingController
    }

    /**
     * Always reloads by the article_id in extras, even when the current article came from a
     * parcel, so the id is empty if extras lack that key.
     */
    fun reloadArticle() {
        val extras = this.extras
        checkNotNull(extras) { "Extras can't be null." }
        // Unregisters the old presenter before loadArticleById replaces the reference, since the
        // old one could not be reached afterwards.
        stopDeepLinking()
        loadArticleById(extras.getString("article_id") ?: "")
    }

    /**
     * Writes nothing when no article is set yet, so a screen recreated mid-load loads again by id.
     */
    fun saveState(outState: Bundle) {
        article?.let {
            outState.putParcelable("article_ui", it)
        }
    }

    private fun isDeepLinkingActive(): Boolean =
        deepLinkingController2 != null

    private fun isActivityFinishing(): Boolean {
        // The cast throws ClassCastException if activityContext is not an Activity.
        return (articleDetailView.activityContext as Activity).isFinishing
    }

    private fun showArticle(article: ArticleUi) {
        if (isActivityFinishing()) {
            return
        }

        articleDetailView.showArticle(article)
        // Progress is hidden only after the article and any comments screen are shown.
        if (shouldRedirectToComments()) {
            articleDetailView.openComments()
        }
        articleDetailView.hideProgress()

        super.onArticleOpen(article)
    }

    /**
     * Example: a first launch with redirect_to_comments true gives true, but after recreation
     * savedInstanceState is non-null, so comments are not opened again.
     */
    private fun shouldRedirectToComments(): Boolean =
        savedInstanceState == null && extras?.getBoolean("redirect_to_comments", false) == true

    private fun stopDeepLinking() {
        if (!isDeepLinkingActive()) {
            return
        }

        try {
            deepLinkingController2?.unregister()
        } catch (ignored: IllegalArgumentException) {
            // No problem, ignoring.
        }
    }

    /**
     * [ArticlePresenter] implementation that passes the results of loading an article by id
     * back to [ArticleDeepLinkController] and tracks the load failures.
     */
    private class DeepLinkCallback(private val controller: ArticleDeepLinkController, private val articleId: String) : ArticlePresenter {

        override fun start() {
            //No-op.
        }

        override fun stop() {
            // No-op.
        }

        override fun showArticle(articleUi: ArticleUi) {
            Logger.debug("DeepLinkingController returned article: %s", articleUi.url)
            // Stored before showing, so articleUi, articleId and saveState see the loaded article.
            controller.article = articleUi
            controller.showArticle(articleUi)
        }

        override fun showLoading() {
            controller.articleDetailView.showProgress()
        }

        override fun hideLoading() {
            controller.articleDetailView.hideProgress()
            // The loader is unregistered whenever loading ends, whether it succeeded or failed.
            controller.stopDeepLinking()
        }

        override fun showError(error: ArticleLoadError) {
            Logger.debug("DeepLinkingController returned with an error: $error")
            val analytics = controller.objectGraph.getDependency(Tracker2::class.java).analyticsEvents()
            // LoadingState maps to pushOffline and ServerError, InvalidUrlError to
            // articlePushInvalidUrl and LoadingError, and UnknownLoadError to onError and
            // UnknownError.
            when(error) {
                is ArticleLoadError.LoadingState -> trackMissingArticle(analytics)
                is ArticleLoadError.InvalidUrlError -> trackRedirect(analytics, error.url)
                is ArticleLoadError.UnknownLoadError -> trackHttpError(analytics, error)
            }
        }

        override fun openUrl(deepLinkUrl: String) {
            // No-op.
        }

        private fun trackRedirect(analytics: Tracker2.AnalyticsEvents, url: String) {
            analytics.articlePushInvalidUrl(articleId, url)
            controller.articleDetailView.bindArticle(ArticleUiEvent.ErrorMessage.LoadingError)
        }

        private fun trackMissingArticle(analytics: Tracker2.AnalyticsEvents) {
            analytics.pushOffline(articleId)
            controller.articleDetailView.bindArticle(ArticleUiEvent.ErrorMessage.ServerError)
        }

        private fun trackHttpError(analytics: Tracker2.AnalyticsEvents, error: ArticleLoadError.UnknownLoadError) {
            val throwable = error.throwable
            // Null unless the throwable is a retrofit HttpException; an HTTP 404 response gives
            // 404.
            val httpCode = (throwable as? HttpException)?.code()

            analytics.onError(articleId, throwable, httpCode)
            controller.articleDetailView.bindArticle(ArticleUiEvent.ErrorMessage.UnknownError)
        }
    }
}
