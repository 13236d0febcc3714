/*
 * Callbacks through which the form shows selectable options or retries.
 */
package ui.forms

import sociallogin.FieldValue

interface FormCallbacks {

    fun showOptions(options: List<FieldValue>)
    fun onRetry()

}
