package app.register

import sociallogin.FieldValue

/**
 * Used to validate Register Form configurable fields
 */
interface FieldValidator2 {
    /**
     * @param value The user input
     * @param newValues All editable fields
     * @return Error code, 0 if valid
     */
    fun validate(value: String?, newValues: List<FieldValue>): Int

    /**
     * Converts a nonzero code from validate into a string resource id.
     */
    fun getErrorMessage(errorCode: Int) : Int
}
