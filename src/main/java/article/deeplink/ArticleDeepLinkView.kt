/*
 * View calls the deep-link controller needs for progress and article display.
 */
package article.deeplink

import app.reader.ArticleDetailView2
import com.jaltevio.model.ArticleUi

interface ArticleDeepLinkView : ArticleDetailView2 {
    override fun showProgress()
    fun showArticle(articleUi: ArticleUi)
    fun hideProgress()
}
