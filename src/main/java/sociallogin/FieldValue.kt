/*
 * Immutable pair of a field name and its string value.
 */
package sociallogin

data class FieldValue(val field: String, val value: String) {
    companion object Defaults
}
