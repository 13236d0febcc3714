/*
 * Carries out the settings screen's navigation requests. It starts activities, opens privacy pages
 * through PrivacyNavigation and hands account actions to the SSO account. The stored context
 * starts every screen, so it must be able to launch activities. showSsoCentre further needs that
 * context to be an AppCompatActivity, because it uses the activity's fragment manager.
 */
package app.injection

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.analytics.Tracker2
import app.callbacks.RefreshListener
import app.privacy.PrivacyNavigation
import app.sso.auth.SsoResult
import app.date.TrackingEvent
import app.theme.ThemePicker
import app.ui2.ContextService
import com.solrodor.news.integration.feedback.FeedbackActivity
import com.solrodor.news.ui.dev_options.DeveloperOptionsActivity
import com.jaltevio.leedslive.R
import com.jaltevio.sso.profile.ProfileActivity
import sociallogin.UserInfo
import sso.SsoAccount

class SettingsNavigator(private val context: Context,
                        private val ssoAccount: SsoAccount,
                        private val analyticsModule: Tracker2,
                        private val privacyNavigation: PrivacyNavigation) : ContextService {

    override fun showSsoCentre() {
        val origin = TrackingEvent.TrackingOrigin.WidgetOrigin
        // The cast throws ClassCastException if the navigator was built with a context that is not
        // an AppCompatActivity.
        val fragmentManager = (context as AppCompatActivity).supportFragmentManager
        ssoAccount.showSsoCentre(origin, fragmentManager)
    }

    override fun openPrivacyPolicy() = privacyNavigation.openPrivacyPolicy(context)

    override fun openFeedback() = FeedbackActivity.start(context)

    override fun openCommentingRules() = privacyNavigation.openCommentingRules(context)

    override fun openProfile() = ProfileActivity.start(context)

    override fun openTermsAndConditions() = privacyNavigation.openTermsAndConditions(context)

    override fun openThemePicker() = ThemePicker.showThemePicker(context, analyticsModule)

    override fun shareApp() {
        // The application id (the package name) is inserted into the share text through the string
        // resource's format argument.
        val shareText = context.getString(R.string.share_app_text, context.packageName)
        // This is an implicit ACTION_SEND intent with no chooser and no target package, so the
        // system decides which app receives the text.
        val sendIntent = Intent()

        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        sendIntent.type = "text/plain"
        context.startActivity(sendIntent)
    }

    override fun resendVerificationEmail(email: String) {
        // The email is passed on as given, with no checks here.
        ssoAccount.resendVerificationEmail(email)
    }

    override fun openPrivacySetupDisabled() = privacyNavigation.openPrivacySetupDisabled(context)

    /**
     * Only a listener whose callback does nothing is registered, so no user info ever reaches the
     * caller of observeUser.
     */
    override fun observeUser() = observeUserInfo()

    override fun openDeveloperOptions() {
        // An explicit intent that names the developer options activity directly.
        val intent = Intent(context, DeveloperOptionsActivity::class.java)
        context.startActivity(intent)
    }

    override fun openEditorialComplaint() = privacyNavigation.openEditorialComplaint(context)

    private fun observeUserInfo() {
        ssoAccount.setSsoCallback(SettingsUserInfoListener())
    }

    private class SettingsUserInfoListener : RefreshListener {
        // The refreshed user info is not used here
        override fun onRefresh(userInfo: SsoResult<UserInfo>) {}
    }
}
