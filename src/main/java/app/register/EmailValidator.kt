/*
 * Accepts a register field only when its text matches Android's email address pattern, returning 0
 * for valid and -1 otherwise.
 */
package app.register

import android.util.Patterns
import sociallogin.FieldValue
import sso.R

class EmailValidator : FieldValidator2 {
    override fun validate(value: String?, values: List<FieldValue>): Int {
        // Null input becomes empty text, which the pattern rejects.
        val validation = value ?: ""
        return if(Patterns.EMAIL_ADDRESS.matcher(validation).matches()) 0 else -1
    }

    override fun getErrorMessage(errorCode: Int): Int {
        return R.string.trinity_mirror_error_invalid_email_address
    }
}
