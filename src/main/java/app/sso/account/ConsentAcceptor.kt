/*
 * Turns a ConsentForms value into a JSON body, posts it with the API key and access token, and
 * reduces the reply to a result. The body is built before the request is created, and each emitted
 * Retrofit response goes through parseResponse, where only the HTTP status decides success.
 */
package app.sso.account

import app.date.SsoError
import app.sso.auth.SsoResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Observable
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import sociallogin.ConsentForms
import sso.R
import sso.ServiceLocator

/**
 * Accepts consents at LoginRadius: builds the payload (the consent events plus one accepted entry
 * per consent option id), posts it to the consent-profile endpoint and reduces the HTTP response
 * to an `SsoResult<Boolean>`.
 */
class ConsentAcceptor(private val remoteService: LoginRadiusRemoteService.Endpoints) {

    /** POSTs the accepted consents and their events to the consent-profile endpoint. */
    fun acceptConsents2(
        apiKey: String,
        accessToken: String,
        consents: ConsentForms
    ): Observable<SsoResult<Boolean>> {
        val payLoad: RequestBody = buildConsentsBody(consents)
        return remoteService.acceptConsents(
            "identity/v2/auth/consent/profile",
            apiKey,
            accessToken,
            payLoad
        )
            .map { response -> parseResponse(response) }
    }

    /**
     * Produces {"Events":[...],"Data":[...]}, with one Events object per event in list order and
     * one Data object per consent id. For example, two events and three ids give arrays of two and
     * three objects, and empty lists give empty arrays.
     */
    private fun buildConsentsBody(consents: ConsentForms): RequestBody {
        val jsonArray = JsonArray()
        for (consentForm in consents.events) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("Event", consentForm.name)
            jsonObject.addProperty("IsCustom", consentForm.isCustom)
            jsonArray.add(jsonObject)
        }
        val jsonArray2 = JsonArray()
        for (consentFormId in consents.consentsIds) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("ConsentOptionId", consentFormId)
            jsonObject.addProperty("IsAccepted", "true")
            jsonArray2.add(jsonObject)
        }
        val resultObject = JsonObject()
        resultObject.add("Events", jsonArray)
        resultObject.add("Data", jsonArray2)
        // The charset in the media type tells OkHttp to encode the serialized JSON string as
        // UTF-8.
        return resultObject.toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    @Throws(IOException::class)
    private fun parseResponse(response: Response<ResponseBody>): SsoResult<Boolean> {
        // Both bodies are read as text before the status check so either can supply a failure's
        // server-response text. A read may throw IOException, which inside the Rx map ends the
        // stream with an error.
        val bodyResp = response.body()?.string()
        val errorResp = response.errorBody()?.string()
        // Only status 200 counts as accepted. Any other code, even another 2xx, becomes a failure
        // with the no-connection code and label.
        return if (response.code() == HttpURLConnection.HTTP_OK) {
            SsoResult.success(true)
        } else {
            SsoResult.failure(
                SsoError.SsoErrorBuilder(SsoError.ERROR_NO_INTERNET_CONNECTION)
                    .addLabel(
                        ServiceLocator.getAppContext()
                            .getString(R.string.trinity_mirror_error_no_connection)
                    )
                    .setServerResponse(
                        if (bodyResp.isNullOrBlank()) {
                            // The success body is preferred, then the error body, then a fixed
                            // fallback. For example, a 400 with no body and error body {"msg":"x"}
                            // reports {"msg":"x"}.
                            if (errorResp.isNullOrBlank()) "unknown error" else errorResp
                        } else bodyResp
                    )
                    .build()
            )
        }
    }
}
