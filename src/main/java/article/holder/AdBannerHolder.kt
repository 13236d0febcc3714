/*
 * Puts a cached banner ad into a card within the article list. On bind, the holder looks up the ad
 * object for the content in the scope's adapter content cache under key 3 and takes its view. If
 * that view is not already the card's last child, it moves the view into the card: it empties the
 * card first, then takes the view off any previous parent. The ad title is shown or removed once,
 * at construction.
 */
package article.holder

import app.ads2.DfpPublisherAdView
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

internal class AdBannerHolder(
  itemView: View,
  showTitle: Boolean
) : ArticleContentHolder(itemView) {

  private val adBannerCard: CardView = itemView.findViewById(R.id.article_detail_ad_banner)

  init {
    val adTitle = itemView.findViewById<View>(R.id.article_detail_ad_title)
    if (showTitle) {
      adTitle.visibility = View.VISIBLE
    } else {
      adTitle.visibility = View.GONE
    }
  }

  private fun loadAdView(content: Content): View {
    // The cache must hold an ad for this content, because a null result fails at the `!!` on the
    // next line.
    val ad = fragmentScope.adapterContentCache.get(DFP_BANNER, content) as DfpPublisherAdView?
    return ad!!.getView()
  }


  /**
   * Whether the ad view is already the last child of the banner card.
   */
  private fun isAlreadyAttached(ad: View?): Boolean {
    if (ad == null) return false
    // An empty card gives -1 here, so the method returns false and the view gets attached.
    val lastChildIndex = adBannerCard.getChildCount() - 1
    return lastChildIndex >= 0 && (adBannerCard.getChildAt(lastChildIndex) == ad)
  }

  override fun bindContent(articleUi: ArticleUi, content: Content) {
    val ad = loadAdView(content)
    // skip re-attaching a view that is already in place
    if (isAlreadyAttached(ad)) return

    replaceChild(adBannerCard, ad)
  }

  companion object {
    private const val DFP_BANNER = 3

    private fun replaceChild(root: ViewGroup, ad: View) {
      if (root.getChildCount() > 0) {
        root.removeAllViews()
      }
      (ad.parent as? ViewGroup)?.removeView(ad)
      root.addView(ad)
    }
  }
}
