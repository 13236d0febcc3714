/*
 * Renders content that overflows into an OverFlowingContentView, using the scope's text size
 * provider. The item view must be that view type, and the bound content must be
 * OverFlowingContent.
 */
package article.holder

import android.view.View
import app.reader.ArticleDetailScope
import app.textformat.OverFlowingContentView
import com.solrodor.news.ArticleTextSizes
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

/**
 * holder for overflowing Content
 */
internal class OverflowingHolder(itemView: View,
                                 scope: ArticleDetailScope) : ArticleContentHolder(itemView) {

    private val overflowView: OverFlowingContentView
    private val contentListener: ArticleTextSizes

    init {
        overflowView = itemView as OverFlowingContentView
        contentListener = scope.textSizeProvider
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {

        // A cast failure here means a Content of another type was sent to this holder.
        val ofContent: OverFlowingContent = content as OverFlowingContent
        overflowView.render(ofContent, contentListener)
    }
}
