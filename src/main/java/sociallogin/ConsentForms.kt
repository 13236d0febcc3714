/*
 * Consent ids plus named events, each marked as custom or not.
 */
package sociallogin

data class ConsentForms(val consentsIds: List<String>, val events: List<Event>) {
    data class Event(val isCustom: Boolean, val name: String)
}
