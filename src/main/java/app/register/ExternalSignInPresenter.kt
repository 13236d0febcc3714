/*
 * Loads the signed-in user once through the SSO account, moves the result onto the configured
 * schedulers, and turns it into either a success or an error on the view, each with an analytics
 * event. start keeps its subscription in a CompositeDisposable that dispose releases, so dispose
 * should follow start when the screen goes away.
 */
package app.register

import app.date.SsoError
import app.date.SsoException
import app.sso.auth.SsoResult
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import sociallogin.SocialConsent
import sociallogin.UserInfo
import sso.SsoAccount
import sso.SsoSettings
import teaser.presenter.TeaserPresenter

class ExternalSignInPresenter(private val registerView : ExternalSignInView,
                              private val account : SsoAccount,
                              private val analytics : TeaserPresenter) {
    private val disposables = CompositeDisposable()

    fun start() {
        disposables.add(account.loadUser()
                .compose(createSsoObservable())
                .subscribe { ssoResult ->
                    handleSsoResult(ssoResult)
                })
    }

    fun logout() {
        account.clearRegisterCallback()
    }

    private fun handleSsoResult(result : SsoResult<UserInfo>) {
        // Callbacks registered on the account hear of every result, success or failure, before the
        // view is updated.
        account.notifyCallbacks(result)
        if(result.isSuccess()) {
            registerView.showSuccess()
            // A success result is expected to carry a value; a null one throws here.
            analytics.onBookmarkClicked(result.value!!, SocialConsent.Skipped)
        } else {
            onFailure(result.ssoError!!)
        }
    }

    private fun onFailure(ssoError : SsoError) {
        registerView.showError(ssoError)
        analytics.onTagChanged(ssoError.errorType)
        SsoError.logError(ssoError, SsoException.SocialLoginException(ssoError))
    }

    private fun createSsoObservable(): SingleTransformer<SsoResult<UserInfo>, SsoResult<UserInfo>> {
        return SsoSettings.config.scheduler
                .singleTransformer()
    }

    interface ExternalSignInView {
        fun showSuccess()
        fun showError(error: SsoError)
    }

    fun dispose() {
        disposables.dispose()
    }

    fun onRequestPermissionsResult(requestCode : Int, permissions : Array<out String>?, grantResults : IntArray?) {}
}
