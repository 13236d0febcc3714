/*
 * Builds and hands out the sign-on services from SsoSettings.config, creating most of them lazily
 * on first access, so the config must be set before any of them is requested. One account service
 * instance is shared by the user info source, the consent API, registration storage, the
 * social-provider stream and ssoContainer.
 */
package sso

import android.content.Context
import app.register.FormFieldsSource
import app.register.RegistrationFieldProvider
import app.register.RegistrationMapper
import app.register.EmailDataProvider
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

        val context: Context = SsoSettings.config.context

        // Hands out the application context rather than the config's own context, so long-lived
        // services hold no shorter-lived one.
        return context.applicationContext
    }

    fun getStorage(): EmailDataProvider {
        return registrationStorage
    }

    fun getSsoAnalytics():TeaserPresenter {
        return SsoSettings.config.ssoAnalytics
    }

    private val loginService: LoginNavigator by lazy { LoginNavigatorImpl(getAppContext()) }

    private val userInfoSource: UserInfoSource by lazy { UserInfoSourceImpl(accountService) }

    val eventsTracker: FormFieldsSource by lazy { RegistrationFieldProvider() }

    private val authService: AccountApi by lazy { AccountApiImpl() }

    private val registrationStorage: EmailDataProvider by lazy {
        RegisterRepository(getSsoClient(), RegistrationMapper(), SsoSettings.config.errorMapper)
    }

    val ssoClient2: ConsentApi by lazy { ConsentApiImpl(accountService) }

    /**
     * Returns the same lazily built instance used by the other services here.
     */
    @Synchronized  fun getSsoClient():AccountService {
        return accountService
    }

    // Created on first use; fails when the key, site name or sott is missing
    private val accountService: AccountService by lazy {
        AccountService.AccountServiceImpl(SsoSettings.config.apiKey, SsoSettings.config.apiSecret, SsoSettings.config.siteName, SsoSettings.config.verificationUrl, SsoSettings.config.forgotPasswordUrl, RegistrationMapper(), SsoSettings.remoteService, SsoSettings.config.errorMapper).apply {
            // The check runs after the constructor but before initializeSdk; if it throws, the
            // lazy value stays unset and the next access runs the whole block again.
            check(SsoSettings.config.apiKey.isNotEmpty() && SsoSettings.config.siteName.isNotEmpty() && SsoSettings.config.sott.isNotEmpty()) { "You need init ServiceLocator with valid loginRadius key and siteName" }
            initializeSdk()
        }
    }

    /**
     * Reading this creates the account service if it does not exist yet, with the same key checks.
     */
    fun sessionStateMon():Observable<SsoResult<List<SocialNetwork>>> = accountService.getSocialProviders2()

    /**
     * A getter, so every read builds a new SsoAccountImpl, though the services passed in are the
     * shared lazy instances.
     */
    val ssoContainer: SsoAccount
        get() = SsoAccount.SsoAccountImpl(
                loginService,
                SsoSettings.config.profileStorage,
                SsoSettings.config.clearSessionService,
                SsoSettings.config.forgotPasswordService,
                userInfoSource,
                SsoSettings.config.ssoNoticeStorage,
                authService,
                accountService,
                getAppContext (),
        )
}
