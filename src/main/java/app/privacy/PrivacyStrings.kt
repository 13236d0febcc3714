/*
 * Extension helpers that load privacy strings for the dialog and the setup activity. Each footer
 * intro formats its template with the link texts as arguments: terms and then policy for the
 * dialog, and terms only for the activity. The phrases later passed to addLink therefore appear
 * word for word in the intro.
 */
package app.privacy

import com.solrodor.news.privacy.PrivacySetupActivity
import com.jaltevio.leedslive.R

fun PrivacyDialogFragment.privacyPolicyText(): String =
    getString(R.string.privacy_privacy_policy)

fun PrivacyDialogFragment.alertTermsConditionsText(): String =
    getString(R.string.privacy_alert_footer_terms_conditions)

fun PrivacyDialogFragment.alertFooterIntro() =
    String.format(getString(R.string.privacy_alert_footer_intro),
        alertTermsConditionsText(),
        privacyPolicyText())

fun PrivacySetupActivity.videoConsentDescription() =
    getString(R.string.privacy_consent_video_description)

fun PrivacySetupActivity.personalisedConsentDescription() =
    getString(R.string.privacy_consent_personalised_description)

fun PrivacySetupActivity.termsConditionsText() =
    getString(R.string.privacy_alert_footer_terms_conditions)

fun PrivacySetupActivity.privacyHereText() =
    getString(R.string.privacy_here)

fun PrivacySetupActivity.privacyFooterIntro() =
    String.format(getString(R.string.privacy_privacy_footer_intro),
        termsConditionsText())
