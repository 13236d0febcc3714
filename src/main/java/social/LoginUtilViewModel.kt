package social

import androidx.lifecycle.ViewModel
import app.sso.auth.LoginErrorMapper
import com.loginradius.androidsdk.resource.LoginUtil
import sso.SsoAccount

/**
 * View model over the signed-in session (account, stored login token and error mapping) that
 * EmailVerificationViewModelFactory can build; no screen in the app asks for it.
 */
class LoginUtilViewModel(
    private val account: SsoAccount,
    private val loginUtil: LoginUtil,
    private val errorMapper: LoginErrorMapper
) : ViewModel()
