/*
 * Resets a password using a reset token and the new password entered twice. The SDK callback is
 * wrapped in an Observable that emits one SsoResult: true on success, or the mapped error on
 * failure.
 */
package app.sso.account

import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.UpdateResponse
import io.reactivex.Observable

class PasswordResetRepository(private val errorMapper: LoginErrorMapper) {

    fun resetPassword(resetToken: String,
                      newPassword: String,
                      confirmPassword: String): Observable<SsoResult<Boolean>> {
        val params = QueryParams().apply {
            this.resetToken = resetToken
            this.password = newPassword
            this.confirmPassword = confirmPassword
        }

        // Nothing is sent until subscription, and each new subscriber triggers its own reset
        // request.
        return Observable.create { emitter ->
            val authResource = AuthenticationAPI()
            authResource.resetPasswordByResetToken(params, object : AsyncHandler<UpdateResponse> {
                override fun onSuccess(data: UpdateResponse) {
                    emitter.onNext(SsoResult.success(true))
                }

                // The SDK's errorcode string is ignored; only the Throwable goes to the error
                // mapper.
                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onNext(SsoResult.failure(errorMapper.map(error)))
                }
            })
        }
    }

}
