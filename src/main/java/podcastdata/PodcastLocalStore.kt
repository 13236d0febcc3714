package podcastdata

import android.content.Context

/**
 * The podcast episodes kept on the device. They live in the article database: each podcast
 * article row has its episode stored as a content row of type "podcast" (see
 * com.jaltevio.database.dbhelper.ContentTypeHelper), which the podcast repository reads and
 * podcastsetup.PodcastMetadataMapper turns into summaries. The application builds one store and
 * hands it to the mapper; nothing reads from the store itself yet, so it has no members beyond
 * its constructor.
 */
class PodcastLocalStore(@Suppress("UNUSED_PARAMETER") context: Context)
