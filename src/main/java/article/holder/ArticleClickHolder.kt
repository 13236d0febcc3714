/*
 * Shows a cover item through one BrightcoveCover presenter per holder. Taps anywhere on the row go
 * to the fragment scope's click stream, carrying the tapped view and that same presenter.
 */
package article.holder

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.article.cover2.BrightcoveCover
import app.article.cover.CoverContentView
import app.reader.ArticleDetailScope

internal class ArticleClickHolder(itemView: View) : ArticleContentHolder(itemView),
    View.OnClickListener {

    private val presenter: BrightcoveCover

    init {
        itemView.setOnClickListener(this)
        presenter = BrightcoveCover(itemView.context)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        presenter.setAdapterCache(fragmentScope.adapterContentCache)
        // The cast requires the item view to be a CoverContentView; any other view type throws
        // here.
        presenter.bind(itemView as CoverContentView, articleUi, content)
    }

    override fun onClick(v: View) {
        fragmentScope.clicks.onNext(ArticleDetailScope.ClickEvent.BrightcoveClick(v, presenter))
    }
}
