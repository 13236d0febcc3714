package app.analytics

import logging.Logger

/**
 * Handles all topic and content-reading related tracking
 */
class TopicTracker(
    private val firebaseAnalyticsManager: AppEventLogger,
    private val googleAnalyticsManager: AnalyticsTracker,
    private val chartbeatManager: ChartbeatTracker
) : Tracker2.AdEvents {

    /**
     * Each analytics backend gets the same open event; only Chartbeat also receives the topic key,
     * which it uses to build the section URL.
     */
    override fun topicOpened(topicKey: String, topicName: String) {
        Logger.log("Tracked topic open: $topicKey")
        googleAnalyticsManager.mainSelected(topicName)
        firebaseAnalyticsManager.logTopicOpened(topicName)
        chartbeatManager.trackTopicOpened(topicKey, topicName)
    }

    /** Read a particular topic article */
    override fun trackArticleClick(topicKey: String, articleId: String, position: Int) {
        // Article reads go only to Firebase; the other trackers are not told.
        firebaseAnalyticsManager.logTopicTeaserClick(topicKey, articleId, position)
    }

    /** Opened an article */
    fun onArticleOpened() {
        firebaseAnalyticsManager.logTopicArticleOpened()
    }

    /** Tracks how much the user scrolled through the list of articles */
    override fun trackPercentageViewed(topicKey: String, percent: Int) {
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
    fun onUserInteraction() {
        chartbeatManager.trackUserInteraction()
    }

    /** Track the topic tag tapped while tag saving is off */
    override fun trackSectionTap(topicKey: String, tag: String) {
        firebaseAnalyticsManager.logTopicTagByMistake(topicKey, tag)
    }

    /** Track the topic tag addition */
    override fun trackTagTap(topicKey: String, tag: String) {
        firebaseAnalyticsManager.logTopicTagClicked(topicKey, tag)
    }

    /** Native adverts were loaded into the topic's list */
    override fun trackNativeAdsLoaded() {
        firebaseAnalyticsManager.logTopicNativeAdsLoaded()
    }

    /** Advert callbacks are not reported by the topic tracker. */
    override fun onAdLoaded(adUnitId: String, adSize: String) {}

    override fun onAdFailed(error: String, adUnitId: String) {}

    override fun onAdImpression() {}

    override fun onAdClosed() {}

    override fun onAdClick(productId: String, productName: String, id: Int) {}

    override fun onAdReload(adUnitId: String, id: Int) {}

    override fun onAdFallback(error: String, defaultValue: String) {}

    /** Track the event name */
    private fun trackEvent(topicKey: String, eventName: String) = firebaseAnalyticsManager.logCustomEvent(topicKey, eventName)
}
