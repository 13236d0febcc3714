package app.analytics

/**
 * Handles all topic related tracking, excluding reading.
 * Reading related tracking is in [TopicTracker]
 */
class TopicEventTracker(
    private val firebaseAnalyticsManager: AppEventLogger,
    private val gaManager: AnalyticsTracker,
    private val chartbeatManager: ChartbeatTracker
) : TrackingContracts.TopicEventListener {

    /** Discover screen opened */
    override fun onDiscoverOpened() {
        // Sends the Discover open to Firebase and also records it as a Chartbeat page view.
        firebaseAnalyticsManager.trackDiscoverOpened()
        chartbeatManager.trackDiscoverOpened()
    }

    /** User subscribed to a topic */
    override fun onTopicSubscribed(topicName: String) = firebaseAnalyticsManager.trackTopicSubscribed(topicName)

    /** User unsubscribed to a topic */
    override fun onTopicUnsubscribed(topicName: String) = firebaseAnalyticsManager.trackTopicUnsubscribed(topicName)

    /** Viewed the individual topic's article list */
    override fun onTopicViewed(topicName: String) {
        // Topic views go to both Firebase and the Google Analytics tracker, while subscribe, pin,
        // hide and search events reach Firebase alone.
        firebaseAnalyticsManager.trackTopicViewed(topicName)
        gaManager.trackTopicViewed(topicName)
    }

    /** Track when a topic is pinned */
    override fun onTopicPinned(topicName: String) = firebaseAnalyticsManager.trackTopicPinned(topicName)

    /** Track when a topic is hidden */
    override fun onTopicHidden(topicName: String) = firebaseAnalyticsManager.trackTopicHidden(topicName)

    /** Track when topics list refreshed */
    override fun onTopicsRefreshed() = firebaseAnalyticsManager.trackTopicsRefreshed()

    /** Track a topic search */
    override fun onTopicSearched(topicName: String) = firebaseAnalyticsManager.trackTopicSearched(topicName)

    /** Track when topics are cleared */
    override fun onTopicsCleared() = firebaseAnalyticsManager.trackTopicsCleared()
}
