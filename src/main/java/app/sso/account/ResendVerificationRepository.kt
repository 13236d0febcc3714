/*
 * Asks the authentication SDK to send the verification email again for a given address. The
 * outcome is reported as one SsoResult item: Unit on success, or a mapped error on failure.
 */
package app.sso.account

import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.register.RegisterResponse
import io.reactivex.Observable

class ResendVerificationRepository {

    fun resendEmailVerification(email: String, errorMapper: LoginErrorMapper): Observable<SsoResult<Unit>> {
        // The JSON body is built once per call and shared by every subscription to the returned
        // Observable.
        val body = JsonObject()
        body.addProperty("email", email)

        return Observable.create { emitter ->
            val authResource = AuthenticationAPI()
            authResource.resendEmailVerification(QueryParams(), body, object : AsyncHandler<RegisterResponse> {
                // The response content is not read; only the fact that the call succeeded is
                // reported.
                override fun onSuccess(response: RegisterResponse) {
                    emitter.onNext(SsoResult.success(Unit))
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onNext(SsoResult.failure(errorMapper.map(error)))
                }
            })
        }
    }
}
