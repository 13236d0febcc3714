/*
 * Runs the login flows behind the dialog and publishes their outcome as Error or Success states
 * through a BehaviorSubject that the fragment observes. The Google path looks up a social provider
 * and passes it to the account. The activity-result path saves the returned access token and loads
 * the profile. The sign-in path waits for the account's refresh callback. Errors are also reported
 * to analytics, and Rx subscriptions live in a bag that is cleared in onCleared.
 */
package login

import android.content.Intent
import androidx.lifecycle.ViewModel
import app.sso.auth.SocialProviders
import app.sso.auth.SsoResult
import app.callbacks.CompleteListener
import app.callbacks.RefreshListener
import app.date.RxTransformers
import app.date.SsoError
import app.date.TrackingEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.subjects.BehaviorSubject
import teaser.presenter.TeaserPresenter
import disposables.DisposableBag
import sociallogin.LoginHandler
import sociallogin.SocialConsent
import sociallogin.SocialLoginService
import sociallogin.UserInfo
import sso.SsoAccount

class LoginDialogViewModel(
    private val account: SsoAccount,
    private val schedulerProvider: RxTransformers,
    private val analytics: TeaserPresenter
) : ViewModel() {

    sealed class State {
        data class Error(val error: SsoError) : State()
        data class Success(val userInfo: SsoResult<UserInfo>) : State()
    }

    private val disposables = DisposableBag()
    /**
     * Keeps only the latest state, which is replayed to each new subscriber.
     */
    private val subject = BehaviorSubject.create<State>()

    override fun onCleared() {
        disposables.clear()
    }

    private fun <T> observableSchedulers(): MaybeTransformer<T, T> = schedulerProvider.maybeTransformer()
    private fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> = schedulerProvider.observableTransformer()

    private fun publishError(error: SsoError) {
        // Analytics gets the error type before the state is emitted.
        analytics.onTeaserCountChanged(error.errorType)
        subject.onNext(State.Error(error))
    }

    private fun publishSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: TrackingEvent.TrackingOrigin) {
        // The account stores the result and drops any pending refresh callback before Success is
        // emitted.
        account.handleSsoResult(userInfo, ssoEventOrigin)
        account.clearLoginCallback()
        subject.onNext(State.Success(userInfo))
    }

    /**
     * A new subscriber first gets the latest state, if any, then every later one.
     */
    fun observeStates(): Observable<State> = subject.compose(applyObservableSchedulers())

    /**
     * Nothing is emitted here: Success appears only when the account calls onRefresh, and
     * publishSuccess is what clears that callback.
     */
    fun fetchUserInfo() {
        account.setLoginCallback(object: RefreshListener {
            override fun onRefresh(userInfo: SsoResult<UserInfo>) {
                subject.onNext(State.Success(userInfo))
            }
        })
    }

    fun handleSsoResult(data: Intent?, ssoEventOrigin: TrackingEvent.TrackingOrigin, loginCredentialsProvider: () -> LoginHandler) {
        // A null intent or a missing extra both give an empty token, which is still saved and used
        // for the profile load.
        val accessToken = data?.run {
            getStringExtra("accesstoken") ?: ""
        } ?: ""

        // The provider's handler is cast to SocialLoginService, so any other LoginHandler throws
        // ClassCastException.
        account.saveAccessToken(accessToken)
        (loginCredentialsProvider() as SocialLoginService).loadUserProfile(accessToken, object: CompleteListener {
            override fun onComplete(userInfo: SsoResult<UserInfo>) {
                when {
                    // A failed result must carry an ssoError, or the !! throws.
                    userInfo.isSuccess() -> publishSuccess(userInfo, ssoEventOrigin)
                    else -> publishError(userInfo.ssoError!!)
                }
            }
        })
    }

    fun loginWithCredentials(loginCredentialsProvider: () -> LoginHandler) {
        // On emission, the account gets the provider and a fresh handler from the lambda. Any
        // stream error publishes an error built with argument 0.
        val connection = SocialProviders.getSocialProvider(SocialConsent.GoogleConsent)
                .compose(observableSchedulers())
                .subscribe({ socialProvider ->
                    account.selectSocialNetwork(socialProvider, loginCredentialsProvider())
                }, {
                    publishError(SsoError.SsoErrorBuilder(0).build())
                })
        disposables.add(connection)
    }
}
