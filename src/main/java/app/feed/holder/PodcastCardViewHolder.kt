/*
 * Feed holder that shows a podcast item in its PodcastCardView.
 */
package app.feed.holder

import podcast.model.PodcastListItem

internal class PodcastCardViewHolder(podcastCard: PodcastCardView) : FeedViewHolder(podcastCard) {
    override fun bind(viewModel: PodcastListItem) {
        val podcast = itemView as PodcastCardView
        // Only PodcastItem entries may reach here; any other subtype fails the cast.
        podcast.bind(viewModel as PodcastListItem.PodcastItem)
    }
}
