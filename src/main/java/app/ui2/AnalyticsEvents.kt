package app.ui2

/**
 * Analytics events of the account and feedback screens, one per user action.
 */
interface AnalyticsEvents {
    /**
     * No method takes arguments; one call records one event.
     */
    fun trackNotificationsToggled()
    fun trackHelpOpened()
    fun trackAccountOpened()
    fun trackLogoutOpened()
    fun trackSettingsOpened()
    fun trackPrivacyOpened()
    fun trackProfileOpened()
    fun trackSignInOpened()
    fun trackSubscriptionOpened()
    fun trackNewsletterOpened()
    fun trackDeleteOpened()
    fun trackDevModeOpened()
    fun trackSupportOpened()
    fun trackCommentingOpened()
    fun trackRateOpened()
    fun trackChatOpened()
}
