/*
 * Carries out the deep-link presenter's decisions on an article detail view. It launches the
 * single-article screen, toggles the progress indicator and maps load errors to navigation events.
 * Other links open in a Chrome custom tab themed with app colours, and the URL is then reported to
 * analytics. start and stop bind and unbind the Chrome tabs helper to the view's activity.
 */
package app.reader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.res.ResourcesCompat
import app.analytics.Tracker2
import app.common.ViewUtils
import chrometabs.ChromeTabsHelper
import chrometabs.DeepLinkHandler
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi

class ArticleDeepLinkNavigator(
    private val articleDetail: ArticleDetailView2,
    private val chromeTabsController: ChromeTabsHelper,
    private val analyticsModule: Tracker2
) : ArticlePresenter {

    override fun showArticle(articleUi: ArticleUi) {
        val intent = SingleArticleActivity.buildArticleIntent(articleDetail.hostContext, articleUi)
        articleDetail.startActivity(intent)
    }

    override fun showLoading() = articleDetail.setProgressVisible(true)

    override fun hideLoading() = articleDetail.setProgressVisible(false)

    override fun openUrl(deepLinkUrl: String) {
        // The view's context must be an Activity, or this cast throws ClassCastException. Tracking
        // runs only after the tab has been opened.
        val context = articleDetail.activityContext as Activity
        val session = chromeTabsController.getSession()
        val intent = buildCustomTabsIntent(context, session)
        val uri = Uri.parse(deepLinkUrl)
        val linkOpener = ExternalLinkOpener()

        ChromeTabsHelper.open(context, intent, uri, linkOpener)

        trackDeepLink(deepLinkUrl)
    }

    override fun showError(error: ArticleLoadError) {
        // Missing network becomes the NoNetwork event, while an invalid URL and an unknown failure
        // both become GenericNavigation, so the view gets the same event for either.
        when (error) {
            is ArticleLoadError.LoadingState -> articleDetail.bindArticle(ArticleUiEvent.NavigationEvent.NoNetwork)
            is ArticleLoadError.InvalidUrlError -> articleDetail.bindArticle(ArticleUiEvent.NavigationEvent.GenericNavigation)
            is ArticleLoadError.UnknownLoadError -> articleDetail.bindArticle(ArticleUiEvent.NavigationEvent.GenericNavigation)
        }
    }

    /**
     * The tinted back arrow is decoded and tinted on first use, then reused for every later custom
     * tab this navigator opens.
     */
    private var cachedBackIcon: Bitmap? = null

    private fun getBackIcon(context: Context): Bitmap {
        if (cachedBackIcon == null) {
            val res = context.resources
            val theme = context.theme
            val colorPrimary = ResourcesCompat.getColor(res, R.color.colorPrimary, theme)
            val rawIcon = BitmapFactory.decodeResource(res, R.drawable.arrow_back)
            cachedBackIcon = ViewUtils.tintBitmap(rawIcon, colorPrimary)
        }
        return cachedBackIcon!!
    }

    private fun buildCustomTabsIntent(context: Context, session: CustomTabsSession?): CustomTabsIntent {
        val res = context.resources
        val theme = context.theme
        // The toolbar takes the surface colour and the close button is the back arrow tinted with
        // the primary colour, both resolved against the context's theme.
        val colorSurface = ResourcesCompat.getColor(res, R.color.colorSurface, theme)

        val builder = CustomTabsIntent.Builder(session).apply {
            setToolbarColor(colorSurface)
            setShowTitle(true)
        }

        val backIcon = getBackIcon(context)
        builder.setCloseButtonIcon(backIcon)

        val intent = builder.build()
        // The wrapped Android intent is handed to DeepLinkHandler.prepare after build, and that
        // same intent object is the one returned for launching.
        DeepLinkHandler.prepare(context, intent.intent)
        return intent
    }

    private fun trackDeepLink(deepLinkUrl: String) =
        analyticsModule.analyticsEvents().articleOpenDeepLink(deepLinkUrl)

    /**
     * Called from the deep-link presenter's register and unregister, and casts the context to
     * Activity like openUrl does.
     */
    override fun start() = chromeTabsController.bind(articleDetail.activityContext as Activity)

    override fun stop() = chromeTabsController.unbind(articleDetail.activityContext as Activity)
}
