/*
 * Drives a login screen through a LoginView: it reads the session's available social networks on
 * construction, starts social logins and finishes them from activity results. Construction
 * subscribes at once, so the view must be ready to show progress before the presenter exists.
 * onActivityResult routes by request and result code to one of three flows, each ending in view
 * updates, analytics calls and account updates. Subscriptions are gathered in one DisposableBag
 * that dispose releases.
 */
package app.register

import android.app.Activity
import android.content.Intent
import app.callbacks.CompleteListener
import app.date.SsoError
import disposables.DisposableBag
import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import sociallogin.LoginHandler
import sociallogin.SocialConsent
import sociallogin.SocialLoginService
import sociallogin.SocialNetwork
import sociallogin.UserInfo
import sso.SsoAccount
import sso.ServiceLocator
import sso.SsoSettings
import teaser.presenter.TeaserPresenter

class LoginPresenter(
        private val view: LoginView,
        private val account: SsoAccount,
        private val analytics: TeaserPresenter,
        private val errorMapper: LoginErrorMapper,
        private val loginCredentialsProvider: () -> LoginHandler
) {

    private val disposables = DisposableBag()

    init {
        observeLoginStatus()
    }

    private fun observeLoginStatus() {
        // Progress stays visible until onLoginStatus or onLoginStatusError hides it.
        view.showProgress()
        disposables.add(ServiceLocator.sessionStateMon()
                .compose(schedulerTransformer())
                .subscribe({ onLoginStatus(it) },
                        { onLoginStatusError(it) }))
    }

    private fun onLoginStatus(result: SsoResult<List<SocialNetwork>>) {
        // On success an empty network list shows the empty state, otherwise one option per
        // network, and both cases then hide progress and call navigateToNext; on failure ssoError
        // must be non-null.
        if (result.isSuccess()) {
            if (result.value!!.isEmpty()) {
                view.showEmptyState()
            } else {
                result.value!!.forEach { network -> view.showSocialLoginOption(network) }
            }
            view.hideProgress()
            view.navigateToNext()
        } else {
            view.hideProgress()
            view.showEmptyState()
            view.showError(result.ssoError!!)
        }
    }

    private fun onLoginStatusError(throwable: Throwable) {
        view.hideProgress()
        view.showEmptyState()
        view.showError(errorMapper.map(throwable))
    }

    private fun <T> schedulerTransformer(): ObservableTransformer<T, T> {
        return SsoSettings.config.scheduler.observableTransformer()
    }

    private fun userInfoTransformer(): SingleTransformer<SsoResult<UserInfo>, SsoResult<UserInfo>> {
        return SsoSettings.config.scheduler.singleTransformer()
    }

    fun onStart() {
        account.clearSsoCallback()
    }

    fun onSocialNetworkSelected(socialNetwork: SocialNetwork) {
        // A fresh LoginHandler is taken from the provider on each selection.
        val credentials = loginCredentialsProvider.invoke()
        view.showProgress()
        account.selectSocialNetwork(socialNetwork, credentials)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when {
            // Only these three code pairs act and any other result is ignored; requests 2 and 1
            // also need Activity.RESULT_OK.
            requestCode == TRINITY_MIRROR_SSO_CODE && resultCode == TRINITY_MIRROR_SSO_SETUP_FAILED -> handleSocialTokenIntent(intent)
            requestCode == 2 && resultCode == Activity.RESULT_OK -> handleRegisteredEmail(intent)
            requestCode == 1 && resultCode == Activity.RESULT_OK -> loadUserInfo()
        }
    }

    private fun loadUserInfo() {
        disposables.add(account.loadUser()
                .compose(userInfoTransformer())
                .subscribe { result -> onUserInfoLoaded(result) })
    }

    private fun onUserInfoLoaded(result: SsoResult<UserInfo>) {
        if (result.isSuccess()) {
            handleUserInfo(result)
        } else {
            handleLoginError(result.ssoError!!)
        }
    }

    private fun handleUserInfo(result: SsoResult<UserInfo>) {
        account.notifyCallbacks(result)
        analytics.onDetach()
        view.hideProgress()
        view.onLoginComplete(result)
    }

    private fun handleRegisteredEmail(intent: Intent?) {
        // A null intent or missing extra yields an empty string, which is still prefilled.
        val userEmail = intent?.getStringExtra("registered_email_address") ?: ""
        disposables.add(account.loadUser()
                .compose(userInfoTransformer())
                .subscribe { result -> onRegisteredEmailLoaded(userEmail, result) })
    }

    private fun onRegisteredEmailLoaded(email: String, userInfo: SsoResult<UserInfo>) {
        // Analytics runs only on success, but callbacks are notified and the email prefilled
        // either way.
        if (userInfo.isSuccess()) {
            analytics.onBookmarkClicked(userInfo.value!!, SocialConsent.Skipped)
        }
        account.notifyCallbacks(userInfo)
        view.prefillEmail(email)
    }

    private fun handleLoginError(error: SsoError) {
        view.hideProgress()
        view.showError(error)
        analytics.onTeaserCountChanged(error.errorType)
    }

    private fun handleSocialTokenIntent(intent: Intent?) {
        // A null intent or missing token means an empty string is saved and used to load the
        // profile.
        val accessToken = intent?.getStringExtra("accesstoken") ?: ""
        account.saveAccessToken(accessToken)
        // The provider must return a SocialLoginService here, or the cast throws
        // ClassCastException.
        val socialLoginService = loginCredentialsProvider.invoke() as SocialLoginService
        socialLoginService.loadUserProfile(accessToken, object : CompleteListener {
            override fun onComplete(userInfo: SsoResult<UserInfo>) {
                if (userInfo.isSuccess()) {
                    handleLoginSuccess(userInfo)
                } else {
                    handleLoginError(userInfo.ssoError!!)
                }
            }
        })
    }

    private fun handleLoginSuccess(result: SsoResult<UserInfo>) {
        // Unlike handleUserInfo, this passes the result to handleSsoResult instead of
        // notifyCallbacks.
        account.handleSsoResult(result)
        analytics.onDetach()
        view.hideProgress()
        view.onLoginComplete(result)
    }

    fun dispose() = disposables.dispose()

    interface LoginView {
        fun showEmptyState()
        fun showError(error: SsoError)
        fun hideProgress()
        fun showProgress()
        fun navigateToNext()
        fun onLoginComplete(user: SsoResult<UserInfo>)
        fun showSocialLoginOption(socialNetwork: SocialNetwork)
        fun prefillEmail(userEmail: String?)
    }

    companion object {
        /**
         * Request code of the social token flow, matched together with
         * TRINITY_MIRROR_SSO_SETUP_FAILED in onActivityResult.
         */
        private val TRINITY_MIRROR_SSO_CODE = 200
        private val TRINITY_MIRROR_SSO_SETUP_FAILED = 2
    }

}
