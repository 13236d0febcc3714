package ui.forms

import android.view.View

/**
 * A registration form field hosting a view of type [T].
 */
abstract class BaseField<T : View>(val fieldView: T, val fieldId: String) {
    /**
     * Each field clears its own value and error display.
     */
    abstract fun clear()
    /**
     * May return null for a text field that has no EditText.
     */
    abstract fun getValue(): String?
    abstract fun setValue(value: String)
    abstract fun clearError()
    abstract fun showError(errorMessage: String)
}
