package ui.forms

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * Spinner rows for a combo field: the hint first, then every number from min to max.
 * selectedPosition marks the chosen row in the drop-down list.
 */
class ComboAdapter(
    context: Context,
    min: Int,
    max: Int,
    hintResourceId: Int
) : ArrayAdapter<String>(
    context,
    android.R.layout.simple_spinner_item,
    listOf(context.getString(hintResourceId)) + (min..max).map { it.toString() }
) {
    // Row 0 is the hint. With min 1 and max 3 the rows are hint, "1", "2", "3", so number n sits
    // at n - min + 1.
    var selectedPosition: Int = 0

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        view.isActivated = position == selectedPosition
        return view
    }
}
