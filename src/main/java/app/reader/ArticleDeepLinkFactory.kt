/*
 * Assembles the presenters for an article screen from their collaborators. Both public builders
 * create the same three parts: a deep-link presenter wired to a navigator that drives the view, a
 * fresh next-articles presenter, and a Taboola notifier picked by the live-update flag. The first
 * builder hands them to an ArticlePagerPresenter and the second to an ArticleDeepLinkController.
 * Nullable arguments are checked with !! while the result is being built, so passing null for a
 * required one throws NullPointerException there rather than later.
 */
package app.reader

import android.content.Context
import app.analytics.Tracker2
import app.article.pager.ArticlePagerPresenter
import app.article.pager.ArticlePagerView
import app.common.SchedulerTransformers
import app.footer.NextArticlesPresenter
import app.info.ConnectionChecker
import article.deeplink.ArticleDeepLinkController
import article.deeplink.ArticleDeepLinkView
import chrometabs.ChromeTabsHelper
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.shared.FlavorConfig
import news.bookmarks.BookmarkRepository
import taboola.RecommendationsRepository
import sso.SsoAccount
import taboola2.NoOpTaboolaNotifier
import taboola2.TaboolaNotifier

object ArticleDeepLinkFactory {

    @JvmStatic
    fun createArticleScreen(
        view: ArticlePagerView,
        isLiveUpdateEnabled: Boolean,
        taboolaRepository: RecommendationsRepository,
        schedulerProvider: SchedulerTransformers,
        networkChecker: ConnectionChecker,
        analyticsModule: Tracker2,
        bookmarkRepository: BookmarkRepository?,
        account: SsoAccount,
        flavorConfig: FlavorConfig,
        articleHelper: ArticleHelper
    ): ArticlePagerPresenter {
        // The same view supplies the context and is the navigator's target, so it must also be an
        // ArticleDetailView2. The navigator and the link handler share one scheduler provider and
        // one connection checker.
        val articleLinkHandler = createDeepLinkHandler(
            context = view.activityContext,
            navigator = createDeepLinkNavigator(view, analyticsModule),
            networkChecker = networkChecker,
            articleHelper,
            schedulerProvider = schedulerProvider
        )

        val nextArticlePresenter = createRecommendationsProvider()

        val taboolaSource = createTaboolaSource(
            isLiveUpdateEnabled,
            taboolaRepository,
            schedulerProvider
        )

        // bookmarkRepository is nullable in the signature but required here, so null throws
        // NullPointerException before the presenter exists.
        return ArticlePagerPresenter(
            activity = view,
            deepLinkingController = articleLinkHandler,
            footerController = nextArticlePresenter,
            taboolaController = taboolaSource,
            networkChecker = networkChecker,
            bookmarksRepository = bookmarkRepository!!,
            account = account,
            flavorConfig = flavorConfig
        )
    }

    /**
     * Each call makes a new helper, so every navigator gets its own instance.
     */
    private fun createChromeTabsController() = ChromeTabsHelper()

    private fun createDeepLinkNavigator(
        articleDetail: ArticleDetailView2,
        analyticsModule: Tracker2
    ): ArticlePresenter = ArticleDeepLinkNavigator(
        articleDetail,
        createChromeTabsController(),
        analyticsModule
    )

    private fun createDeepLinkHandler(
        context: Context,
        navigator: ArticlePresenter,
        networkChecker: ConnectionChecker,
        articleHelper: ArticleHelper,
        schedulerProvider: SchedulerTransformers
    ): ArticleDeepLinkPresenter = ArticleDeepLinkPresenter(
        context,
        navigator,
        networkChecker,
        articleHelper,
        schedulerProvider
    )

    private fun createRecommendationsProvider(): NextArticlesPresenter = NextArticlesPresenter()

    /**
     * The flag only picks the class. Both variants receive the same repository and schedulers, and
     * callers handle both through the TaboolaNotifier type.
     */
    private fun createTaboolaSource(
        isTaboolaLiveUpdateEnabled: Boolean,
        recommendationsRepository: RecommendationsRepository,
        schedulerTransformers: SchedulerTransformers
    ): TaboolaNotifier = when (isTaboolaLiveUpdateEnabled) {
        true -> TaboolaNotifier(recommendationsRepository, schedulerTransformers)
        false -> NoOpTaboolaNotifier(recommendationsRepository, schedulerTransformers)
    }

    /**
     * Uses the same wiring as createArticleScreen but returns an ArticleDeepLinkController. Here
     * bookmarkRepository, ssoAccount and flavorConfig must all be non-null, or construction throws
     * NullPointerException.
     */
    fun createArticlePresenter(
        view: ArticleDeepLinkView,
        isLiveUpdateEnabled: Boolean,
        taboolaRepository: RecommendationsRepository,
        schedulerProvider: SchedulerTransformers,
        networkChecker: ConnectionChecker,
        analyticsModule: Tracker2,
        bookmarkRepository: BookmarkRepository?,
        ssoAccount: SsoAccount?,
        flavorConfig: FlavorConfig?,
        articleHelper: ArticleHelper
    ): ArticleDeepLinkController {
        val articleLinkHandler = createDeepLinkHandler(
            context = view.activityContext,
            navigator = createDeepLinkNavigator(view, analyticsModule),
            networkChecker = networkChecker,
            articleHelper,
            schedulerProvider = schedulerProvider
        )

        val nextArticlePresenter = createRecommendationsProvider()

        val taboolaSource = createTaboolaSource(
            isLiveUpdateEnabled,
            taboolaRepository,
            schedulerProvider
        )

        return ArticleDeepLinkController(
            activity = view,
            deepLinkingController = articleLinkHandler,
            footerController = nextArticlePresenter,
            taboolaController = taboolaSource,
            networkChecker = networkChecker,
            bookmarksRepository = bookmarkRepository!!,
            account = ssoAccount!!,
            flavorConfig = flavorConfig!!
        )
    }
}
