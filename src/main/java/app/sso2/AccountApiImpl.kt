package app.sso2

import app.sso.auth.SsoResult
import com.jaltevio.sso.data.email.AccountCreatedActivity
import io.reactivex.Observable
import sociallogin.UserInfo
import sso.SsoModule

class AccountApiImpl : AccountApi {
    override fun showAccountCreated(email: String) {
        AccountCreatedActivity.start(SsoModule.instance.appContext, email)
    }

    override fun validateToken(token: String): Observable<SsoResult<UserInfo>> {
        // The token is passed to email verification; the result reports the verified user.
        return SsoModule.instance.synchronizedSsoClient.verifyEmail(token)
    }

    override fun checkEmail(email: String): Observable<SsoResult<Unit>> {
        // Delegates to the forgot-password call, so checking an email also triggers that request.
        return SsoModule.instance.synchronizedSsoClient.forgotPassword(email)
    }
}
