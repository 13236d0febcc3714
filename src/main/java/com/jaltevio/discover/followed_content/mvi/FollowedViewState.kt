/*
 * Immutable screen state: edit-mode flag, shown items, items pending deletion and the item to
 * open.
 */
package com.jaltevio.discover.followed_content.mvi

import app.rx2.ListViewState
import app.topics.FollowedItem

data class FollowedViewState(
  val isEditMode: Boolean,
  val items: List<FollowedItem>,
  val deletedItems: List<FollowedItem>,
  val openItem: FollowedItem?
) : ListViewState {
  companion object {
    /**
     * Starts outside edit mode with no items, using FollowedItem.getNone() rather than null for
     * openItem.
     */
    fun empty() = FollowedViewState(false, listOf(), listOf(), FollowedItem.getNone())
  }
}
