/*
 * Base holder for the teaser list: each subclass draws one Article variant and may push user taps
 * into the PublishSubject passed to bind.
 */
package app.teaser

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.teaser.model.Article
import app.teaser.model.ViewClick as TeaserAdapterClick
import io.reactivex.subjects.PublishSubject

abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: Article, position: Int, payloads: List<Any>, clicks: PublishSubject<TeaserAdapterClick>)
}
