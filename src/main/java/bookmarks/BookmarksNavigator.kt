package bookmarks

import android.content.Context
import app.callbacks.RefreshListener
import app.sso.SsoServiceProvider
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.model.ArticleUi
import com.solrodor.library.ObjectGraph
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity

/**
 * Screens reached from the bookmarks list: login, an article, its comments and the topic of its
 * first tag.
 */
class BookmarksNavigator(private val ssoProvider: SsoServiceProvider) {

    /**
     * Opens the login screen; loginCallback gets the login result.
     */
    fun login(loginCallback: RefreshListener) {
        // Registers loginCallback on the SSO service, so the result reaches it through that
        // service.
        ssoProvider.ssoService.setSsoCallback(loginCallback)
    }

    fun openArticle(context: Context, articleUi: ArticleUi) {
        context.startActivity(SingleArticleActivity.buildArticleIntent(context, articleUi))
    }

    fun openComments(context: Context, articleUi: ArticleUi) {
        // Comments are keyed by articleId, the id taken from the owner URL, not by the table row
        // id.
        context.startActivity(SingleArticleActivity.buildCommentsIntent(context, articleUi.articleId))
    }

    /**
     * Opens the topic of the article's first tag; the tag click only comes from a teaser that
     * shows one.
     */
    fun openTag(context: Context, articleUi: ArticleUi) {
        // first() throws NoSuchElementException on an empty tags list.
        val tag = articleUi.tags.first()
        context.startActivity(TopicDetailActivity.buildIntent(context, TacoHelper.tagKey(tag.id), tag.name))
    }

    companion object {
        /**
         * SsoServiceProvider must already be in the object graph when create is called.
         */
        fun create(objectGraph: ObjectGraph): BookmarksNavigator =
            BookmarksNavigator(objectGraph.get(SsoServiceProvider::class.java))
    }
}
