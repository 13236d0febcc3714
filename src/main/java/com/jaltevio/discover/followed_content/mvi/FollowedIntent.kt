package com.jaltevio.discover.followed_content.mvi

import app.rx2.ResultSink
import app.topics.FollowedItem

/**
 * UI events for the followed-items screen. Most of them map by name to a FollowedAction.
 */
sealed class FollowedIntent : ResultSink {
  // Intents are translated into Actions to then initiate updates in the
  // Model.

  // Indicates that the UI has initiated a stream of actions/activities
  object Initial : FollowedIntent()

  // Indicates that opening an item has been requested
  data class OpenItem(val items: List<FollowedItem>, val item: FollowedItem) : FollowedIntent()
  /**
   * Has no matching FollowedAction, so it yields no action of its own.
   */
  object ItemUpdated : FollowedIntent()

  // Indicates that actions to toggle a item selection intent has been initiated
  data class ToggleItem(val items: List<FollowedItem>, val item: FollowedItem) : FollowedIntent()

  // Indicates that an item has been long-clicked
  data class LongClick(val items: List<FollowedItem>, val item: FollowedItem) : FollowedIntent()

  // Indicates that actions to toggle items edit mode intent has been initiated
  data class ToggleEditMode(val items: List<FollowedItem>) : FollowedIntent()

  // Indicates that actions to delete items intent has been initiated
  data class DeleteItems(val items: List<FollowedItem>) : FollowedIntent()

  // Indicates that undo action has been initiated
  data class UndoDeletedItems(val deletedItems: List<FollowedItem>) : FollowedIntent()
  /**
   * Reports that the opened item has been handled, mirroring FollowedAction.ItemOpened.
   */
  object ItemOpened : FollowedIntent()
}
