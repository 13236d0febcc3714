/*
 * Binds a native-ad list item by passing the Article.NativeAd's ad to a DfpAppInstallView, which
 * is built on the first bind with a layout flag taken from device resources and orientation.
 */
package app.teaser

import android.content.res.Configuration
import android.view.View
import ads.dfp.DfpAppInstallView
import com.jaltevio.leedslive.R
import app.teaser.model.Article
import app.teaser.model.ViewClick as TeaserAdapterClick
import io.reactivex.subjects.PublishSubject
import teaser.TeaserAdapter

/**
 * An implementation of the [ItemViewHolder], representing a native ad.
 */
class AdaptiveTeaserViewHolder(view: View) : ItemViewHolder(view) {

  /**
   * Lazy, so the tablet and orientation check runs only at the first bind and is not repeated when
   * the holder is rebound later.
   */
  private val teaserView by lazy {
    DfpAppInstallView(view, view.isTabletLayout())
  }

  override fun bind(item: Article, position: Int, payloads: List<Any>, clicks: PublishSubject<TeaserAdapterClick>) {
    // Throws ClassCastException unless the item is Article.NativeAd; position, payloads and clicks
    // go unused.
    val nativeAd = (item as Article.NativeAd).nativeAd
    teaserView.bindNativeAd(nativeAd)
  }

  private fun View.isTabletLayout(): Boolean {
    // Both the is_tablet resource flag and the landscape check are passed to TeaserAdapter.or to
    // produce the layout flag.
    val isTablet = resources.getBoolean(R.bool.is_tablet)
    val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    return TeaserAdapter.or(isTablet, isLandscape)
  }
}
