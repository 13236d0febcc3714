/*
 * Holder whose bind does nothing, so the row keeps whatever its inflated view shows, whatever item
 * arrives.
 */
package app.teaser

import android.view.View
import app.teaser.model.Article
import app.teaser.model.ViewClick as TeaserAdapterClick
import io.reactivex.subjects.PublishSubject

class NoOpViewHolder(view: View) : ItemViewHolder(view) {
  override fun bind(item: Article, position: Int, payloads: List<Any>, clicks: PublishSubject<TeaserAdapterClick>) {
  }
}
