/*
 * On each call, reads the current access token from LoginUtil with the app context and asks
 * AccountService for that user's profile, converting its result to an Observable.
 */
package app.sso2

import com.loginradius.androidsdk.resource.LoginUtil
import app.sso.auth.SsoResult
import io.reactivex.Observable
import sociallogin.UserInfo
import sso.AccountService
import sso.ServiceLocator

class UserInfoSourceImpl(
    private val loginRadiusSdk: AccountService
) : UserInfoSource {
    override fun fetchUserInfo(): Observable<SsoResult<UserInfo>> {
        val accessToken = LoginUtil(ServiceLocator.getAppContext()).accessToken
        return loginRadiusSdk.getProfile(accessToken).toObservable()
    }
}
