/*
 * Stands in for an SSO account when no real sign-in backend is wired up. Every command is a no-op
 * and every query reports a signed-out user. Streams either finish at once with nothing, or never
 * emit at all, so callers get no user data. Nothing here keeps state beyond the fixed user
 * subject, so the order of calls does not matter.
 */
package app.sso

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.callbacks.BooleanListener
import app.callbacks.DismissListener
import app.callbacks.RefreshListener
import app.common.ResultOptional
import app.date.TrackingEvent
import app.sso.auth.SsoResult
import com.jaltevio.sso.data.email.FieldValuesListener
import com.jaltevio.sso.data.email.LoginParams
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import sociallogin.FieldValue
import sociallogin.LoginHandler
import sociallogin.SocialNetwork
import sociallogin.UserInfo
import sso.SsoAccount

class EmptySsoService : SsoAccount {
    override fun setSsoCallback(loginCallback: RefreshListener) {}

    override fun showSsoCentre(
        ssoEventOrigin: TrackingEvent.TrackingOrigin,
        fragmentManager: FragmentManager
    ) {}

    override fun forgotPassword(email: String, forgotPasswordCallback: BooleanListener) {}

    override fun loginWithCredentials(
        loginParams: LoginParams,
        loginCredentials: LoginHandler,
        callback: RefreshListener
    ) {}

    override fun register(
        values: Map<String, FieldValue>,
        registerProcess: FieldValuesListener,
        callback: DismissListener
    ) {}

    override fun logout(context: Context) {}

    override fun setLoginCallback(loginCallback: RefreshListener) {}

    override fun clearSsoCallback() {}
    /**
     * Starts with an empty result and is never pushed to here, so subscribers only ever see that
     * one signed-out value.
     */
    override val userInfoSubject: BehaviorSubject<ResultOptional<UserInfo>> =
        BehaviorSubject.createDefault(ResultOptional.empty())

    /**
     * Returns false here and in needsValidation, so callers that check these flags skip both the
     * signed-in path and validation.
     */
    override fun isLoggedIn() = false
    override fun saveAccessToken(token: String) {}
    override fun needsValidation() = false
    override fun getAccessToken(): String = ""

    /**
     * Completes at once, so any chain that waits on validation carries on without a network call.
     */
    override fun validate(): Completable = Completable.complete()

    override fun clearSession(context: Context) {}
    override fun clearUserData() {}
    override fun showSsoNotice(context: Context, manager: FragmentManager) {}

    override fun selectSocialNetwork(socialNetwork: SocialNetwork, loginCredentials: LoginHandler) {}

    override fun handleSsoResult(
        ssoResult: SsoResult<UserInfo>,
        ssoOrigin: TrackingEvent.TrackingOrigin
    ) {
    }

    override fun notifyCallbacks(userInfo: SsoResult<UserInfo>) {}

    override fun verifyAccountByEmail(token: String):
            Observable<SsoResult<UserInfo>> = Observable.empty()

    /**
     * Unlike the empty Observables here, this Single neither succeeds nor fails, so a subscriber
     * waits for as long as it stays subscribed.
     */
    override fun loadUser(): Single<SsoResult<UserInfo>> = Single.never()
    override fun setSocialCallback(loginCallback: RefreshListener?) {}

    override fun clearRegisterCallback() {}
    override fun clearLoginCallback() {}

    /**
     * Completes at once without any event, so analytics subscribers get nothing from this service.
     */
    override val ssoEvents: Observable<TrackingEvent> = Observable.empty()

    override fun resendVerificationEmail(email: String) {}

    override fun checkNicknameAvailability(nickname: String): Observable<SsoResult<Boolean>> =
        Observable.empty()

    override fun setNickname(accessToken: String, nickname: String):
            Observable<SsoResult<Boolean>> = Observable.empty()

    /**
     * Wraps the empty stream from verifyAccountByEmail, and Single.fromObservable signals
     * NoSuchElementException when its source is empty. Subscribers therefore get an error here,
     * not the endless wait that loadUser gives.
     */
    override fun loadProfile(accessToken: String): Single<SsoResult<UserInfo>> {
        return Single.fromObservable(verifyAccountByEmail(""))
    }

    override fun lookupEmail(email: String): Observable<SsoResult<Unit>> = Observable.empty()

    override fun resetPassword(
        accessToken: String,
        newPassword: String,
        confirmPassword: String
    ): Observable<SsoResult<Boolean>> = Observable.empty()
}
