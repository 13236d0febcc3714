/*
 * Binds the article's lead media view through a LeadMediaBinder. The binder is built once per
 * holder together with an AuthorTimestampController, and both take their helpers from the
 * ArticleDetailScope. The item view must be an AbstractLeadMediaView.
 */
package article.holder

import app.reader.ArticleDetailScope
import com.solrodor.news.ui.article.fragment.lead_media.AbstractLeadMediaView
import com.solrodor.news.ui.article.fragment.lead_media.AuthorTimestampController
import com.solrodor.news.ui.article.fragment.lead_media.LeadMediaBinder
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import android.view.View

internal class LeadMediaHolder(itemView: View,
                               articleDetailScope: ArticleDetailScope) : ArticleContentHolder(itemView) {

    private val presenter: LeadMediaBinder

    init {

        val context = itemView.context
        val lmView = itemView as AbstractLeadMediaView

        // The author and timestamp controller writes into the lead media view itself, using the
        // scope's author helper, time formatter and Rx transformer.
        val leadMediaAuthor = AuthorTimestampController(
                context = context,
                viewAuthorTimestamp = lmView,
                authorHelper = articleDetailScope.authorHelper,
                timeFormatter = articleDetailScope.timeFormatter,
                rxTransformer = articleDetailScope.singleTransformer
        )

        presenter = LeadMediaBinder(context,
                lmView,
                leadMediaAuthor,
                articleDetailScope.textSizeProvider)
    }

    /**
     * On every bind, the view gets the presenter and the fragment's click stream before the
     * article and its content are bound.
     */
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val leadMediaView = itemView as AbstractLeadMediaView
        leadMediaView.bindPresenter(presenter = presenter, clicks = fragmentScope.clicks)
        leadMediaView.bindArticle(articleUi, content)
    }
}
