/*
 * Rows of a podcast list: each is either an episode with display fields and an integer media
 * status, or the shared divider.
 */
package podcast.model

sealed class PodcastListItem {
    data class PodcastItem(
        val id: String,
        val podcastUrl: String,
        val imageUrl: String,
        val headline: String,
        val leadText: String,
        val dateTime: String,
        val duration: String,
        val tag: String,
        val flag: String,
        val mediaStatus: Int
    ) : PodcastListItem() {
        /**
         * An empty companion lets extension functions be declared on PodcastItem.Companion.
         */
        companion object;
    }

    object Divider : PodcastListItem()
}
