/*
 * Lists the privacy screens callers can open from a Context; PrivacyPresenter holds this interface
 * rather than the navigator.
 */
package app.privacy

import android.content.Context

interface PrivacyNavigation {
    fun openAdsPrivacySettings(context: Context)
    fun openCommentingRules(context: Context)
    fun openEditorialComplaint(context: Context)
    fun openPrivacyPolicy(context: Context)
    fun openPrivacySetupDisabled(context: Context)
    fun openPrivacySetupEnabled(context: Context)
    fun openTermsAndConditions(context: Context)
}
