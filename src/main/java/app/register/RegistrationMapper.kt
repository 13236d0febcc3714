/*
 * Converts form values into a registration request object and turns that object back into a
 * UserInfo.
 */
package app.register

import app.sso.auth.LoginRadiusRegistrationObject
import sociallogin.FieldValue
import sociallogin.SocialConsent
import sociallogin.UserInfo

class RegistrationMapper : RequestConverter<LoginRadiusRegistrationObject> {

    override fun buildRequest(fieldValues: Map<String, FieldValue>): LoginRadiusRegistrationObject {
        // All four keys must be present, or the !! throws NullPointerException.
        val firstName = fieldValues["name"]!!.value
        val lastName = fieldValues["last_name"]!!.value
        val email = fieldValues["email"]!!.value
        val password = fieldValues["password"]!!.value

        return LoginRadiusRegistrationObject(firstName, lastName, email, password)
    }

    override fun parseResponse(response: LoginRadiusRegistrationObject): UserInfo {
        // Fields the request lacks become empty strings, consent is recorded as Skipped and the
        // flag is false.
        return UserInfo("", response.firstName, response.lastName, response.email, "", "", setOf(SocialConsent.Skipped), false)
    }

}
