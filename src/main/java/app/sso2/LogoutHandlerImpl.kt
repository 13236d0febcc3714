/*
 * Logs out only when LoginUtil reports a signed-in user, sending the stored access token to
 * LoginUtil.logout.
 */
package app.sso2

import android.content.Context
import com.loginradius.androidsdk.helper.ErrorResponse
import com.loginradius.androidsdk.resource.LoginUtil

class LogoutHandlerImpl : LogoutHandler {
    override fun logout(context: Context) {
        val loginUtil = LoginUtil(context)
        if (loginUtil.isLogin) {
            val accessToken = loginUtil.accessToken
            // The result callback forwards the logout flag, the error flag and the error response
            // to onLogoutResult.
            loginUtil.logout(accessToken) { isLogout, isError, error ->
                onLogoutResult(isLogout, isError, error)
            }
        }
    }

    private fun onLogoutResult(onLogout: Boolean?,
                               isError: Boolean?,
                               error: ErrorResponse?) {
    }

}
