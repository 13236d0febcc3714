/*
 * Sends a password-reset email request for one address through the LoginRadius SDK and exposes the
 * callback outcome as an Rx Observable. The query is built eagerly, but the SDK call runs inside
 * Observable.create, so it happens once per subscription.
 */
package app.sso.account

import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.sso.auth.SsoResult

/**
 * Triggers the LoginRadius forgot-password (password reset) email, wrapping the SDK's
 * handler-based callback in an RX observable that emits `true` on success and the SDK's
 * error on failure.
 */
class ForgotPasswordRemoteSource {

    fun sendResetEmail(userEmail: String): Observable<SsoResult<Boolean>> {
        val params = buildResetQuery(userEmail)
        return Observable.create<SsoResult<Boolean>> { emitter ->
            requestPasswordReset(params, emitter)
        }
    }

    private fun buildResetQuery(userEmail: String): QueryParams {
        val params = QueryParams()
        params.email = userEmail
        return params
    }

    private fun requestPasswordReset(
        params: QueryParams,
        emitter: ObservableEmitter<SsoResult<Boolean>>
    ) {
        AuthenticationAPI().forgotPasswordByEmail(
            params,
            object : AsyncHandler<ForgotPasswordResponse> {
                // The SDK failure terminates the stream with onError rather than emitting a
                // failure result, so subscribers must handle the error channel; the following
                // onComplete has no effect after a terminal event.
                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onError(error)
                    emitter.onComplete()
                }

                // A successful reply emits exactly one success(true) and then completes.
                override fun onSuccess(data: ForgotPasswordResponse) {
                    emitter.onNext(SsoResult.success(true))
                    emitter.onComplete()
                }
            }
        )
    }
}
