package sso

import android.content.Context
import app.register.FieldProvider
import app.register.RegistrationFieldProvider
import app.register.RegistrationMapper
import app.register.RegistrationStorage
import app.sso.auth.RegisterRepository
import app.sso.auth.SsoResult
import app.sso2.AccountApi
import app.sso2.AccountApiImpl
import app.sso2.ConsentApi
import app.sso2.ConsentApiImpl
import app.sso2.LoginNavigator
import app.sso2.LoginNavigatorImpl
import app.sso2.UserInfoSource
import app.sso2.UserInfoSourceImpl
import io.reactivex.Observable
import sociallogin.SocialNetwork
import teaser.presenter.TeaserPresenter

object ServiceLocator {

    fun getAppContext(): Context {

        val context: Context = SsoModule.config.context

        // The application context is returned so that long-lived services do not hold an activity.
        return context.applicationContext
    }

    fun getStorage(): RegistrationStorage {
        return registrationStorage
    }

    fun getSsoAnalytics():TeaserPresenter {
        return SsoModule.config.ssoAnalytics
    }

    private val loginService: LoginNavigator by lazy { LoginNavigatorImpl(getAppContext()) }

    private val userInfoSource: UserInfoSource by lazy { UserInfoSourceImpl(accountService) }

    val eventsTracker: FieldProvider by lazy { RegistrationFieldProvider() }

    private val authService: AccountApi by lazy { AccountApiImpl() }

    private val registrationStorage: RegistrationStorage by lazy {
        RegisterRepository(getSsoClient(), RegistrationMapper(), SsoModule.config.errorMapper)
    }

    val ssoClient2: ConsentApi by lazy { ConsentApiImpl(accountService) }

    /**
     * Synchronized with the lazy accountService, this is the call that triggers SDK setup on first
     * use.
     */
    @Synchronized  fun getSsoClient():AccountService {
        return accountService
    }

    // Created on first use; fails when the key, site name or sott is missing
    private val accountService: AccountService by lazy {
        AccountService.AccountServiceImpl(SsoModule.config.apiKey, SsoModule.config.apiSecret, SsoModule.config.siteName, SsoModule.config.verificationUrl, SsoModule.config.forgotPasswordUrl, RegistrationMapper(), SsoModule.remoteService, SsoModule.config.errorMapper).apply {
            // The check runs after the service is built but before initializeSdk, so a blank key,
            // site name or sott stops setup; the lazy then retries on the next access.
            check(SsoModule.config.apiKey.isNotEmpty() && SsoModule.config.siteName.isNotEmpty() && SsoModule.config.sott.isNotEmpty()) { "You need init ServiceLocator with valid loginRadius key and siteName" }
            initializeSdk()
        }
    }

    /**
     * Uses accountService, so the first call may also set up the SDK.
     */
    fun sessionStateMon():Observable<SsoResult<List<SocialNetwork>>> = accountService.getSocialProviders2()

    /**
     * A getter, so each read builds a new SsoAccountImpl around the same shared services.
     */
    val ssoContainer: SsoAccount
        get() = SsoAccount.SsoAccountImpl(
                loginService,
                SsoModule.config.profileStorage,
                SsoModule.config.clearSessionService,
                SsoModule.config.forgotPasswordService,
                userInfoSource,
                SsoModule.config.ssoNoticeStorage,
                authService,
                accountService,
                getAppContext (),
        )
}
