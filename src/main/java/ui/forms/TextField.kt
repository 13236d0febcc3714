/*
 * Form field built on a TextInputLayout that holds an EditText. The factory configures the layout
 * by field type: a password visibility toggle, a hint from a string resource, the keyboard input
 * type and autofill hints. After creation the instance only reads and writes the text and error
 * state. Every text access is null-safe, so a layout without an EditText gives a field whose
 * getValue returns null and whose clear and setValue change no text.
 */
package ui.forms

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.sso.data.email.RegisterField
import com.jaltevio.sso.data.email.RegisterField.FieldType
import sso.R

/**
 * An otherwise generic EditText field.
 */

class TextField(fieldView: RelativeLayout, fieldId: String) : BaseField<RelativeLayout>(fieldView, fieldId) {

    private val inputLayout: TextInputLayout = fieldView.findViewById(R.id.trinity_mirror_input_layout)

    override fun clear() {
        inputLayout.editText?.setText("")
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun getValue() = inputLayout.editText?.text?.toString()

    override fun setValue(value: String) {
        inputLayout.editText?.setText(value)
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

        /**
         * Only PASSWORD gets the show/hide toggle end icon.
         */
        private fun endIconModeFor(type: FieldType): Int {
            return if(type == FieldType.PASSWORD) TextInputLayout.END_ICON_PASSWORD_TOGGLE else TextInputLayout.END_ICON_NONE
        }

        /**
         * The type's flag or variation is combined with TYPE_CLASS_TEXT: PASSWORD gives
         * TYPE_TEXT_VARIATION_PASSWORD | TYPE_CLASS_TEXT = 0x81. The else branch is already
         * TYPE_CLASS_TEXT, so the OR leaves it unchanged.
         */
        private fun inputTypeFor(type: FieldType): Int {
            val i = when (type) {
                FieldType.USERNAME,
                FieldType.FIRST_NAME,
                FieldType.LAST_NAME -> InputType.TYPE_TEXT_FLAG_CAP_WORDS
                FieldType.POSTAL_CODE -> InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                FieldType.EMAIL -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                FieldType.PASSWORD -> InputType.TYPE_TEXT_VARIATION_PASSWORD
                else -> InputType.TYPE_CLASS_TEXT
            }
            return i or InputType.TYPE_CLASS_TEXT
        }

        /**
         * Returns null for types without a matching standard hint, such as FIRST_NAME and
         * LAST_NAME.
         */
        private fun autofillHintFor(type: FieldType): String? {
            return when (type) {
                FieldType.USERNAME -> View.AUTOFILL_HINT_USERNAME
                FieldType.POSTAL_CODE -> View.AUTOFILL_HINT_POSTAL_CODE
                FieldType.EMAIL -> View.AUTOFILL_HINT_EMAIL_ADDRESS
                FieldType.PASSWORD -> View.AUTOFILL_HINT_PASSWORD
                else -> null
            }
        }

        /**
         * Autofill hints exist from API 26 (O), so nothing is set on older versions. Types with no
         * hint are marked not important for autofill.
         */
        private fun applyAutofill(registerField: RegisterField, text: EditText) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val s = autofillHintFor(registerField.type)
                if (s != null) {
                    text.setAutofillHints(s)
                } else {
                    text.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
                }
            }
        }

        @SuppressLint("InflateParams")
        fun create(context: Context, registerField: RegisterField): BaseField<*> {
            val view = LayoutInflater.from(context).inflate(R.layout.jaltevio_sso_register_field_def, null, false) as RelativeLayout
            val layout = view.findViewById(R.id.trinity_mirror_input_layout) as TextInputLayout

            layout.endIconMode = endIconModeFor(registerField.type)
            layout.hint = context.getString(registerField.order)

            val text = layout.editText

            // Without an EditText, input type and autofill setup are skipped, and the field still
            // builds.
            if (text != null) {
                text.inputType = inputTypeFor(registerField.type)
                applyAutofill(registerField, text)
            }

            return TextField(view, registerField.id)
        }

    }
}
