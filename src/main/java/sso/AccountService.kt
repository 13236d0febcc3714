/*
 * Offers account operations over LoginRadius as RxJava streams of SsoResult: registration, profile
 * lookup, consents, nickname, password reset and email flows, and social login. AccountServiceImpl
 * keeps no mutable state of its own. Most methods build a fresh helper per call and pass it the
 * shared errorMapper or remoteService. Some methods read the global SsoSettings instead of the
 * constructor values. createWebLogin, createNativeLogin and getSocialProviders2 throw unless
 * isSdkInitialized() is true. register chains a sott request, the consent-form fetch and the
 * registration call, in that order.
 */
package sso

import android.content.Context
import app.date.SsoError
import app.register.RequestConverter
import app.sso.account.ConsentAcceptor
import app.sso.account.EmailVerificationRepository
import app.sso.account.ActiveConsentsFetcher
import app.sso.account.PasswordResetRepository
import app.sso.account.RegistrationWithConsent
import app.sso.account.ResendVerificationRepository
import app.sso.account.SottGenerator
import app.sso.account.UserInfoRemoteSource
import app.sso.account.UsernameAvailabilityChecker
import app.sso.account.UsernameRepository
import app.sso.auth.LoginErrorMapper
import app.sso.auth.LoginRadiusRegistrationObject
import app.sso.auth.SocialProviders
import app.sso.auth.SsoResult
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Observable
import io.reactivex.Single
import sociallogin.ConsentForms
import sociallogin.SocialNetwork
import sociallogin.UserInfo

interface AccountService {
    fun register(loginRadiusRegistrationObject: LoginRadiusRegistrationObject): Observable<SsoResult<UserInfo>>
    fun getProfile(accessToken: String): Single<SsoResult<UserInfo>>
    fun fetchProfile(accessToken: String): Single<SsoResult<UserInfo>>
    fun loginWithProvider(provider: String?, context: Context): Observable<SsoResult<Boolean>>
    fun createNativeLogin(): LoginRadiusSDK.NativeLogin
    fun createWebLogin(): LoginRadiusSDK.WebLogin
    fun getSocialProviders2(): Observable<SsoResult<List<SocialNetwork>>>
    fun getConsentForms(): Observable<ConsentForms>
    fun saveConsents(accessToken: String, consentForms: ConsentForms): Observable<SsoResult<Boolean>>
    fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>
    fun forgotPassword(email: String): Observable<SsoResult<Unit>>
    fun resetPassword(resetToken: String, newPassword: String, confirmNewPassword: String): Observable<SsoResult<Boolean>>
    fun verifyEmail(verifyToken: String): Observable<SsoResult<UserInfo>>

    /**
     * Holds the LoginRadius key, secret, site name and URLs that initializeSdk and register read.
     * It also holds the converter, endpoints and error mapper handed to the helpers.
     */
    class AccountServiceImpl(
        private val apiKey: String,
        private val apiSecret: String,
        private val siteName: String,
        private val verificationUrl: String,
        private val resetUrl: String,
        private val registerMapper: RequestConverter<LoginRadiusRegistrationObject>,
        private val remoteService: LoginRadiusRemoteService.Endpoints,
        private val errorMapper: LoginErrorMapper
    ) : AccountService {

        // Builds a new SottGenerator on the injected endpoints each time; register is the only
        // caller.
        private fun fetchSott(apiKey: String, apiSecret: String): Observable<SsoResult<String>> {
            return SottGenerator(remoteService).generateSott(apiKey, apiSecret)
        }

        override fun verifyEmail(verifyToken: String): Observable<SsoResult<UserInfo>> {
            return EmailVerificationRepository().verifyEmail(verifyToken, errorMapper)
        }

        override fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> {
            return UsernameRepository(errorMapper).updateUsername(accessToken, nickname);
        }

        override fun saveConsents(accessToken: String, consents: ConsentForms): Observable<SsoResult<Boolean>> {
            // Takes the API key from SsoSettings.config, not from the constructor's apiKey, so
            // both must agree for consents to go to the same site.
            return ConsentAcceptor(remoteService).acceptConsents2(
                SsoSettings.config.apiKey, accessToken, consents
            )
        }

        override fun forgotPassword(email: String): Observable<SsoResult<Unit>> {
            return ResendVerificationRepository().resendEmailVerification(email, errorMapper)
        }

        override fun resetPassword(
            resetToken: String,
            newPassword: String,
            confirmNewPassword: String
        ): Observable<SsoResult<Boolean>> {
            // Both password fields are passed through unchanged; this method does not compare them
            // before the call.
            return PasswordResetRepository(errorMapper).resetPassword(
                resetToken, newPassword, confirmNewPassword
            )
        }

        override fun createWebLogin(): LoginRadiusSDK.WebLogin {
            // require throws IllegalArgumentException with this message when
            // LoginRadiusSDK.validate() returns false. The same guard protects the next two
            // SDK-backed methods.
            require(isSdkInitialized()) { "LoginRadius must be initialized before use" }
            return LoginRadiusSDK.WebLogin().apply {
                setRequired(false)
            }
        }

        override fun getSocialProviders2(): Observable<SsoResult<List<SocialNetwork>>> {
            require(isSdkInitialized()) { "LoginRadius must be initialized before use" }
            // The provider list comes from a static call and is converted with toObservable(), so
            // only the SDK check above depends on this instance.
            return SocialProviders.getSocialProviders().toObservable()
        }

        override fun createNativeLogin(): LoginRadiusSDK.NativeLogin {
            require(isSdkInitialized()) { "LoginRadius must be initialized before use" }
            return LoginRadiusSDK.NativeLogin().apply {
                setRequired(false)
            }
        }

        override fun getConsentForms(): Observable<ConsentForms> {
            val settings = SsoSettings
            // Uses SsoSettings.remoteService rather than the injected remoteService; register
            // relies on this method for its middle step.
            return ActiveConsentsFetcher(settings.remoteService).fetchActiveConsents(settings.config.apiKey)
        }

        override fun getProfile(accessToken: String): Single<SsoResult<UserInfo>> {
            // Only a zero-length token takes this branch. A blank " " is not empty and goes to
            // fetchProfile.
            return if (accessToken.isEmpty()) {
                val errorMessage = ServiceLocator.getAppContext()
                    .resources.getString(R.string.trinity_mirror_error_empty_token_error)
                // -40: error code for an empty access token
                val ssoError = SsoError.SsoErrorBuilder(-40)
                    .addLabel(errorMessage).build()
                val ssoResult = SsoResult.failure<UserInfo>(ssoError)
                // Emits the failure at once, without any network call, so subscribers get the
                // error through the normal result path instead of an exception.
                Single.just(ssoResult)
            } else {
                fetchProfile(accessToken)
            }
        }

        // Skips the empty-token check, so callers that want it must use getProfile.
        override fun fetchProfile(accessToken: String): Single<SsoResult<UserInfo>> {
            return UserInfoRemoteSource().getUserInfo(accessToken, errorMapper)
        }

        override fun register(
            loginRadiusRegistrationObject: LoginRadiusRegistrationObject,
        ): Observable<SsoResult<UserInfo>> {
            // Carries the sott from the first step to the registration step, because the second
            // flatMap receives only consent forms. It is assigned before getConsentForms() is
            // returned, so the registration lambda always reads the filled value.
            var sott = ""

            return fetchSott(apiKey, apiSecret).flatMap {
                if (it.isSuccess()) {
                    // On success the value is assumed non-null; a success holding null throws a
                    // NullPointerException here.
                    sott = it.value!!
                    getConsentForms()
                } else {
                    TODO("handle sott request errors")
                }
            }
                .flatMap { consentForms ->
                    RegistrationWithConsent().registerWithConsent(
                        sott = sott,
                        consentForms = consentForms,
                        loginRadiusRegistrationObject = loginRadiusRegistrationObject,
                        errorMapper,
                        registerMapper
                    )
                }
        }

        override fun loginWithProvider(
            provider: String?,
            context: Context
        ): Observable<SsoResult<Boolean>> {
            // provider may be null and is passed as is; the result comes entirely from
            // UsernameAvailabilityChecker.
            return UsernameAvailabilityChecker().checkUsername(provider, errorMapper, context)
        }

        // Pushes the constructor's key, site name, verification URL and reset URL into a
        // LoginRadiusSDK.Initialize builder. The secret is not set here.
        fun initializeSdk() {
            LoginRadiusSDK.Initialize().also {
                it.setApiKey(this.apiKey)
                it.setSiteName(this.siteName)
                it.setVerificationUrl(this.verificationUrl)
                it.setResetPasswordUrl(this.resetUrl)
            }
        }

        fun isSdkInitialized(): Boolean {
            return LoginRadiusSDK.validate()
        }
    }
}
