/*
 * Holds a placeholder row view that needs no data binding.
 */
package app.discover3

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
