/*
 * Base RecyclerView holder; each subclass implements bind to show one PodcastListItem.
 */
package app.feed.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import podcast.model.PodcastListItem

internal abstract class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(viewModel: PodcastListItem)
}
