/*
 * Makes the spinner report a selection even when the already selected position is picked again, by
 * calling the item-selected listener itself in that case; both setSelection overloads do the same
 * check, since either one can be called.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

internal class MultipleSelectionSpinner(
  context: Context,
  attrs: AttributeSet?
) : AppCompatSpinner(context, attrs) {

    override fun setSelection(position: Int, animate: Boolean) {
        // Compared before super runs, because super updates selectedItemPosition.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected) {
            // Skipped if no listener is set and the same position is chosen again.
            onItemSelectedListener
                ?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    override fun setSelection(position: Int) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected) {
            onItemSelectedListener
                ?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }
}
