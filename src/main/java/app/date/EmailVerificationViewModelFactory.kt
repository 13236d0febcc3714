/*
 * ViewModelProvider.Factory that builds the sign-in view models from one shared SsoAccount
 * instance and the error mapper in SsoSettings.config. create compares the requested class for
 * exact equality against five known classes and hands off to a private builder for each match. Any
 * other class, including a subclass of a known one, throws IllegalArgumentException. The Context
 * held by the factory is used only to build LoginUtil.
 */
package app.date

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.password.ChangePasswordViewModel
import app.common.ArgSingleton
import app.register.RegisterViewModel
import app.sso.auth.LoginErrorMapper
import com.loginradius.androidsdk.resource.LoginUtil
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationViewModel
import social.LoginUtilViewModel
import login.LoginDialogViewModel
import sso.SsoAccount
import sso.SsoSettings

class EmailVerificationViewModelFactory private constructor(
    private val context: Context
) : ViewModelProvider.Factory {

    private val sessionStore: SsoAccount = SsoAccount.getInstance()
    /**
     * Read once at construction, so SsoSettings.config must be set before the factory is first
     * obtained.
     */
    private val loginConfig: LoginErrorMapper = SsoSettings.config.errorMapper

    private fun createProfileViewModel(): RegisterViewModel {
        return RegisterViewModel(sessionStore, loginConfig)
    }

    private fun createEmailVerificationViewModel(): JaltevioEmailVerificationViewModel {
        return JaltevioEmailVerificationViewModel(sessionStore, loginConfig)
    }

    private fun createSettingsViewModel(): LoginDialogViewModel {
        return LoginDialogViewModel(sessionStore, SsoSettings.config.scheduler,
            SsoSettings.config.ssoAnalytics)
    }

    private fun createLoginUtilViewModel(): LoginUtilViewModel {
        // Each LoginUtilViewModel gets its own LoginUtil, built from the factory's Context.
        val loginUtil = LoginUtil(context)
        return LoginUtilViewModel(sessionStore, loginUtil, loginConfig)
    }

    private fun createSocialViewModel(): ChangePasswordViewModel {
        return ChangePasswordViewModel(sessionStore, loginConfig)

    }


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = when (modelClass) {
            JaltevioEmailVerificationViewModel::class.java -> createEmailVerificationViewModel()
            RegisterViewModel::class.java -> createProfileViewModel()
            LoginUtilViewModel::class.java -> createLoginUtilViewModel()
            ChangePasswordViewModel::class.java -> createSocialViewModel()
            LoginDialogViewModel::class.java -> createSettingsViewModel()
            else -> throw IllegalArgumentException("Unknown model class $modelClass")
        }

        // The unchecked cast holds because each branch returns an instance of exactly the class it
        // matched.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    /**
     * The constructor is private, so instances are obtained only through this companion.
     */
    companion object : ArgSingleton<EmailVerificationViewModelFactory, Context>(::EmailVerificationViewModelFactory)
}
