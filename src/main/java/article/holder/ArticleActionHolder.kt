/*
 * Binds a gallery cover into the row and handles taps on the whole row. Each tap sends a gallery
 * click, carrying the tapped view and this presenter, to the fragment scope's click stream.
 */
package article.holder

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.article.cover.CoverContentView
import app.article.cover2.CoverPresenter
import app.article.cover2.GalleryCover
import app.reader.ArticleDetailScope

class ArticleActionHolder(itemView: View) : ArticleContentHolder(itemView), View.OnClickListener {

  init {
    itemView.setOnClickListener(this)
  }

  private val presenter: CoverPresenter = GalleryCover(itemView.context)

  override fun bindContent(articleUi: ArticleUi, content: Content) =
      presenter.bind(itemView as CoverContentView, articleUi, content)

  /**
   * fragmentScope is a lateinit set by bindWithScope, so a tap that comes before the first bind
   * throws.
   */
  override fun onClick(v: View) =
      fragmentScope.clicks.onNext(ArticleDetailScope.ClickEvent.GalleryClick(v, presenter))
}
