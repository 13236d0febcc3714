package app.teaser

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.jaltevio.leedslive.R
import app.teaser.model.Article
import app.teaser.model.ViewClick as TeaserAdapterClick
import io.reactivex.subjects.PublishSubject

class AdBannerViewHolder(view: View) : ItemViewHolder(view) {

  private var adBanner: CardView = itemView.findViewById(R.id.article_detail_ad_banner)

  init {
    itemView.findViewById<View>(R.id.article_detail_ad_title).visibility = View.VISIBLE
  }

  override fun bind(item: Article, position: Int, payloads: List<Any>, clicks: PublishSubject<TeaserAdapterClick>) {
    // Throws unless the item is an Mpu; the same banner view may be reused across binds.
    val view = (item as Article.Mpu).banner.getView()

    // Skipping when already attached avoids removing and re-adding the live ad view.
    if (view.isLastChild()) {
      return
    }

    adBanner.swapViewInGroup(view)
  }

  // True when this view is already the last child of the banner container.
  private fun View?.isLastChild(): Boolean {
    if (this == null) {
      return false
    }

    val adBannerView = adBanner
    val childCount = adBannerView.childCount
    // Identity comparison: only this exact view instance counts.
    return childCount > 0 && adBannerView.getChildAt(childCount - 1) === this
  }

  private fun ViewGroup.swapViewInGroup(view: View) {
    if (childCount > 0) {
      removeAllViews()
    }
    (view.parent as ViewGroup?)?.removeView(view)
    addView(view)
  }
}
