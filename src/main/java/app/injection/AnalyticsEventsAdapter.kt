/*
 * Maps the settings screen's analytics interface onto Tracker2, turning each callback into a fixed
 * action name under one shared category.
 */
package app.injection

import app.analytics.Tracker2
import app.ui2.AnalyticsEvents

/**
 * Forwards each account and feedback screen analytics callback to the tracker as one event of the
 * account category, one call per callback with no extra logic.
 */
class AnalyticsEventsAdapter(private val analytics: Tracker2) : AnalyticsEvents {

    override fun trackNotificationsToggled() {
        // Within the category, the action string is the only thing that tells these events apart,
        // so each one must stay distinct.
        track("notifications_toggled")
    }

    override fun trackHelpOpened() {
        track("help_opened")
    }

    override fun trackAccountOpened() {
        track("account_opened")
    }

    override fun trackLogoutOpened() {
        track("logout_opened")
    }

    override fun trackSettingsOpened() {
        track("settings_opened")
    }

    override fun trackPrivacyOpened() {
        track("privacy_opened")
    }

    override fun trackProfileOpened() {
        track("profile_opened")
    }

    override fun trackSignInOpened() {
        track("sign_in_opened")
    }

    override fun trackSubscriptionOpened() {
        track("subscription_opened")
    }

    override fun trackNewsletterOpened() {
        track("newsletter_opened")
    }

    override fun trackDeleteOpened() {
        track("delete_opened")
    }

    override fun trackDevModeOpened() {
        track("dev_mode_opened")
    }

    override fun trackSupportOpened() {
        track("support_opened")
    }

    override fun trackCommentingOpened() {
        track("commenting_opened")
    }

    override fun trackRateOpened() {
        track("rate_opened")
    }

    override fun trackChatOpened() {
        track("chat_opened")
    }

    /**
     * The event sink is fetched from the tracker on every call rather than cached, so each event
     * goes to whatever analyticsEvents() returns at that moment.
     */
    private fun track(action: String) {
        analytics.analyticsEvents().onEvent(CATEGORY, action)
    }

    private companion object {
        /**
         * Every action sent by this adapter uses this category, so changing it moves all of them
         * together.
         */
        const val CATEGORY = "my_account"
    }
}
