/*
 * Drives an email-and-password login through SsoAccount and reports the outcome to a LoginView and
 * an analytics presenter. login shows progress, builds LoginParams and passes them to the account
 * together with a LoginHandler from the provider. The RefreshListener callback then routes the
 * result to a success path or an error path. Both paths hide progress before notifying the view,
 * and errors are also logged with an exception chosen from the error type. The loginParams field
 * is shared state: restoreLoginParams seeds it, and the next login carries its redirectFromLinking
 * flag forward as the stay-signed-in value.
 */
package app.register

import app.callbacks.RefreshListener
import app.date.SsoError
import app.date.SsoException
import app.sso.auth.SsoResult
import com.jaltevio.sso.data.email.LoginParams
import sociallogin.LoginHandler
import sociallogin.SocialConsent
import sociallogin.UserInfo
import sso.SsoAccount
import teaser.presenter.TeaserPresenter

class LoginPresenter2(private val loginView: LoginView, private val account: SsoAccount, private val analytics: TeaserPresenter, private val loginCredentialsProvider: () -> LoginHandler)  {


    /**
     * Last params built or restored; it stays null until login or restoreLoginParams runs, and
     * while null buildParams uses false.
     */
    private var loginParams: LoginParams? = null

    fun login(email: String, password: String) {
        loginView.showProgress()
        // The provider is called on every attempt, so each login uses whatever handler it returns
        // at that moment.
        val handler = loginCredentialsProvider()
        // buildParams reads the previous loginParams before the next line overwrites it; that
        // order is what carries the restored stay-signed-in flag into the new params.
        val loginParams = buildParams(email, password)
        this.loginParams = loginParams
        account.loginWithCredentials(loginParams, handler, (object : RefreshListener {
            override fun onRefresh(ssoResult: SsoResult<UserInfo>) {
                // A success is expected to carry value and a failure ssoError; if either is null
                // here, the not-null assertion throws inside the callback.
                if (ssoResult.isSuccess()) {
                    handleSuccess(ssoResult.value!!)
                } else {
                    handleError(ssoResult.ssoError!!)
                }
            }
        }))
    }

    fun restoreLoginParams(loginParams: LoginParams) {
        this.loginParams = loginParams
        val email = loginParams.email
        // An empty email is not pushed to the view, so the field keeps whatever it already shows.
        if (email.length > 0) {
            loginView.showEmail(email)
        }
        if(loginParams.redirectFromLinking) {
            loginView.showStayLoggedIn()
        }
    }

    private fun handleSuccess(userInfo: UserInfo) {
        loginView.hideProgress()
        loginView.onLoginSuccess()
        analytics.onCommentClicked(userInfo, SocialConsent.Skipped)
    }

    private fun handleError(error: SsoError) {
        loginView.hideProgress()
        loginView.showError(error)
        analytics.onTeaserCountChanged(error.errorType)
        SsoError.logError(error, convertToException(error))
    }

    private fun convertToException(error: SsoError) : SsoException {
        // Maps known error types to specific exceptions, with -43 and -24 both treated as rejected
        // credentials; any other code is reported as a SessionException.
        when (error.errorType) {
            -43,
            -24 -> return SsoException.LoginException(error)
            -10 -> return SsoException.EmailVerificationException(error)
            -1 -> return SsoException.PasswordChangeException(error)
            else -> return SsoException.SessionException(error)
        }
    }

    private fun buildParams(email: String, password: String) : LoginParams {
        // Example: after restoreLoginParams with redirectFromLinking true, login("a@b", "pw")
        // builds LoginParams("a@b", "pw", true); with no earlier params the flag is false.
        val staySignedIn = loginParams?.redirectFromLinking ?: false
        return LoginParams(email, password, staySignedIn)
    }

    /**
     * The presenter calls showProgress before each attempt and hideProgress before either
     * onLoginSuccess or showError.
     */
    interface LoginView {

        fun showEmail(email: String)

        fun showStayLoggedIn()

        fun showError(ssoError: SsoError)

        fun hideProgress()

        fun showProgress()

        fun onLoginSuccess()

    }

}
