/*
 * Binds a plain image cover into the row and wires only its share icon, not the whole row, to send
 * share clicks to the fragment scope. The click carries the article last bound into the presenter,
 * so the icon must not be tapped before the first bind. The icon also gets a tooltip.
 */
package article.holder

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.article.cover.CoverContentView
import app.article.cover2.CoverPresenter
import app.article.cover2.PlainImageCover
import app.reader.ArticleDetailScope

class ShareHolder(itemView: View) : ArticleContentHolder(itemView), View.OnClickListener {

  init {
    // Throws ClassCastException if the row view is not a CoverContentView; otherwise this
    // smart-casts the constructor parameter so that shareIconView becomes accessible.
    itemView as CoverContentView
    val shareIconView = itemView.shareIconView
    shareIconView.setOnClickListener(this)

    val tooltip: String = itemView.getResources().getString(R.string.article_bottom_toolbar_share_tooltip)
    TooltipCompat.setTooltipText(shareIconView, tooltip)
  }

  private val presenter: CoverPresenter = PlainImageCover(itemView.context)

  override fun bindContent(articleUi: ArticleUi, content: Content) =
      presenter.bind(itemView as CoverContentView, articleUi, content)

  override fun onClick(v: View) =
      fragmentScope.clicks.onNext(
          ArticleDetailScope.ClickEvent.ShareContentClick(
              v,
              presenter.article!!
          )
      )
}
