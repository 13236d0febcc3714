/*
 * Presents one article: it maps an ArticleUi through ArticleUiMapper for the view, then fetches
 * the comments count from CommentsCountInteractor and pushes it to ArticleView. Call showArticle
 * first, because it records the article that refreshComments reloads and that
 * onCommentsCountLoaded updates. The presenter holds one count subscription at a time. Its results
 * reach the presenter only through weak references, so a pending load does not keep the presenter
 * alive. stopLoadingComments cancels the load.
 */
package app.article.view

import com.jaltevio.model.ArticleUi
import comments.CommentsCountInteractor
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import app.common.DisposableUtils
import app.common.DisposableUtils.dispose

class ArticlePresenter(
    private val view: ArticleView,
    private val articleModelMapper: ArticleUiMapper,
    private val commentsCountInteractor: CommentsCountInteractor,
    private val showComments: Boolean) {

    /**
     * Handle of the current count load; it is replaced on every load.
     */
    private var subscription: Disposable? = null
    /**
     * Stays null until showArticle runs, so refreshComments does nothing before then.
     */
    private var articleUi: ArticleUi? = null

    fun showArticle(articleUi: ArticleUi) {
        this.articleUi = articleUi
        view.showArticle(articleModelMapper.map(articleUi))
        loadCommentsCount(articleUi)
    }

    fun refreshComments() {
        // Skips while a load is still active, so repeated refreshes don't restart one in flight.
        if (!DisposableUtils.isActive(subscription)) {
            val articleUi = this.articleUi
            if (articleUi != null) {
                loadCommentsCount(articleUi)
            }
        }
    }

    private fun loadCommentsCount(articleUi: ArticleUi) {
        if (shouldSkipComments(articleUi)) {
            return
        }
        // Disposing first stops a slower, earlier response from overwriting the newer article's
        // count.
        dispose(subscription)
        subscription = commentsCountInteractor
            .getCommentsCount(articleUi.id, articleUi.url)
            .subscribe(
                WeakAdapterConsumer(this),
                WeakErrorConsumer(this)
            )
    }

    private fun shouldSkipComments(articleUi: ArticleUi): Boolean {
        return !showComments || !articleUi.isCommentsEnabled
    }

    fun onCommentsCountLoaded(count: Int) {
        // Storing the count on the shared ArticleUi lets a later map of the same object show it in
        // the bottom section.
        articleUi?.commentsCount = count
        view.showCommentsCount(count)
    }

    private fun handleError(e: Throwable) {
        e.printStackTrace()
        // -1 is also the count the mapper uses when comments are hidden.
        view.showCommentsCount(-1)
    }

    fun stopLoadingComments() {
        dispose(subscription)
    }

    fun updateBookmark(articleUi: ArticleUi, isBookmarked: Boolean) {
        view.showArticleWithBookmark(isBookmarked, articleModelMapper.map(articleUi))
    }

    companion object {
        private class WeakAdapterConsumer internal constructor(presenter: ArticlePresenter) : Consumer<Int> {
            private val presenterRef = WeakReference(presenter)
            @Throws(Exception::class)
            override fun accept(integer: Int) {
                // Once the presenter has been garbage-collected, get() returns null and the result
                // is silently dropped.
                val presenter = presenterRef.get()
                if (presenter != null) {
                    presenter.onCommentsCountLoaded(integer)
                }
            }
        }

        private class WeakErrorConsumer internal constructor(presenter: ArticlePresenter) : Consumer<Throwable> {
            private val presenterRef = WeakReference(presenter)

            @Throws(Exception::class)
            override fun accept(t: Throwable) {
                val presenter = presenterRef.get()
                if (presenter != null) {
                    presenter.handleError(t)
                }
            }
        }
    }
}
