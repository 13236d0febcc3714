package app.analytics

/**
 * Handles all session lifecycle tracking
 */
class SessionTracker(
    private val firebaseAnalyticsManager: AppEventLogger
) : Tracker2.LifecycleListener {

    /** Track the session start */
    fun trackSessionStart() = firebaseAnalyticsManager.logSessionStart()

    /** Track the session end */
    override fun onSessionClose() = firebaseAnalyticsManager.logSessionEnd()

    /** Track the app resume */
    fun trackSessionResume() = firebaseAnalyticsManager.logSessionResume()

    /** Track the app pause */
    fun trackSessionPause() = firebaseAnalyticsManager.logSessionPause()
}
