/*
 * Form field that wraps a spinner, an adapter that also tracks the selected position, and a text
 * view for errors. The item-selected listener copies each spinner selection into the adapter and
 * refreshes it, so the adapter's selectedPosition follows user choices. clear and setValue also
 * set that position directly. The factory inflates the layout, builds the adapter from the field's
 * min and max lengths, and preselects a stored value.
 */
package ui.forms

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import app.register.EmailFieldData
import sso.R

class ComboField constructor(
    linearLayout: LinearLayout,
    private val spinnerView: AppCompatSpinner,
    private val adapter: ComboAdapter,
    private val errorView: TextView,
    fieldId: String
) : BaseField<LinearLayout>(linearLayout, fieldId) {

    /**
     * onNothingSelected does nothing, so the adapter keeps its last selectedPosition.
     */
    init {
        spinnerView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>) {}

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun clear() {
        // Position -1 clears the spinner's selection, while the adapter is reset to position 0.
        spinnerView.setSelection(-1)
        adapter.selectedPosition = 0
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns null when no item is selected, because selectedItem is then null.
     */
    override fun getValue() = spinnerView.selectedItem?.toString()

    /**
     * Linear search that compares each item's toString with value and selects the first match.
     * With no match, or an empty adapter, the current selection is left as it is.
     */
    override fun setValue(value: String) {
        val count = adapter.count
        if (count > 0) {
            var i = 0
            while (i < count) {
                if (adapter.getItem(i).toString() == value) {
                    spinnerView.setSelection(i)
                    adapter.selectedPosition = i
                    break
                }
                i++
            }
        }
    }

    override fun clearError() {
        errorView.visibility = View.GONE
    }

    override fun showError(errorMessage: String) {
        errorView.text = errorMessage
        errorView.visibility = View.VISIBLE
    }

    companion object Factory {
        @SuppressLint("InflateParams")
        fun create(context: Context, fieldData: EmailFieldData): BaseField<*> {

            val view = LayoutInflater.from(context).inflate(R.layout.jaltevio_sso_register_combo_field_def, null, false) as LinearLayout

            val spinner = view.findViewById(R.id.spinner_trinity_mirror) as AppCompatSpinner
            // The prompt and the adapter hint both come from the string resource id in
            // fieldData.order.
            spinner.prompt = context.getString(fieldData.order)
            val adapter = createAdapter(context, fieldData.minLength, fieldData.maxLength, fieldData.order)
            spinner.adapter = adapter

            // A stored value is offset by one: value 0 selects position 1 and value 3 selects
            // position 4. A negative value keeps the default selection.
            if (fieldData.value >= 0) {
                spinner.setSelection(fieldData.value + 1)
            }

            val errorMessages = view.findViewById(R.id.tv_trinity_mirror_spinner_error) as TextView

            return ComboField(view, spinner, adapter, errorMessages, fieldData.id)
        }

        private fun createAdapter(context: Context, min: Int, max: Int, hintResourceId: Int): ComboAdapter = ComboAdapter(context, min, max, hintResourceId)
    }
}
