/*
 * Shows paragraph text in a ParagraphContentTypeView, sized by the scope's text size provider, and
 * lets links in it be followed.
 */
package article.holder

import android.view.View
import app.reader.ArticleDetailScope
import app.textformat.ArticleLinkMovementMethod
import com.solrodor.news.ArticleTextSizes
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

/**
 * holder for paragraph type Content
 */
internal class ParagraphHolder(itemView: View, scope: ArticleDetailScope) : ArticleContentHolder(itemView) {

    private val paragraphView: ParagraphContentTypeView
    private val contentListener: ArticleTextSizes

    init {
        paragraphView = itemView as ParagraphContentTypeView
        contentListener = scope.textSizeProvider
        // The movement method is set once per holder, so every paragraph later bound to this view
        // handles link taps with it.
        paragraphView.movementMethod = ArticleLinkMovementMethod
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Only the content's text is used; the article itself is ignored.
        paragraphView.applyText(content.text, contentListener)
    }
}
