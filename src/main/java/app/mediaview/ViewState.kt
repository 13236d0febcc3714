/*
 * Pairs an Android View with the podcast item it shows, as a Teaser or a MediaButton case, so
 * callers can branch with an exhaustive when.
 */
package app.mediaview

import android.view.View
import podcast.model.PodcastListItem

internal sealed class ViewState {
  abstract val viewModel: PodcastListItem.PodcastItem

  data class Teaser(
    val view: View,
    override val viewModel: PodcastListItem.PodcastItem
  ) : ViewState()

  data class MediaButton(
    val view: View,
    override val viewModel: PodcastListItem.PodcastItem
  ) : ViewState()
}
