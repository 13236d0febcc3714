/*
 * Changes the username of the account identified by an access token. The SDK callback is adapted
 * into an Observable that emits one SsoResult and then completes: true on success, or a mapped
 * error on failure.
 */
package app.sso.account

import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.UpdateResponse
import io.reactivex.Observable

class UsernameRepository(private val errorMapper: LoginErrorMapper) {

    fun updateUsername(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> {
        // The nickname argument is sent in the username field, alongside the access token that
        // selects the account.
        val params = QueryParams().apply {
            this.access_token = accessToken
            this.username = nickname
        }
        return Observable.create { emitter ->
            val authResource = AuthenticationAPI()
            authResource.updateUsername(params, object : AsyncHandler<UpdateResponse> {
                override fun onSuccess(data: UpdateResponse) {
                    emitter.onNext(SsoResult.success(true))
                    // Completing right after the single item lets operators that wait for the end
                    // of the stream finish.
                    emitter.onComplete()
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onNext(SsoResult.failure(errorMapper.map(error)))
                    emitter.onComplete()
                }
            })
        }
    }
}
