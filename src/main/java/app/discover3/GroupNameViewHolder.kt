/*
 * Shows a group's name as a header row by writing TopicRow.TopicHeader.groupName into its text
 * view on each bind.
 */
package app.discover3

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.discover.R
import app.topics.TopicRow

internal class GroupNameViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: TopicRow.TopicHeader) {
        // The view is looked up again on every bind rather than cached.
        val textView = itemView.findViewById<TextView>(R.id.discover_group_name)
        textView.text = item.groupName
    }
}
