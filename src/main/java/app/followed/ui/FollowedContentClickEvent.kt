package app.followed.ui

import app.topics.FollowedItem

/**
 * What the user did on the followed authors or tags screen; FollowedContentFragment turns each
 * event into a FollowedIntent.
 */
sealed class FollowedContentClickEvent {

    /** An item was long-pressed. */
    data class LongClick(val item: FollowedItem) : FollowedContentClickEvent()

    /** Edit mode was asked for. */
    object EnableEditMode : FollowedContentClickEvent()

    /** The given items are to be removed. */
    data class DeleteItems(val items: List<FollowedItem>) : FollowedContentClickEvent()

    /** An item was tapped in edit mode: its selection flips. */
    data class ToggleItem(val item: FollowedItem) : FollowedContentClickEvent()

    /** An item was tapped outside edit mode: its content opens. */
    data class OpenFollowedContent(val item: FollowedItem) : FollowedContentClickEvent()

    /** Undo was tapped on the removal message. */
    data class UndoClick(val deletedItems: List<FollowedItem>) : FollowedContentClickEvent()
}
