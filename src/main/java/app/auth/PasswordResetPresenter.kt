/*
 * Sends a password-reset request for an email and turns the asynchronous result into view updates
 * and analytics events. The view shows loading before the request and hides it again on either
 * outcome. A success shows the success state and then calls the analytics presenter. A failure
 * first reports the error type to analytics, then picks a not-found message or a general error.
 */
package app.auth

import app.callbacks.BooleanListener
import app.date.SsoError
import app.date.SsoException
import app.sso.auth.SsoResult
import sso.SsoAccount
import teaser.presenter.TeaserPresenter

internal class PasswordResetPresenter(
    private val passwordView: PasswordResetView,
    private val account: SsoAccount,
    private val analytics: TeaserPresenter
) {
    interface PasswordResetView {
        fun showLoading()

        fun hideLoading()

        fun showNotFoundError()

        fun showError(ssoError: SsoError)

        fun showSuccess()
    }

    fun requestPasswordReset(email: String) {
        passwordView.showLoading()
        account.forgotPassword(
            email,
            object : BooleanListener {
                override fun onValue(response: SsoResult<Boolean>) {
                    if (response.isSuccess()) {
                        finishSuccess()
                    } else {
                        // A failed result must carry an ssoError; a null one throws inside this
                        // callback.
                        val ssoError = response.ssoError!!
                        handleFailure(ssoError)
                    }
                }
            }
        )
    }

    private fun finishSuccess() {
        passwordView.hideLoading()
        passwordView.showSuccess()
        // Analytics runs only after the view has already switched to success.
        analytics.onAttach()
    }

    private fun handleFailure(ssoError: SsoError) {
        passwordView.hideLoading()
        analytics.onCommentCountChanged(ssoError.errorType)
        val errorDataType = ssoError.errorType
        // These two error codes are shown as a not-found error
        if (errorDataType == -21 ||
            errorDataType == -9
        ) {
            passwordView.showNotFoundError()
        } else {
            passwordView.showError(ssoError)
            // Only the general-error branch is logged; not-found codes are shown but not logged.
            SsoError.logError(ssoError, SsoException.PasswordResetException(ssoError))
        }
    }
}
