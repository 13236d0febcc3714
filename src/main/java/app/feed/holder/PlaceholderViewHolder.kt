package app.feed.holder

import android.view.View
import podcast.model.PodcastListItem

internal class PlaceholderViewHolder(view: View) : FeedViewHolder(view) {
    /**
     * Accepts any PodcastListItem and ignores it, so binding can never fail.
     */
    override fun bind(viewModel: PodcastListItem) {
        // Placeholder rows have nothing to bind.
    }
}
