/*
 * Builds a FollowedContentViewModel whose processor gets the injected loader, the removal and
 * selection callbacks, and the analytics object.
 */
package app.followed.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.Maybe

import app.topics.FollowedItem

import app.discover.DiscoverAnalytics

class FollowedContentViewModelFactory(
  private val loadFollowedContent: () -> Maybe<List<FollowedItem>>,
  private val removeItems: (List<FollowedItem>) -> Unit,
  private val setSelected: (List<FollowedItem>) -> Unit,
  private val analytics: DiscoverAnalytics
) : ViewModelProvider.Factory {

  /**
   * modelClass is ignored: every request gets a FollowedContentViewModel through an unchecked cast
   * to T, so asking for any other ViewModel type fails only where the result is used.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>): T =
    FollowedContentViewModel(
        FollowedContentProcessor(
            loadFollowedContent,
            removeItems,
            setSelected,
            analytics
        )
    ) as T
}
