package presentation

import com.jaltevio.model.ArticleUi

/**
 * A row of the article body driven by an [ArticlePresenter]: its holder hands it the presenter
 * once, then the article on every bind.
 */
interface PresenterView {
    /**
     * Called once, before any bindArticle, so a bind can rely on the presenter being set.
     */
    fun setPresenter(presenter: ArticlePresenter)

    fun bindArticle(articleUi: ArticleUi)
}
