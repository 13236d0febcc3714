/*
 * Runs the email verification request for one token and publishes its progress as State values
 * through a replaying subject. setToken must be called before verify. verify emits Init, and the
 * request then ends in Success or Failure. As a lifecycle observer it also emits Finish on
 * ON_STOP. The request and the states stream both go through the scheduler transformer from
 * SsoSettings.
 */
package com.jaltevio.sso.data.email.verification

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import app.date.SsoError
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import sociallogin.UserInfo
import sso.SsoAccount
import sso.SsoSettings

class JaltevioEmailVerificationViewModel(
    private val account: SsoAccount,
    private val errorMapper: LoginErrorMapper
) : ViewModel(), LifecycleObserver {

    /**
     * Init carries the token being checked; the Outcome subtypes are results the activity acts on.
     */
    sealed class State {
        data class Init(val token: String) : State()

        sealed class Outcome : State() {
            object Success : Outcome()
            data class Failure(val ssoError: SsoResult<SsoError>) : Outcome()
            object Finish : Outcome()
        }
    }

    /**
     * Keeps the last emitted state and replays it to each new subscriber.
     */
    private val subject: BehaviorSubject<State> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()
    /**
     * This guard makes verify() start at most one request for the lifetime of this view model,
     * unless it is asked to verify again.
     */
    private var started = false
    private lateinit var token: String

    fun setToken(token: String) {
        this.token = token
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun finishActivityOnBackground() {
        emit(State.Outcome.Finish)
    }

    /**
     * Each read composes a new observable over the same subject.
     */
    val states: Observable<State>
        get() = subject.compose(applySchedulers())

    private fun emit(state: State) {
        subject.onNext(state)
    }

    fun verify(again: Boolean = false) {
        // A retry with again = true bypasses the guard and subscribes a new request without
        // cancelling any earlier one.
        if (!started || again) {
            started = true
            emit(State.Init(token))
            disposables.add(
                account.verifyAccountByEmail(token)
                    .compose(applySchedulers())
                    .subscribe(
                        { onVerifyResponse(it) },
                        { e -> onVerifyError(e) })
            )
        }
    }

    private fun onVerifyResponse(result: SsoResult<UserInfo>) {
        if (result.isSuccess())
            emit(State.Outcome.Success)
        else {
            // Rewraps only the error, so the Failure always holds a SsoResult<SsoError>, matching
            // the thrown-error path.
            emit(State.Outcome.Failure(SsoResult.failure(result.ssoError!!)))
        }
    }

    private fun onVerifyError(e: Throwable) {
        // Thrown errors are mapped into the same Failure shape, so the activity handles both
        // failure paths with one branch.
        emit(State.Outcome.Failure(SsoResult.failure(this.errorMapper.map(e))))
    }

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return SsoSettings.config.scheduler.observableTransformer()
    }
}
