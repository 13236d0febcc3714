/*
 * Binds a cover view through a YouTubeCover controller and sends taps on the whole item to the
 * fragment's click stream as YouTube click events.
 */
package article.holder

import android.view.View
import android.view.View.OnClickListener
import app.article.cover.CoverContentView
import app.article.cover2.YouTubeCover
import app.reader.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

internal class ShareHolder2(itemView: View) : ArticleContentHolder(itemView), OnClickListener {

    /**
     * One controller per holder, kept across binds.
     */
    private val shareController: YouTubeCover = YouTubeCover(itemView.context)

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The cache is set again on every bind, before the cover is bound, so the controller uses
        // the scope's current cache.
        shareController.setCache(fragmentScope.adapterContentCache)
        shareController.bind(itemView as CoverContentView, articleUi, content)
    }

    override fun onClick(v: View) {
        // The event carries the tapped view and this controller.
        fragmentScope.clicks.onNext(ArticleDetailScope.ClickEvent.YouTubeClick(v, shareController))
    }
}
