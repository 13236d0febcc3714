/*
 * Exposes the register screen's state as a stream and runs the email lookup that moves it from
 * loading to success or failure. observeState must be called first, because it sets the lateinit
 * email that submit, reset and retry read. States go through a BehaviorSubject, so a new
 * subscriber gets the latest one at once.
 */
package app.register

import android.content.Context
import androidx.lifecycle.ViewModel
import app.callbacks.RefreshListener
import app.date.SsoError
import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import sociallogin.UserInfo
import sso.SsoAccount
import sso.SsoSettings

internal class RegisterViewModel(
    private val account: SsoAccount,
    private val errorMapper: LoginErrorMapper,
) : ViewModel() {

    private lateinit var email: String

    private val stateSubject: BehaviorSubject<RegisterState> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()

    internal fun observeState(email: String): Observable<RegisterState> {
        this.email = email
        return stateSubject.compose(applySchedulers())
    }

    /**
     * Logs out, then installs a listener that ignores social results.
     */
    internal fun initSso(context: Context) {
        account.logout(context)
        account.setSocialCallback(EmptyUserInfoListener())
    }

    internal fun submit() {
        // Loading is emitted before the lookup starts, so the view sees it even when the lookup
        // fails straight away.
        emitState(RegisterState.Loading)
        disposables.add(
            account
                .lookupEmail(email)
                .compose(applySchedulers())
                .subscribe(::handleLoginResult, ::handleLoginError)
        )
    }

    private fun handleLoginResult(result: SsoResult<Unit>) {
        if (result.isSuccess())
            emitState(RegisterState.Result2.Success(email))
        else
            emitState(RegisterState.Result2.Failure(email, result.ssoError!!))
    }

    private fun handleLoginError(error: Throwable) {
        // Errors thrown by the lookup are mapped to an SsoError and reported as a Failure, just
        // like a failed result.
        val ssoError = errorMapper.map(error)
        emitState(RegisterState.Result2.Failure(email, ssoError))
    }

    internal fun reset() {
        emitState(RegisterState.DefaultState(email))
    }

    class EmptyUserInfoListener : RefreshListener {
        override fun onRefresh(userInfo: SsoResult<UserInfo>) {
        }
    }

    internal sealed class RegisterState {
        data class DefaultState(val email: String) : RegisterState()
        object Loading : RegisterState()
        sealed class Result2 : RegisterState() {
            data class Success(val email : String) : Result2()
            data class Failure(val email : String, val error: SsoError) : Result2()
        }
    }

    internal fun retry() {
        emitState(RegisterState.DefaultState(email))
    }

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return SsoSettings.config.scheduler.observableTransformer<T>()
    }

    private fun emitState(state: RegisterState) = stateSubject.onNext(state)

    /**
     * Disposing here stops any pending lookup from emitting after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

}
