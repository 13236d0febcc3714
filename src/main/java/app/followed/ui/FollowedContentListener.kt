/*
 * Declares the callbacks for edit-mode and selection state changes.
 */
package app.followed.ui

interface FollowedContentListener {

    fun onEditModeChanged(editMode: Boolean)

    fun onSelectionChanged(selected: Boolean)
}
