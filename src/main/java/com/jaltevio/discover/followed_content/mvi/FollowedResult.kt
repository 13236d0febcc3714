/*
 * Sealed set of results describing how the followed-items list changed. Most variants carry the
 * new item list, while OpenItem carries a single item, and ItemOpened and LoadContent.Error carry
 * nothing.
 */
package com.jaltevio.discover.followed_content.mvi

import app.rx2.ListResult
import app.topics.FollowedItem

sealed class FollowedResult : ListResult {

  sealed class LoadContent : FollowedResult() {
    data class Success(val items: List<FollowedItem>) : LoadContent()
    object Error : LoadContent()
  }

  data class ToggleItem(val items: List<FollowedItem>) : FollowedResult()
  data class LongClick(val items: List<FollowedItem>) : FollowedResult()
  data class ToggleEditMode(val items: List<FollowedItem>) : FollowedResult()
  /**
   * Holds the removed items next to the remaining list so they can be restored later.
   */
  data class DeleteItems(
      val items: List<FollowedItem>,
      val deletedItems: List<FollowedItem>
  ) : FollowedResult()

  data class OpenItem(val item: FollowedItem) : FollowedResult()
  data class UndoDeletedItems(val items: List<FollowedItem>) : FollowedResult()
  object ItemOpened : FollowedResult()
}
