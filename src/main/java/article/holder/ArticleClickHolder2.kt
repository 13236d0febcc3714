/*
 * Binds a video fallback cover into the row. Each tap on the row sends a video click, carrying the
 * view and presenter, to the fragment scope's click stream.
 */
package article.holder

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.article.cover.CoverContentView
import app.article.cover2.VideoFallbackCover
import app.reader.ArticleDetailScope

internal class ArticleClickHolder2(itemView: View) : ArticleContentHolder(itemView), View.OnClickListener {

  private val presenter: VideoFallbackCover = VideoFallbackCover(itemView.context)

  init {
    itemView.setOnClickListener(this)
  }

  override fun bindContent(articleUi: ArticleUi, content: Content) =
      presenter.bind(itemView as CoverContentView, articleUi, content)

  override fun onClick(view: View) {
    // Reads the lateinit fragmentScope, which is only set once the row has been bound through
    // bindWithScope.
    fragmentScope.clicks.onNext(ArticleDetailScope.ClickEvent.JwVideoClick(view, presenter))
  }
}
