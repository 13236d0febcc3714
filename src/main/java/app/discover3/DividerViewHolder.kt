/*
 * Holds a divider row view, which binds no data.
 */
package app.discover3

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
