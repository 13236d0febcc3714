/*
 * Declares the contract an article reader screen fulfils, combining link handling, author-follow
 * callbacks, the base article view and comments callbacks. It also adds the view state and actions
 * used with this screen: two separate contexts, fragment manager access, progress and content
 * visibility, toolbar setup, messages and dialogs. Implementations also serve as keys for
 * ArticleDetailScope's per-view scopes.
 */
package app.reader

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import app.comments3.CommentsFragment
import app.footer.NextArticlesPresenter
import app.article2.LinkHandler
import app.date.TrackingEvent
import author.bio.AuthorBioDialogFragment
import author.bio.AuthorBioDialogFragment.OnFollowedListener
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import taboola.TaboolaController

interface ArticleDetailView2 :
        LinkHandler,
        OnFollowedListener,
        ArticleDetailView,
        CommentsFragment.CommentsCallback {

    val activityContext: Context
    val hostContext: Context

    fun getSupportFragmentManager(): FragmentManager
    val analyticsTracker: NextArticlesPresenter
    val taco: Taco?

    val scopeManager: TaboolaController

    fun setProgressVisible(visible: Boolean)

    fun bindArticle(screen: ArticleUiEvent)
    fun setAuthors(authors: List<Author>)

    fun startActivity(intent: Intent)

    fun showArticleContent()
    fun showProgress()
    fun setupToolbar()
    fun showMessage(message: TrackingEvent.TrackingOrigin)
    fun openComments()
    fun showAccountDialog()

    /**
     * Lets callers check whether the article content has been prepared before acting on it.
     */
    fun isContentReady(): Boolean

    fun setToolbarBackgroundVisible(isVisible: Boolean)
}
