package app.mediaview

import android.support.v4.media.MediaMetadataCompat
import db.PodcastSummary
import podcast.model.PodcastListItem

internal interface MediaMetadataMapper {

  fun toMetadata(summary: PodcastSummary): MediaMetadataCompat

  fun toMediaItem(summary: PodcastSummary, flags: Int): PodcastListItem
}
