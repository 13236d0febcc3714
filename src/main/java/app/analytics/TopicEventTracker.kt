package app.analytics

/**
 * Handles all topic related tracking, excluding reading.
 * Reading related tracking is in [TopicTracker]
 */
class TopicEventTracker(
    private val firebaseAnalyticsManager: AppEventLogger,
    private val gaManager: AnalyticsTracker,
    private val chartbeatManager: ChartbeatTracker
) : Tracker2.MediaEvents {

    /** Discover screen opened */
    override fun trackDiscover() {
        // Sends the Discover open to Firebase and also records it as a Chartbeat page view.
        firebaseAnalyticsManager.logDiscoverOpen()
        chartbeatManager.trackDiscoverOpened()
    }

    /** User subscribed to a topic */
    override fun topicSelected(topicName: String) = firebaseAnalyticsManager.logDiscoverTopicSelected(topicName)

    /** User unsubscribed to a topic */
    override fun topicDeselected(topicName: String) = firebaseAnalyticsManager.logDiscoverTopicUnselected(topicName)

    /** Viewed the individual topic's article list */
    override fun topicOpened(topicName: String) {
        // Topic views go to both Firebase and the Google Analytics tracker, while subscribe, pin,
        // hide and search events reach Firebase alone.
        firebaseAnalyticsManager.logDiscoverTopicOpened(topicName)
        gaManager.discoverSection(topicName)
    }

    /** Track when a topic is pinned */
    fun onTopicPinned(topicName: String) = firebaseAnalyticsManager.logTopicPinned(topicName)

    /** Track when a topic is hidden */
    fun onTopicHidden(topicName: String) = firebaseAnalyticsManager.logTopicHidden(topicName)

    /** Track when topics list refreshed */
    fun onTopicsRefreshed() = firebaseAnalyticsManager.logTopicsRefreshed()

    /** Track a topic search */
    fun onTopicSearched(topicName: String) = firebaseAnalyticsManager.logTopicSearched(topicName)

    /** Track when topics are cleared */
    fun onTopicsCleared() = firebaseAnalyticsManager.logTopicsCleared()

    /** The followed tags list was opened from Discover */
    override fun followedTagsOpened() = firebaseAnalyticsManager.logDiscoverFollowedTagsOpened()

    /** The followed authors list was opened from Discover */
    override fun followedAuthorsOpened() = firebaseAnalyticsManager.logDiscoverFollowedAuthorsOpened()

    /** User followed a tag */
    override fun tagSelected(tagName: String) = firebaseAnalyticsManager.logDiscoverFollowedItemSelected(tagName)

    /** User unfollowed a tag */
    override fun tagDeselected(tagName: String) = firebaseAnalyticsManager.logDiscoverFollowedItemUnselected(tagName)

    /** A followed tag was opened */
    override fun tagOpened(tagName: String) = firebaseAnalyticsManager.logDiscoverTopicOpenedByName(tagName)

    /** Media playback is not reported by the topic tracker. */
    override fun onMediaOpened() {}

    override fun onMediaPlayed(label: String) {}

    override fun onMediaPaused(value: String) {}

    override fun onMediaStopped(value: String) {}

    override fun onMediaSeeked(value: String) {}

    override fun onMediaError(msg: String) {}

    override fun onMediaCompleted() {}

    override fun onMediaShared(label: String) {}

    override fun onMediaClosed() {}
}
