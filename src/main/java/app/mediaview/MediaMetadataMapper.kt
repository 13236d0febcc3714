/*
 * Declares how a PodcastSummary becomes media-session metadata, or a list item built with the
 * given flags.
 */
package app.mediaview

import android.support.v4.media.MediaMetadataCompat
import podcastdata.PodcastSummary
import podcast.model.PodcastListItem

interface MediaMetadataMapper {

  fun toMetadata(summary: PodcastSummary): MediaMetadataCompat

  fun toMediaItem(summary: PodcastSummary, flags: Int): PodcastListItem
}
