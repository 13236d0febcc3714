/*
 * Declares fetching the signed-in user's profile as a stream of SsoResult.
 */
package app.sso2

import app.sso.auth.SsoResult
import io.reactivex.Observable
import sociallogin.UserInfo

interface UserInfoSource {
    fun fetchUserInfo(): Observable<SsoResult<UserInfo>>
}
