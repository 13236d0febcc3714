/*
 * Implements AccountApi through ServiceLocator: the account-created screen is launched with the
 * app context, token validation goes to the SSO client's verifyEmail and the email check goes to
 * its forgotPassword, each stream returned unchanged.
 */
package app.sso2

import app.sso.auth.SsoResult
import com.jaltevio.sso.data.email.AccountCreatedActivity
import io.reactivex.Observable
import sociallogin.UserInfo
import sso.ServiceLocator

class AccountApiImpl : AccountApi {
    override fun showAccountCreated(email: String) {
        AccountCreatedActivity.launch(ServiceLocator.getAppContext(), email)
    }

    override fun validateToken(token: String): Observable<SsoResult<UserInfo>> {
        return ServiceLocator.getSsoClient().verifyEmail(token)
    }

    override fun checkEmail(email: String): Observable<SsoResult<Unit>> {
        return ServiceLocator.getSsoClient().forgotPassword(email)
    }
}
