/*
 * Registers a new account together with the user's consent choices. A JSON body is assembled from
 * the registration form and the consent forms, then posted with the SOTT through the SDK, and the
 * outcome is emitted as an SsoResult. On success the UserInfo comes from converting the submitted
 * registration object, not from the server's response. The body is built inside Observable.create,
 * so it is rebuilt on every subscription.
 */
package app.sso.account

import app.register.RequestConverter
import app.sso.auth.LoginErrorMapper
import app.sso.auth.LoginRadiusRegistrationObject
import app.sso.auth.SsoResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.register.RegisterResponse
import io.reactivex.Observable
import sociallogin.ConsentForms
import sociallogin.UserInfo
import sso.SsoSettings

class RegistrationWithConsent {

    /**
     * Builds the top-level registration object: first and last name, password, a one-entry Email
     * array tagged Primary, a Consents object and CustomFields.
     */
    private fun buildConsentAcceptBody(consentForms: ConsentForms, loginRadiusRegistrationObject: LoginRadiusRegistrationObject): JsonObject {
        val emailArray = JsonArray()
        val jsonObjectEmail = JsonObject()
        jsonObjectEmail.addProperty("Type", "Primary")
        jsonObjectEmail.addProperty("Value", loginRadiusRegistrationObject.email)
        emailArray.add(jsonObjectEmail)


        val addProperty = JsonObject()
        addProperty.addProperty("firstname", loginRadiusRegistrationObject.firstName)
        addProperty.addProperty("lastname", loginRadiusRegistrationObject.lastName)
        addProperty.addProperty("password", loginRadiusRegistrationObject.password)
        addProperty.add("Email", emailArray)

        // Each consent event becomes an object holding its name and custom flag; an empty events
        // list yields an empty Events array.
        val eventsList = JsonArray()
        consentForms.events.forEach {
            val jsonObject = JsonObject()
            jsonObject.addProperty("Event", it.name)
            jsonObject.addProperty("IsCustom", it.isCustom)
            eventsList.add(jsonObject)
        }
        val dataList = JsonArray()
        // Every id in consentsIds is sent as accepted, so all consent options listed in
        // consentForms are marked as agreed to.
        consentForms.consentsIds.forEach {
            val jsonObject = JsonObject()
            jsonObject.addProperty("ConsentOptionId", it)
            jsonObject.addProperty("IsAccepted", "true")
            dataList.add(jsonObject)
        }
        val consentBelow = JsonObject()
        consentBelow.add("Events", eventsList)
        consentBelow.add("Data", dataList)
        val customFields = JsonObject().apply {
            addProperty("CustomRegistrationSource", "android://${SsoSettings.config.context.packageName}")
        }
        addProperty.add("Consents", consentBelow)

        addProperty.add("CustomFields", customFields)

        return addProperty
    }

    fun registerWithConsent(sott: String,
                            consentForms: ConsentForms,
                            loginRadiusRegistrationObject: LoginRadiusRegistrationObject,
                            errorMapper: LoginErrorMapper,
                            registerMapper: RequestConverter<LoginRadiusRegistrationObject>
    ): Observable<SsoResult<UserInfo>> {
        return Observable.create { emitter ->
            val authResource = AuthenticationAPI()
            val queryParams = QueryParams()
            val body = buildConsentAcceptBody(consentForms, loginRadiusRegistrationObject)

            authResource.register(queryParams, sott, body, object : AsyncHandler<RegisterResponse> {

                override fun onSuccess(data: RegisterResponse) {
                    // The RegisterResponse is not read here; registerMapper builds the UserInfo
                    // from the submitted form data.
                    val userInfo = registerMapper.parseResponse(loginRadiusRegistrationObject)
                    emitter.onNext(SsoResult.success(userInfo))
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onNext(SsoResult.failure(errorMapper.map(error)))
                }
            })
        }
    }
}
