package app.analytics

/**
 * Handles content and app lifecycle tracking
 */
class ContentEventTracker(
    private val firebaseAnalyticsManager: AppEventLogger
) : Tracker2.AppLifecycleEvents {

    /** Track app start */
    override fun onAppStart() = firebaseAnalyticsManager.logAppStart()

    /** Track app moved to background */
    override fun onAppBackground() = firebaseAnalyticsManager.logAppBackground()

    /** Track app moved to foreground */
    override fun onAppForeground() = firebaseAnalyticsManager.logAppForeground()

    /** Handles topic click */
    fun onTopicSelected(topicKey: String) = firebaseAnalyticsManager.logDiscoverTopicSelected(topicKey)

    /** The account tab was opened */
    override fun trackAccount() = firebaseAnalyticsManager.logMyAccountOpened()

    /** Resume, pause, stop, destroy and low memory are not reported. */
    override fun onAppResume() {}

    override fun onAppPause() {}

    override fun onAppStop() {}

    override fun onAppDestroy() {}

    override fun onAppLowMemory() {}
}
