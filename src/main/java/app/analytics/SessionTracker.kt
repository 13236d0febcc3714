package app.analytics

/**
 * Handles all session lifecycle tracking
 */
class SessionTracker(
    private val firebaseAnalyticsManager: AppEventLogger
) : TrackingContracts.SessionListener {

    /** Track the session start */
    override fun trackSessionStart() = firebaseAnalyticsManager.trackSessionStart()

    /** Track the session end */
    override fun trackSessionEnd() = firebaseAnalyticsManager.trackSessionEnd()

    /** Track the app resume */
    override fun trackSessionResume() = firebaseAnalyticsManager.trackSessionResume()

    /** Track the app pause */
    override fun trackSessionPause() = firebaseAnalyticsManager.trackSessionPause()
}
