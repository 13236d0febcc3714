/*
 * Opens privacy screens by starting TermsPolicyActivity with a TermsPolicyType for each document,
 * or by handing an enabled flag to PrivacySetupActivity.start. Two document methods are not part
 * of PrivacyNavigation, so callers need a PrivacyNavigator reference to reach them. The ads
 * settings entry tries the Play services settings action and falls back to a web page. The
 * companion builds the same document intents with FLAG_ACTIVITY_NEW_TASK, which Android needs when
 * an activity is started from a context that is not an activity.
 */
package app.privacy

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solrodor.news.privacy.PrivacySetupActivity
import com.solrodor.news.ui.terms_policy.TermsPolicyActivity
import com.solrodor.news.ui.terms_policy.TermsPolicyType

class PrivacyNavigator : PrivacyNavigation {

    override fun openTermsAndConditions(context: Context) {
        context.startActivity(TermsPolicyActivity.createIntent(context, TermsPolicyType.TERMS_AND_CONDITIONS))
    }

    override fun openCommentingRules(context: Context) {
        context.startActivity(TermsPolicyActivity.createIntent(context, TermsPolicyType.COMMENTING_HOUSE_RULES))
    }

    override fun openPrivacyPolicy(context: Context) {
        context.startActivity(TermsPolicyActivity.createIntent(context, TermsPolicyType.PRIVACY_POLICY))
    }

    override fun openPrivacySetupEnabled(context: Context) {
        PrivacySetupActivity.start(context, true)
    }

    override fun openPrivacySetupDisabled(context: Context) {
        PrivacySetupActivity.start(context, false)
    }

    /**
     * Outside the interface, so it can only be called through this concrete class, as the dialog
     * does.
     */
    fun openGoogleAdsPolicy(context: Context) {
        context.startActivity(TermsPolicyActivity.createIntent(context, TermsPolicyType.GOOGLE_ADS_POLICY))
    }

    fun openMelsadexPolicy(context: Context) {
        context.startActivity(TermsPolicyActivity.createIntent(context, TermsPolicyType.MELSADEX_POLICY))
    }

    override fun openEditorialComplaint(context: Context) {
        context.startActivity(TermsPolicyActivity.createIntent(context, TermsPolicyType.EDITORIAL_COMPLAIN))
    }

    /**
     * resolveActivity returns null when no installed activity handles the settings action. In that
     * case a VIEW intent for the web settings page is started instead.
     */
    override fun openAdsPrivacySettings(context: Context) {
        val action = "com.google.android.gms.settings.ADS_PRIVACY"
        val intent = Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val resolved = context.packageManager.resolveActivity(intent, 0)
        if (resolved != null) {
            context.startActivity(intent)
        } else {
            context.startActivity(Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("http://www.google.com/settings/ads/authenticated")))
        }
    }

    companion object {
        /** Create a new-task intent showing the privacy policy.  */
        @JvmStatic
        fun createPrivacyPolicyIntent(context: Context): Intent {
            return TermsPolicyActivity.createIntent(context, TermsPolicyType.PRIVACY_POLICY)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /** Create a new-task intent showing the terms and conditions.  */
        @JvmStatic
        fun createTermsAndConditionsIntent(context: Context): Intent {
            return TermsPolicyActivity.createIntent(context, TermsPolicyType.TERMS_AND_CONDITIONS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
