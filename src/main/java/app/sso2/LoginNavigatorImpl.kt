/*
 * Opens the login-or-register activity or the email-login activity, each started from the context
 * passed in at construction.
 */
package app.sso2

import android.content.Context
import com.jaltevio.sso.data.email.LoginEmailActivity
import com.jaltevio.sso.data.email.LoginOrRegisterActivity

class LoginNavigatorImpl(
    private val context: Context
) : LoginNavigator {
    override fun openLoginOrRegister() {
        LoginOrRegisterActivity.start(context)
    }

    override fun openEmailLogin() {
        LoginEmailActivity.launch(context)
    }
}
