package app.register

import sociallogin.FieldValue
import sociallogin.UserInfo

/**
 * Converts between collected form values and the request type T, and maps the response back to
 * user info.
 */
interface RequestConverter<T> {
    fun buildRequest(fieldValues: Map<String, FieldValue>): T
    fun parseResponse(response: T): UserInfo
}
