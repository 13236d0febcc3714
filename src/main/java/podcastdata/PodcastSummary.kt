package podcastdata

/**
 * One podcast episode as the podcast list and the media service know it, built from a podcast
 * article and its podcast content row (see podcastsetup.PodcastMetadataMapper.toSummary).
 * [id] is the episode's id, also used as its media id; [timestamp] is the publication time in
 * epoch milliseconds and [durationInSeconds] the episode length.
 */
data class PodcastSummary(
    val id: String,
    val title: String?,
    val description: String?,
    val podcastUrl: String?,
    val imageUrl: String?,
    val timestamp: Long,
    val durationInSeconds: Int,
    val tag: String?,
    val flag: String?
)
