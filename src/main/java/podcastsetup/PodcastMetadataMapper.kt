package podcastsetup

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.text.format.DateFormat
import android.text.format.DateUtils
import app.mediaview.MediaMetadataMapper
import com.alsazo.remote.util.ArticleSoTimestampFormatter
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import podcast.model.PodcastListItem
import podcastdata.PodcastLocalStore
import podcastdata.PodcastSummary
import java.util.Date

/**
 * Turns podcast articles into episode summaries, and summaries into what the media session and
 * the podcast list show.
 */
interface PodcastMetadataMapper : MediaMetadataMapper {

    /**
     * The episode of a podcast article. [content] is the article's podcast content row, whose
     * general columns carry the episode: the episode id in videoId, the audio URL in tweetId, the
     * duration in seconds in imageWidth, the published date in subType and the category in
     * imageCredit (see ArticleRemoteContentMapper.map for ContentPodcast).
     */
    fun toSummary(article: ArticleUi, content: Content): PodcastSummary

    /**
     * Reads the published date with [timestampFormatter] and formats dates and durations for the
     * list in the user's date format from [context].
     */
    class Default(
        context: Context,
        @Suppress("UNUSED_PARAMETER") podcastSource: PodcastLocalStore,
        private val timestampFormatter: ArticleSoTimestampFormatter
    ) : PodcastMetadataMapper {

        /**
         * The application context is kept instead of the one passed in, so the mapper does not
         * hold on to an activity.
         */
        private val appContext: Context = context.applicationContext

        /**
         * The row's own title, description and image win; the article's headline, lead text and
         * image stand in when the row has none. Without a published date on the row the article's
         * published time is used; a date that cannot be read throws.
         */
        override fun toSummary(article: ArticleUi, content: Content): PodcastSummary {
            // subType holds the published date as text. Both null and empty fall back to the
            // article's own published time.
            val publishedDate = content.subType
            val timestamp = if (publishedDate.isNullOrEmpty()) {
                // Both branches must give epoch milliseconds, because PodcastSummary.timestamp is
                // read that way.
                article.publishedDate
            } else {
                timestampFormatter.getTimestamp(publishedDate)
            }
            // When the row has no videoId, its own id stands in. When imageWidth is absent, the
            // duration becomes 0, which the list treats as unknown.
            return PodcastSummary(
                id = content.videoId ?: content.id,
                title = content.title.orIfEmpty(article.headline),
                description = content.caption.orIfEmpty(article.standfirst),
                podcastUrl = content.tweetId,
                imageUrl = content.imageUrl.orIfEmpty(article.imageUrl),
                timestamp = timestamp,
                durationInSeconds = content.imageWidth ?: 0,
                tag = content.imageCredit,
                flag = article.label
            )
        }

        /**
         * The media id is the episode id and the media URI its audio URL; the category is the
         * artist. "__TIMESTAMP__" holds the published time, read by the fullscreen player.
         */
        override fun toMetadata(summary: PodcastSummary): MediaMetadataCompat =
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, summary.id)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, summary.podcastUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, summary.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, summary.tag)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, summary.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, summary.tag)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, summary.description)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, summary.imageUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, summary.imageUrl)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, summary.durationInSeconds * 1000L)
                .putLong("__TIMESTAMP__", summary.timestamp)
                .build()

        /**
         * [flags] is the playback status of the item, shown by the card's play button. An
         * unknown duration (0) gives an empty duration text, which the card hides.
         */
        override fun toMediaItem(summary: PodcastSummary, flags: Int): PodcastListItem =
            PodcastListItem.PodcastItem(
                id = summary.id,
                podcastUrl = summary.podcastUrl ?: "",
                imageUrl = summary.imageUrl ?: "",
                headline = summary.title ?: "",
                leadText = summary.description ?: "",
                dateTime = DateFormat.getMediumDateFormat(appContext).format(Date(summary.timestamp)),
                duration = if (summary.durationInSeconds > 0) {
                    // This gives MM:SS under an hour and H:MM:SS from an hour on. For example, 95
                    // seconds shows as "01:35" and 3725 as "1:02:05".
                    DateUtils.formatElapsedTime(summary.durationInSeconds.toLong())
                } else {
                    ""
                },
                tag = summary.tag ?: "",
                flag = summary.flag ?: "",
                mediaStatus = flags
            )

        /**
         * Unlike ?:, this also replaces an empty string, so a row with an empty title still takes
         * the article's headline.
         */
        private fun String?.orIfEmpty(fallback: String?): String? =
            if (isNullOrEmpty()) fallback else this
    }
}
