/*
 * Declares account operations that return Rx streams of SsoResult, plus one call that shows the
 * account-created screen.
 */
package app.sso2

import app.sso.auth.SsoResult
import io.reactivex.Observable
import sociallogin.UserInfo

interface AccountApi {
    fun showAccountCreated(email: String)

    fun validateToken(token: String): Observable<SsoResult<UserInfo>>

    fun checkEmail(email: String): Observable<SsoResult<Unit>>
}
