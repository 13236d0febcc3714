package app.followed.adapter

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.topics.FollowedItem

/**
 * Row of the followed authors or tags list. The row view is a CheckedTextView (built by
 * adapter.TrackingContracts): its text is the item's name and its checked state the selection.
 */
abstract class BaseItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * selected is the row's selection state and is shown as the checked mark.
     */
    abstract fun bind(item: FollowedItem, selected: Boolean)

    /**
     * Casts on every access. A row view that is not a CheckedTextView throws ClassCastException.
     */
    private val checkedTextView: CheckedTextView
        get() = itemView as CheckedTextView

    fun titleView(): TextView = checkedTextView

    fun setHighlighted(highlighted: Boolean) {
        // Highlighted uses the activated state and deletable uses the selected state, so state
        // lists can style them apart.
        itemView.isActivated = highlighted
    }

    fun setDeletable(deletable: Boolean) {
        itemView.isSelected = deletable
    }

    fun setChecked(checked: Boolean) {
        checkedTextView.isChecked = checked
    }
}
