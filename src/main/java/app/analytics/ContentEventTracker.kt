package app.analytics

/**
 * Handles content and app lifecycle tracking
 */
class ContentEventTracker(
    private val firebaseAnalyticsManager: AppEventLogger
) : TrackingContracts.ContentListener {

    /** Track app start */
    override fun onAppStart() = firebaseAnalyticsManager.trackAppStart()

    /** Track app moved to background */
    override fun onAppBackground() = firebaseAnalyticsManager.trackAppBackground()

    /** Track app moved to foreground */
    override fun onAppForeground() = firebaseAnalyticsManager.trackAppForeground()

    /** Handles topic click */
    override fun onTopicSelected(topicKey: String) = firebaseAnalyticsManager.trackTopicSelected(topicKey)
}
