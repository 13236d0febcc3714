package app.analytics

/**
 * Handles all navigation related tracking
 */
class NavigationEventTracker(
    private val firebaseAnalyticsManager: AppEventLogger
) : TrackingContracts.NavigationListener {

    /** Home tab clicked */
    override fun onTabHome() = firebaseAnalyticsManager.trackHomeTab()

    /** Discover tab clicked */
    override fun onTabDiscover() = firebaseAnalyticsManager.trackDiscoverTab()

    /** Bookmarks tab clicked */
    override fun onTabBookmarks() = firebaseAnalyticsManager.trackBookmarksTab()

    /** Settings tab clicked */
    override fun onTabSettings() = firebaseAnalyticsManager.trackSettingsTab()

    /** Search tab clicked */
    override fun onTabSearch() = firebaseAnalyticsManager.trackSearchTab()

    /**
     * Profile, notifications and subscribe tabs follow the other tabs: each click maps to one
     * Firebase event and nothing else.
     */
    override fun onTabProfile() = firebaseAnalyticsManager.trackProfileTab()

    override fun onTabNotifications() = firebaseAnalyticsManager.trackNotificationsTab()

    override fun onTabSubscribe() = firebaseAnalyticsManager.trackSubscribeTab()
}
