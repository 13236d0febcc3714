/*
 * Sends a reset email through a new ForgotPasswordRemoteSource on the configured SSO schedulers
 * and reports back through the callback. The callback gets an SsoResult on both paths: the
 * stream's own result on success, or a failure built by LoginErrorMapper from any thrown error.
 */
package app.sso2

import android.annotation.SuppressLint
import app.callbacks.BooleanListener
import app.sso.account.ForgotPasswordRemoteSource
import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import io.reactivex.ObservableTransformer
import sso.SsoSettings

class PasswordResetImpl(private val errorMapper: LoginErrorMapper) : PasswordResetApi {

    private fun <T> defaultSchedulers(): ObservableTransformer<T, T> {
        return SsoSettings.config.scheduler.observableTransformer()
    }

    private fun deliverResult(callback: BooleanListener, result: SsoResult<Boolean>) {
        callback.onValue(result)
    }

    private fun deliverError(callback: BooleanListener, e: Throwable) {
        callback.onValue(SsoResult.failure<Boolean>(errorMapper.map(e)))
    }

    /**
     * The Disposable from subscribe is not kept, which is what the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    override fun requestPasswordReset(
        email: String,
        callback: BooleanListener
    ) {
        ForgotPasswordRemoteSource().sendResetEmail(email)
            .compose(defaultSchedulers())
            .subscribe(
                { result -> deliverResult(callback, result) },
                { e -> deliverError(callback, e) },
            )
    }
}
