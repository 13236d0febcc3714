package app.ui2

/**
 * Navigation from the settings and account screens, bound to the context it was created for.
 */
interface ContextService {

    fun showSsoCentre()

    fun openPrivacyPolicy()

    fun openFeedback()

    fun openCommentingRules()

    fun openProfile()

    fun openTermsAndConditions()

    fun openThemePicker()

    fun shareApp()

    /**
     * email is the address the verification message is resent to.
     */
    fun resendVerificationEmail(email: String)

    fun openPrivacySetupDisabled()

    /** Keeps the account's user info listener registered. */
    fun observeUser()

    fun openDeveloperOptions()

    fun openEditorialComplaint()
}
