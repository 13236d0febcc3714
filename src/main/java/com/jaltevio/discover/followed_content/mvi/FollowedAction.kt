package com.jaltevio.discover.followed_content.mvi

import app.rx2.ResultSource
import app.topics.FollowedItem

/**
 * User intents for the followed-items screen. Most carry the current item list, so each action
 * describes the whole list state it acts on.
 */
sealed class FollowedAction : ResultSource {
  // Actions are an indication of user intent

  // Requests loading of the followed items
  object LoadItems : FollowedAction()

  // Signals that actions to toggle a item selection intent has been initiated
  data class ToggleItem(val items: List<FollowedItem>, val item: FollowedItem) : FollowedAction()

  // Signals that an item has been long-clicked
  data class LongClick(val items: List<FollowedItem>, val item: FollowedItem) : FollowedAction()

  // Signals that actions to toggle items edit mode intent has been initiated
  data class ToggleEditMode(val items: List<FollowedItem>) : FollowedAction()

  // Signals that actions to delete items intent has been initiated
  data class DeleteItems(val items: List<FollowedItem>) : FollowedAction()

  // Signals that undo action has been initiated
  data class UndoDeletedItems(val deletedItems: List<FollowedItem>) : FollowedAction()

  /**
   * Requests opening a single item. Unlike the intent of the same name, it carries no list.
   */
  data class OpenItem(val item: FollowedItem) : FollowedAction()
  /**
   * Follows OpenItem once the item has been shown, so the open is not repeated.
   */
  object ItemOpened : FollowedAction()
}
