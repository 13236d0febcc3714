/*
 * Connects a PresenterView to an ArticlePresenter that belongs to this holder and updates it with
 * the article on each bind.
 */
package article.holder

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import presentation.ArticlePresenter
import presentation.PresenterView

class PresenterHolder(itemView: View) : ArticleContentHolder(itemView) {

    private val presenter: ArticlePresenter

    /**
     * The presenter is made once and given to the view, so rebinding reuses it.
     */
    init {
        val holderView = itemView as PresenterView
        presenter = ArticlePresenter(holderView)
        holderView.setPresenter(presenter)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Events are attached again on every bind, before the view gets the article.
        presenter.attachEvents(fragmentScope.clicks)
        (itemView as PresenterView).bindArticle(articleUi)
    }
}
