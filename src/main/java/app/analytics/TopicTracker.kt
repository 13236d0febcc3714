package app.analytics

import logging.Logger

/**
 * Handles all topic and content-reading related tracking
 */
class TopicTracker(
    private val firebaseAnalyticsManager: AppEventLogger,
    private val googleAnalyticsManager: AnalyticsTracker,
    private val chartbeatManager: ChartbeatTracker
) : TrackingContracts.TopicTrackingListener {

    /**
     * Each analytics backend gets the same open event; only Chartbeat also receives the topic key,
     * which it uses to build the section URL.
     */
    override fun onTopicOpened(topicKey: String, topicName: String) {
        Logger.log("Tracked topic open: $topicKey")
        googleAnalyticsManager.trackTopicOpened(topicName)
        firebaseAnalyticsManager.trackTopicOpened(topicName)
        chartbeatManager.trackTopicOpened(topicKey, topicName)
    }

    /** Read a particular topic article */
    override fun onArticleRead(topicKey: String, articleId: String, position: Int) {
        // Article reads go only to Firebase; the other trackers are not told.
        firebaseAnalyticsManager.trackArticleRead(topicKey, articleId, position)
    }

    /** Opened an article */
    override fun onArticleOpened() {
        firebaseAnalyticsManager.trackArticleOpened()
    }

    /** Tracks how much the user scrolled through the list of articles */
    override fun onTopicScrolled(topicKey: String, percent: Int) {
        // Branches are checked in order, so each percent maps to the first bucket it fits: 0 or
        // below gives 0, 10 gives 25, 50 gives 75, 80 gives 90, 95 gives 100. Values above 100 log
        // nothing.
        when {
            percent <= 0 -> trackEvent(topicKey, "apps_topic_scrolled_0_percent")
            percent <= 25 -> trackEvent(topicKey, "apps_topic_scrolled_25_percent")
            percent <= 75 -> trackEvent(topicKey, "apps_topic_scrolled_75_percent")
            percent <= 90 -> trackEvent(topicKey, "apps_topic_scrolled_90_percent")
            percent <= 100 -> trackEvent(topicKey, "apps_topic_scrolled_100_percent")
        }
    }

    /** Track the user interactions */
    override fun onUserInteraction() {
        chartbeatManager.trackUserInteraction()
    }

    /** Track the topic tag removal */
    override fun onTopicTagRemoved(topicKey: String, tag: String) {
        firebaseAnalyticsManager.trackTopicTagRemoved(topicKey, tag)
    }

    /** Track the topic tag addition */
    override fun onTopicTagAdded(topicKey: String, tag: String) {
        firebaseAnalyticsManager.trackTopicTagAdded(topicKey, tag)
    }

    /** Track the event name */
    private fun trackEvent(topicKey: String, eventName: String) = firebaseAnalyticsManager.logTopicEvent(topicKey, eventName)
}
