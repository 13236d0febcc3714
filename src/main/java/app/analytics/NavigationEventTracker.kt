package app.analytics

/**
 * Handles all navigation related tracking
 */
class NavigationEventTracker(
    private val firebaseAnalyticsManager: AppEventLogger
) : Tracker2.ProfileEvents {

    /** Main screen opened on the stories tab from a notification or shortcut */
    override fun trackStories() = firebaseAnalyticsManager.logMyNewsShortcutOpened()

    /** Main screen opened on the discover tab from a notification or shortcut */
    override fun trackDiscover() = firebaseAnalyticsManager.logDiscoverShortcutOpened()

    /** Main screen opened on the bookmarks tab from a notification or shortcut */
    override fun trackBookmarks() = firebaseAnalyticsManager.logBookmarksShortcutOpened()

    /** Settings tab clicked */
    fun onTabSettings() = firebaseAnalyticsManager.logTabOpened("settings")

    /** Search tab clicked */
    fun onTabSearch() = firebaseAnalyticsManager.logTabOpened("search")

    /**
     * Profile, notifications and subscribe tabs follow the other tabs: each click maps to one
     * Firebase event and nothing else.
     */
    override fun onProfileOpened() = firebaseAnalyticsManager.logOpenMyDetails()

    fun onTabNotifications() = firebaseAnalyticsManager.logTabOpened("notifications")

    fun onTabSubscribe() = firebaseAnalyticsManager.logTabOpened("subscribe")

    /** Closing, choosing and updating the profile are not reported. */
    override fun onProfileClosed() {}

    override fun onProfileSelected(id: String) {}

    override fun onProfileUpdated() {}
}
