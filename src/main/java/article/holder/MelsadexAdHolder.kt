/*
 * Uses the view of a MelsadexAdView as a list row; binding does nothing, so the row shows whatever
 * that view already holds.
 */
package article.holder

import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import ads.melsadex.MelsadexAdView

class MelsadexAdHolder(melsadexAdView: MelsadexAdView) : ArticleContentHolder(melsadexAdView.view) {

  override fun bindContent(articleUi: ArticleUi, content: Content) {
  }
}
