/*
 * Ties a stored profile to several login, registration, verification and password services, and
 * publishes the signed-in user as a stream. Most paths that store or clear a user (credential
 * login, registration, email verification, profile load, failed validation, logout) also push a
 * TrackingEvent onto ssoEvents. The constructor merges that stream with the user read from storage
 * at start into userInfoSubject, so late subscribers still get the latest value. Login screens are
 * opened by the methods that set one-shot callbacks, and handleSsoResult and notifyCallbacks null
 * each callback right after calling it. showSsoCentre records an origin that the next successful
 * credential login carries into its event.
 */
package sso

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.sso.auth.SsoResult
import app.callbacks.BooleanListener
import app.callbacks.DismissListener
import app.callbacks.RefreshListener
import com.loginradius.androidsdk.resource.LoginUtil
import com.jaltevio.sso.data.email.FieldValuesListener
import com.jaltevio.sso.data.email.LoginParams
import app.common.ResultOptional
import di.SsoInjector
import app.date.TrackingEvent
import app.date.TrackingEvent.DefaultOriginTrackingEvent
import app.date.TrackingEvent.TrackingOrigin
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import logging.Logger
import login.LoginDialogFragment
import notice.SsoNoticeDialogFactory
import app.sso2.AccountApi
import app.sso2.LoginNavigator
import app.sso2.LogoutHandler
import app.sso2.NoticeStore
import app.sso2.PasswordResetApi
import app.sso2.UserInfoSource
import app.sso2.UserInfoStore
import sociallogin.FieldValue
import sociallogin.LoginHandler
import sociallogin.SocialNetwork
import sociallogin.UserInfo

interface SsoAccount {
    /**
     * Emits an event whenever the account stores or drops a user; userInfoSubject maps each one,
     * with a DefaultOriginTrackingEvent becoming an empty value and any other event carrying its
     * userInfo.
     */
    val ssoEvents: Observable<TrackingEvent>
    /**
     * Starts empty and then holds the latest stored-or-event user, so a new subscriber receives
     * the current value at once.
     */
    val userInfoSubject: BehaviorSubject<ResultOptional<UserInfo>>

    fun isLoggedIn(): Boolean

    fun clearUserData()

    fun resendVerificationEmail(email: String)

    fun verifyAccountByEmail(token: String): Observable<SsoResult<UserInfo>>

    fun needsValidation(): Boolean

    fun validate(): Completable

    fun logout(context: Context)

    fun setSocialCallback(callback: RefreshListener?)

    fun selectSocialNetwork(socialNetwork: SocialNetwork, loginCredentials: LoginHandler)

    fun loadUser(): Single<SsoResult<UserInfo>>

    fun setNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>

    fun forgotPassword(email: String, forgotPasswordCallback: BooleanListener)

    fun lookupEmail(email: String): Observable<SsoResult<Unit>>

    fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<SsoResult<Boolean>>

    fun loadProfile(accessToken: String): Single<SsoResult<UserInfo>>

    fun showSsoNotice(context: Context, manager: FragmentManager)

    fun showSsoCentre(ssoEventOrigin: TrackingOrigin, fragmentManager: FragmentManager)

    fun setSsoCallback(loginCallback: RefreshListener)

    fun clearSsoCallback()

    fun loginWithCredentials(
        loginParams: LoginParams,
        loginCredentials: LoginHandler,
        callback: RefreshListener
    )

    fun register(values: Map<String, FieldValue>, registerProcess: FieldValuesListener, callback: DismissListener)

    fun notifyCallbacks(userInfo: SsoResult<UserInfo>)

    fun handleSsoResult(ssoResult: SsoResult<UserInfo>, ssoOrigin: TrackingOrigin = TrackingOrigin.DefaultOrigin)

    fun saveAccessToken(token: String)

    fun clearSession(context: Context)

    fun getAccessToken(): String

    fun setLoginCallback(loginCallback: RefreshListener)

    fun clearLoginCallback()

    fun clearRegisterCallback()

    fun checkNicknameAvailability(nickname: String): Observable<SsoResult<Boolean>>

    class SsoAccountImpl(
        private val loginService: LoginNavigator,
        private val profileStorage: UserInfoStore,
        private val clearSessionService: LogoutHandler,
        private val forgotPasswordService: PasswordResetApi,
        private val userValidationService: UserInfoSource,
        private val ssoNoticeStorage: NoticeStore,
        private val accountVerificationService: AccountApi,
        private val loginRadiusSdk: AccountService,
        private val context: Context
    ) :
        SsoAccount {
        // Each callback field holds a single pending listener; setting one replaces any earlier
        // listener, and it is nulled after it is called.
        private var socialCallback: RefreshListener? = null
        private var loginCallback: RefreshListener? = null
        private var ssoCallback: RefreshListener? = null
        private var registerCallback: DismissListener? = null
        // The origin of the login prompt shown last; the email login that follows it carries it once.
        private var ssoOrigin: TrackingOrigin = TrackingOrigin.DefaultOrigin
        // A PublishSubject only delivers events sent after subscription; the subscription made in
        // init is what lets userInfoSubject see every event.
        override val ssoEvents: PublishSubject<TrackingEvent> = PublishSubject.create<TrackingEvent>()
        // Seeded with an empty value so subscribers that arrive before the stored user is read
        // still get an emission.
        override val userInfoSubject: BehaviorSubject<ResultOptional<UserInfo>> =
            BehaviorSubject.createDefault<ResultOptional<UserInfo>>(
                ResultOptional.empty<UserInfo>()
            )

        // Kotlin runs initializers in declaration order, so this block must stay below ssoEvents
        // and userInfoSubject; moved above them it would subscribe to fields that are still null.
        init {
            subscribeToUserInfo()
        }

        private fun clearSocialCallback() {
            this.socialCallback = null
        }

        private fun subscribeToUserInfo() {
            Logger.info(">>> Setting up info subject")
            // loadUser reads storage only when subscribed, and with no scheduler given it reads
            // synchronously here, during construction.
            val userInfoOnStart = this.loadUser().map<ResultOptional<UserInfo>> { it: SsoResult<UserInfo> ->
                toUserInfoResult(
                    it
                )
            }.toObservable()
            // Every later event replaces the value derived from storage, so login or logout
            // overrides the start state.
            val userInfoOnLogin =
                this.ssoEvents.map<ResultOptional<UserInfo>> { it: TrackingEvent -> toUserInfoOptional(it) }
            // merge subscribes to the start source first, and since that Single completes
            // synchronously, the stored user is emitted before any event.
            val userInfoObservable =
                Observable.merge<ResultOptional<UserInfo>>(userInfoOnStart, userInfoOnLogin).doOnNext(
                    { result: ResultOptional<UserInfo> ->
                        logUserInfoUpdated(result)
                    })
            userInfoObservable.subscribe { userInfo: ResultOptional<UserInfo> ->
                this.userInfoSubject.onNext(
                    userInfo
                )
            }
        }

        // Store and session are cleared before the event goes out, so listeners reacting to it
        // already see a signed-out state.
        private fun clearUserDataAndNotify(userInfo: UserInfo) {
            profileStorage.clear()
            clearSession(context)
            ssoEvents.onNext(TrackingEvent.createSimple(userInfo))
        }

        // Fetches fresh user info and compares outcomes: success overwrites the stored profile,
        // failure is judged against the stored result; the work runs only when the returned
        // Completable is subscribed.
        private fun validateUserInfo(userInfoResult: SsoResult<UserInfo>): Completable {
            return userValidationService.fetchUserInfo().flatMapCompletable { validateResult: SsoResult<UserInfo> ->
                Completable.fromAction {
                    if (validateResult.isSuccess()) {
                        handleValidateSuccess(validateResult)
                    } else {
                        handleValidateError(userInfoResult, validateResult)
                    }
                }
            }
        }

        private fun handleValidateError(
            userInfoResult: SsoResult<UserInfo>,
            validateResult: SsoResult<UserInfo>
        ) {
            // Requires that a failed result carries an ssoError, and the -40 branch also requires
            // a stored user; any error code not listed below leaves stored data untouched.
            val error = validateResult.ssoError!!
            // Error codes that end the stored session; -40 only does so for unverified users
            when (error.errorType) {
                -40 -> {
                    // Example: a -40 error for a stored user with isVerified true does nothing,
                    // while the same error for an unverified user queues the notice and signs them
                    // out.
                    val user = userInfoResult.value
                    if (!user!!.isVerified) {
                        ssoNoticeStorage.add(validateResult.ssoError!!.getFirstLabel())
                        clearUserDataAndNotify(userInfoResult.value!!)
                    }
                }

                -41, -38, -37, -28, -21 -> {
                    // The notice label is queued before clearing so a later showSsoNotice can
                    // display it.
                    ssoNoticeStorage.add(validateResult.ssoError!!.getFirstLabel())
                    clearUserDataAndNotify(userInfoResult.value!!)
                }
            }
        }

        private fun handleValidateSuccess(validateResult: SsoResult<UserInfo>) {
            // Saves only; unlike the other save paths it emits no event, so userInfoSubject keeps
            // its previous value.
            profileStorage.saveUserInfo(validateResult.value!!)
        }

        // Used for credential logins: the remembered origin goes into the event, and it is reset
        // only on success, so a failed attempt keeps the origin for a retry.
        private fun onSocialLoginResult(
            callback: RefreshListener,
            userInfoResult: SsoResult<UserInfo>
        ) {
            handleSsoResult(userInfoResult, ssoOrigin)
            if (userInfoResult.isSuccess()) ssoOrigin = TrackingOrigin.DefaultOrigin
            callback.onRefresh(userInfoResult)
        }

        // This ssoOrigin parameter shadows the field; nothing is saved or emitted on failure.
        private fun saveSocialUserInfo(
            userInfoResult: SsoResult<UserInfo>,
            ssoOrigin: TrackingOrigin = TrackingOrigin.DefaultOrigin
        ) {
            if (userInfoResult.isSuccess()) {
                val user = userInfoResult.value!!
                profileStorage.saveUserInfo(user)
                ssoEvents.onNext(
                    TrackingEvent.createWithOrigin(
                        user,
                        ssoOrigin
                    )
                )
            }
        }

        // On success saves the user and emits a createCustom event; the caller's callback is
        // called on success and on failure alike.
        private fun saveRegisterResult(
            callback: DismissListener,
            userInfoResult: SsoResult<UserInfo>
        ) {
            if (userInfoResult.isSuccess()) {
                val user = userInfoResult.value!!
                profileStorage.saveUserInfo(user)
                ssoEvents.onNext(TrackingEvent.createCustom(user))
            }
            callback.onDismiss(userInfoResult)
        }

        // Only a successful verification saves the user and emits a createGuest event; failures
        // pass through to subscribers unchanged.
        private fun onAccountVerified(validateResult: SsoResult<UserInfo>) {
            if (validateResult.isSuccess()) {
                val userInfo = validateResult.value!!
                profileStorage.saveUserInfo(userInfo)
                ssoEvents.onNext(TrackingEvent.createGuest(userInfo))
            }
        }

        // The token is written through LoginUtil, which getAccessToken reads back from.
        override fun saveAccessToken(token: String) {
            LoginUtil(context).setLogin(token)
        }

        // Uses the passed context rather than the constructor's one.
        override fun clearSession(context: Context) {
            clearSessionService.logout(context)
        }

        // With a queued notice, signs out first, then pops the message so it is shown once;
        // without one nothing happens.
        override fun showSsoNotice(context: Context, manager: FragmentManager) {
            if (ssoNoticeStorage.hasMessage()) {
                logout(context.applicationContext)
                val message = ssoNoticeStorage.popMessage()
                val dialog = SsoNoticeDialogFactory.create(message)
                dialog.show(manager, "SsoNoticeCentreDialogFragment")
            }
        }

        override fun selectSocialNetwork(
            socialNetwork: SocialNetwork,
            loginCredentials: LoginHandler
        ) {
            loginCredentials.startSocialLogin(socialNetwork)
        }

        // Judged only by the profile store, so a saved token without a stored user reads as logged
        // out.
        override fun isLoggedIn(): Boolean {
            return profileStorage.hasStoredUser()
        }

        override fun verifyAccountByEmail(token: String): Observable<SsoResult<UserInfo>> {
            // doOnNext runs the save and event for each emission before downstream subscribers
            // receive it.
            return accountVerificationService.validateToken(token).doOnNext { validateResult: SsoResult<UserInfo> ->
                onAccountVerified(
                    validateResult
                )
            }
        }

        override fun setNickname(
            accessToken: String,
            nickname: String
        ): Observable<SsoResult<Boolean>> {
            return loginRadiusSdk.updateNickname(accessToken, nickname)
        }

        override fun forgotPassword(email: String, forgotPasswordCallback: BooleanListener) {
            forgotPasswordService.requestPasswordReset(email, forgotPasswordCallback)
        }

        override fun lookupEmail(email: String): Observable<SsoResult<Unit>> {
            return accountVerificationService.checkEmail(email)
        }

        override fun resetPassword(
            accessToken: String,
            newPassword: String,
            confirmPassword: String
        ): Observable<SsoResult<Boolean>> {
            return loginRadiusSdk.resetPassword(accessToken, newPassword, confirmPassword)
        }

        // Calls the register, then social, then login callback, each only if set and each cleared
        // right after, so a second call with nothing re-registered reaches no one.
        override fun notifyCallbacks(userInfo: SsoResult<UserInfo>) {
            if (registerCallback != null) {
                registerCallback!!.onDismiss(userInfo)
                clearRegisterCallback()
            }
            if (socialCallback != null) {
                socialCallback!!.onRefresh(userInfo)
                clearSocialCallback()
            }
            if (loginCallback != null) {
                loginCallback!!.onRefresh(userInfo)
                clearLoginCallback()
            }
        }

        override fun showSsoCentre(ssoEventOrigin: TrackingOrigin, fragmentManager: FragmentManager) {
            // Stored before the dialog opens so the login that follows carries this origin.
            ssoOrigin = ssoEventOrigin
            LoginDialogFragment.newInstance(ssoEventOrigin, fragmentManager)
        }

        override fun setSsoCallback(loginCallback: RefreshListener) {
            // The listener is stored before the email login screen opens, and it is later answered
            // through handleSsoResult.
            this.ssoCallback = loginCallback
            loginService.openEmailLogin()
        }

        override fun loginWithCredentials(
            loginParams: LoginParams,
            loginCredentials: LoginHandler,
            callback: RefreshListener
        ) {
            // Wraps the caller's callback so the result is stored and tracked before the caller
            // sees it.
            loginCredentials.login(
                loginParams,
                object : RefreshListener {
                    override fun onRefresh(userInfo: SsoResult<UserInfo>) {
                        onSocialLoginResult(callback, userInfo)
                    }
                }
            )
        }

        override fun register(
            values: Map<String, FieldValue>, registerProcess: FieldValuesListener,
            callback: DismissListener
        ) {
            // The wrapper routes the result through saveRegisterResult, which stores it before the
            // caller's callback runs.
            registerProcess.onValuesReady(
                values,
                object : DismissListener {
                    override fun onDismiss(userInfo: SsoResult<UserInfo>) {
                        saveRegisterResult(callback, userInfo)
                    }
                }
            )
        }

        // The stored user is read before clear() drops it, since the event needs it; any exception
        // is swallowed, so a throw in one step silently skips the steps after it.
        override fun logout(context: Context) {
            try {
                val userInfo = profileStorage.getStoredUserInfo().value
                profileStorage.clear()
                ssoEvents.onNext(TrackingEvent.createSimple(userInfo))
                clearSession(context)
            } catch (ignored: Exception) {
            }
        }

        override fun getAccessToken(): String {
            return LoginUtil(context).accessToken
        }

        override fun resendVerificationEmail(email: String) {
            accountVerificationService.showAccountCreated(email)
        }

        // The listener is stored before the screen opens; notifyCallbacks is what answers and
        // clears it.
        override fun setLoginCallback(loginCallback: RefreshListener) {
            this.loginCallback = loginCallback
            loginService.openLoginOrRegister()
        }

        override fun clearLoginCallback() {
            loginCallback = null
        }

        override fun loadUser(): Single<SsoResult<UserInfo>> {
            // fromCallable defers the read, so each subscription reads the store again rather than
            // reusing an earlier value.
            return Single.fromCallable<SsoResult<UserInfo>> { profileStorage.getStoredUserInfo() }
        }

        override fun clearRegisterCallback() {
            registerCallback = null
        }

        override fun setSocialCallback(callback: RefreshListener?) {
            socialCallback = callback
            loginService.openLoginOrRegister()
        }

        override fun checkNicknameAvailability(nickname: String): Observable<SsoResult<Boolean>> {
            return loginRadiusSdk.loginWithProvider(nickname, context)
        }

        override fun loadProfile(accessToken: String): Single<SsoResult<UserInfo>> {
            // doOnSuccess stores the profile and emits a createFocused event before subscribers
            // receive the result.
            return loginRadiusSdk.fetchProfile(accessToken)
                .doOnSuccess { userInfoResult: SsoResult<UserInfo> ->
                    onProfileLoaded(
                        userInfoResult
                    )
                }
        }

        private fun onProfileLoaded(userInfoResult: SsoResult<UserInfo>) {
            // Requires a non-null value in the result.
            val user = userInfoResult.value!!
            profileStorage.saveUserInfo(user)
            ssoEvents.onNext(TrackingEvent.createFocused(user))
        }

        // Stores and tracks the result first, then calls the social and then the sso callback, so
        // handlers already find the user saved; each callback is cleared after it is called.
        override fun handleSsoResult(ssoResult: SsoResult<UserInfo>, ssoOrigin: TrackingOrigin) {
            saveSocialUserInfo(ssoResult, ssoOrigin)
            if (socialCallback != null) {
                socialCallback!!.onRefresh(ssoResult)
                clearSocialCallback()
            }
            if (ssoCallback != null) {
                ssoCallback!!.onRefresh(ssoResult)
                clearSsoCallback()
            }
        }

        override fun needsValidation(): Boolean {
            // Example: a stored user without a nickname gives true; with no stored user it gives
            // false whatever the nickname state.
            return isLoggedIn() && !profileStorage.hasNickname()
        }

        override fun validate(): Completable {
            // The stored user is read on subscription, and the chosen Completable is then
            // subscribed in turn.
            return loadUser().flatMapCompletable { userInfoResult: SsoResult<UserInfo> ->
                validateOrClearUserData(userInfoResult)
            }
        }

        private fun validateOrClearUserData(userInfoResult: SsoResult<UserInfo>): CompletableSource {
            // A successful read goes to server validation; a failed read clears data only if it
            // still carries a user value, otherwise it completes doing nothing.
            return if (userInfoResult.isSuccess()) {
                validateUserInfo(userInfoResult)
            } else {
                Completable.fromAction {
                    userInfoResult.value?.let { clearUserDataAndNotify(it) }
                }
            }
        }

        override fun clearSsoCallback() {
            ssoCallback = null
        }

        override fun clearUserData() {
            profileStorage.clear()
        }

        companion object {
            private fun toUserInfoResult(it: SsoResult<UserInfo>): ResultOptional<UserInfo> {
                return ResultOptional.of<UserInfo>(it.value)
            }

            private fun toUserInfoOptional(it: TrackingEvent): ResultOptional<UserInfo> {
                // A DefaultOriginTrackingEvent turns into an empty value; any other event exposes
                // its user.
                return if (it is DefaultOriginTrackingEvent) ResultOptional.empty<UserInfo>() else ResultOptional.of<UserInfo>(
                    it.userInfo
                )
            }

            private fun logUserInfoUpdated(result: ResultOptional<UserInfo>) {
                Logger.info(">>> User Info Subject Updated")
            }
        }
    }

    companion object {
        /**
         * Set by the first getInstance call and returned by every later call.
         */
        private var cachedAccount: SsoAccount? = null

        // Lazily obtains the shared account instance from the injector
        @JvmStatic
        fun getInstance(): SsoAccount {
            // The injector is consulted only while nothing is cached, so every later call returns
            // the same instance.
            if (cachedAccount == null) {
                cachedAccount = SsoInjector.provideSsoAccount()
            }
            return cachedAccount as SsoAccount
        }
    }
}
