/*
 * Contract for two login entry points: social network login, and params-based login reporting
 * through a RefreshListener.
 */
package sociallogin

import app.callbacks.RefreshListener
import com.jaltevio.sso.data.email.LoginParams

interface LoginHandler {
    fun startSocialLogin(socialNetwork: SocialNetwork)
    fun login(loginParams: LoginParams, loginCallback: RefreshListener)
}
