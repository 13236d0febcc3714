/*
 * Rejects null or empty input with -1 and accepts anything else with 0, so whitespace-only text
 * counts as present.
 */
package app.register

import android.text.TextUtils
import sociallogin.FieldValue
import sso.R

internal class RequiredFieldValidator : FieldValidator2 {

    override fun validate(value: String?, fieldValues: List<FieldValue>): Int {
        return if (TextUtils.isEmpty(value)) {
            -1
        } else {
            0
        }
    }

    override fun getErrorMessage(code: Int): Int {
        // The same message is returned for every code.
        return R.string.trinity_mirror_error_not_empty
    }

}
