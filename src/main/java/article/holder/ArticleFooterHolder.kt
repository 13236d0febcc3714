/*
 * Binds the article footer by passing the bound article's id and the footer teaser view to the
 * analytics tracker of the host activity, which must be an ArticleDetailView2.
 */
package article.holder

import android.view.View
import app.footer.FooterTeaserView
import app.reader.ArticleDetailView2
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

internal class ArticleFooterHolder(
        itemView: View?,
        private val footerView: FooterTeaserView
) : ArticleContentHolder(itemView) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val context: ArticleDetailView2 = itemView.context as ArticleDetailView2
        context.analyticsTracker.updateFooter(articleUi.articleId, footerView)
    }
}
