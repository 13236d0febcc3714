/*
 * Registration date field whose text is set only through a date picker. Focus or a click opens a
 * DatePickerDialog seeded from the current text, or from 1 January 1980 when the text is empty.
 * The picked date is written back through the shared time formatter from SsoSettings, so getValue
 * returns that formatted string. setValue accepts only strings that the same formatter reports as
 * valid.
 */
package ui.forms

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.sso.data.email.RegisterField
import sso.R
import sso.SsoSettings
import java.util.Calendar
import java.util.Date

class DateField(
    private val context: Context,
    fieldView: RelativeLayout,
    fieldId: String
) : BaseField<RelativeLayout>(fieldView, fieldId) {

    /**
     * The lookup runs in the constructor, so the inflated layout must contain this TextInputLayout
     * with an EditText, or the later !! calls throw.
     */
    private val inputLayout: TextInputLayout = fieldView.findViewById(R.id.trinity_mirror_input_layout) as TextInputLayout

    init {
        // TYPE_NULL stops direct typing, so the picker is how a date gets entered.
        inputLayout.editText!!.inputType = InputType.TYPE_NULL
        inputLayout.editText!!
            .setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showDatePicker(context) }
        // A click on a field that already has focus fires no focus change, so the click handler
        // opens the picker itself.
        inputLayout.editText!!.setOnClickListener {
            it.requestFocus()
            showDatePicker(context)
        }
    }

    /**
     * Hides the soft keyboard using the field view's window token before the dialog opens.
     */
    private fun hideKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(fieldView.windowToken, 0)
    }

    /**
     * Non-empty text is parsed with the same formatter that wrote it. In both branches the time of
     * day from getInstance is kept.
     */
    private fun buildCalendar(): Calendar {
        val selectedCalendar = Calendar.getInstance()
        val text = getValue()
        if (text.isNotEmpty()) {
            val date = SsoSettings.config.timeFormatter.parseDate(text)
            selectedCalendar.time = date
        } else {
            selectedCalendar.set(Calendar.YEAR, 1980)
            selectedCalendar.set(Calendar.MONTH, Calendar.JANUARY)
            selectedCalendar.set(Calendar.DAY_OF_MONTH, 1)
        }
        return selectedCalendar
    }

    private fun showDatePicker(context: Context) {
        hideKeyboard(context)
        val calendar = buildCalendar()
        val datePickerDialog = DatePickerDialog(
                context, { _, year, month, dayOfMonth -> setDateText(year, month, dayOfMonth) }, calendar[Calendar.YEAR],
                calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
        )
        datePickerDialog.show()
    }

    private fun setDateText(year: Int, month: Int, dayOfMonth: Int) {
        val selectedDate: Date
        val calendar = Calendar.getInstance()
        // Kotlin's indexed set calls Calendar.set(year, month, day), with month zero-based as the
        // picker delivers it: month 0 with day 15 is 15 January. The time of day stays the current
        // one.
        calendar[year, month] = dayOfMonth
        selectedDate = calendar.time
        val dateParser = SsoSettings.config.timeFormatter
        inputLayout.editText!!.setText(dateParser.formatDate(selectedDate))
    }

    override fun clear() {
        inputLayout.editText!!.setText("")
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun getValue(): String = inputLayout.editText!!
        .text
        .toString()

    /**
     * Invalid strings are ignored and the current text is left unchanged.
     */
    override fun setValue(value: String) {
        if (SsoSettings.config.timeFormatter.isValidDate(value)) {
            inputLayout.editText!!.setText(value)
        }
    }

    override fun clearError() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun showError(errorMessage: String) {
        inputLayout.error = errorMessage
        inputLayout.isErrorEnabled = true
    }

    companion object Factory {
        @SuppressLint("InflateParams")
        fun create(context: Context, fieldData: RegisterField): BaseField<*> {
            val view = LayoutInflater.from(context).inflate(R.layout.jaltevio_sso_register_field_def, null, false) as RelativeLayout
            val layout = view.findViewById(R.id.trinity_mirror_input_layout) as TextInputLayout
            // The hint is the string resource named by fieldData.order.
            layout.hint = context.getString(fieldData.order)
            return DateField(context, view, fieldData.id)
        }
    }
}
