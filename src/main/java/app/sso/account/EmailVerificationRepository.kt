/*
 * Verifies an email address with a verification token through the authentication SDK. On success
 * it stores the returned access token as the logged-in session and turns the returned profile into
 * a UserInfo. Success and mapped failure both arrive as a single SsoResult item, not as an
 * Observable error.
 */
package app.sso.account

import app.sso.auth.LoginErrorMapper
import app.sso.auth.ProfileMapper
import app.sso.auth.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.VerifyEmailResponse
import io.reactivex.Observable
import sociallogin.UserInfo
import sso.ServiceLocator
import sso.SsoSettings

class EmailVerificationRepository {

    fun verifyEmail(verifyToken: String,
                    errorMapper: LoginErrorMapper): Observable<SsoResult<UserInfo>> {

        // The token and the publication name are captured when verifyEmail is called, not when the
        // returned Observable is subscribed.
        val params = QueryParams().apply { this.vtoken = verifyToken }
        val publicationName = SsoSettings.config.publicationName

        return Observable.create { emitter ->
            val authResource = AuthenticationAPI()
            // The request runs inside Observable.create, so one verification call is sent per
            // subscription.
            authResource.verifyEmail(params, object : AsyncHandler<VerifyEmailResponse> {

                override fun onSuccess(response: VerifyEmailResponse) {

                    // Store the access token from the verification response as the logged-in session
                    val accessToken = response.data.accessToken
                    val loginUtil = LoginUtil(ServiceLocator.getAppContext())
                    loginUtil.login = accessToken

                    val result = ProfileMapper.mapProfile(response.data.profile, publicationName)
                    emitter.onNext(SsoResult.success(result))
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onNext(SsoResult.failure(errorMapper.map(error)))
                }
            })
        }
    }
}
