/*
 * Fills one followed-tag row; the selected flag sets both the highlight and the checked state, and
 * the item itself is kept on the view's tag.
 */
package app.discover2

import android.view.View
import app.topics.FollowedItem
import app.followed.adapter.BaseItemViewHolder

class TagItemViewHolder(viewItem: View) : BaseItemViewHolder(viewItem) {
    override fun bind(item: FollowedItem, selected: Boolean) {
        setHighlighted(selected)
        itemView.tag = item
        titleView().text = item.name
        setDeletable(item.canBeDeleted)
        setChecked(selected)
    }
}
