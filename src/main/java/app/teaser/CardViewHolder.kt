/*
 * Binds a native-ad list item through a DfpContentAdView, which is created on the first bind
 * around the holder's view; position, payloads and clicks are ignored.
 */
package app.teaser

import android.view.View
import ads.dfp.DfpContentAdView
import app.teaser.model.Article
import app.teaser.model.ViewClick as TeaserAdapterClick
import io.reactivex.subjects.PublishSubject

class CardViewHolder(view: View) : ItemViewHolder(view) {

  private val cardView by lazy {
    DfpContentAdView(view)
  }

  override fun bind(item: Article, position: Int, payloads: List<Any>, clicks: PublishSubject<TeaserAdapterClick>) {
    val nativeAd = (item as Article.NativeAd).nativeAd
    cardView.bindAd(nativeAd)
  }
}
