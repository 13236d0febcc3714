/*
 * Forwards screen views and user state to the Chartbeat SDK's static Tracker, logging each call
 * first. Construction runs the SDK setup, so every tracking method here runs only after it. Screen
 * views are identified by https URLs on config.chartbeatHost, built through buildViewIdUri, with a
 * fixed title per screen.
 */
package app.analytics

import android.content.Context
import android.net.Uri
import com.chartbeat.androidsdk.Tracker
import logging.Logger

class ChartbeatTracker(
    private val context: Context,
    private val config: Tracker2.TrackerConfig
) {
    init {
        Logger.log("Initialising Chartbeat")

        // Account id and domain come from the shared TrackerConfig, and the referrer starts empty
        // until trackPushNotification sets a push referrer.
        Tracker.setupTracker(config.chartbeatAccountId, config.chartbeatDomain, context)
        Tracker.setAppReferrer("")
    }

    fun trackArticleClosed(articleUrl: String) {
        Logger.log("trackArticleClosed: $articleUrl")
        Tracker.userLeftView(articleUrl)
    }

    fun trackArticleOpened(articleUrl: String, articleTitle: String, authors: String, topicKey: String) {
        Logger.log("trackArticleOpened: $articleUrl, $articleTitle, $topicKey, $authors")
        Tracker.trackView(context, articleUrl, articleTitle)
        Tracker.setSections(topicKey)
        Tracker.setAuthors(authors)
    }

    fun trackBookmarksOpened() {
        Logger.log("trackBookmarksOpened: ${bookmarksUrl()}")
        Tracker.trackView(context, bookmarksUrl(), "Bookmarks - App")
    }

    fun trackDiscoverOpened() {
        Logger.log("trackDiscoverOpened: ${discoverUrl()}")
        Tracker.trackView(context, discoverUrl(), "Discover - App")
    }

    fun trackPushNotification(token: String) {
        Logger.log("trackPushNotification: $token")
        Tracker.setPushReferrer(token)
    }

    fun trackTopicOpened(topicKey: String, topicName: String) {
        Logger.log("trackTopicOpened: ${sectionUrl(topicKey)}, $topicName")
        Tracker.trackView(context, sectionUrl(topicKey), "$topicName - App")
        // Sections and authors are reset to empty strings here, replacing any values that
        // trackArticleOpened set for the previous article.
        Tracker.setSections("")
        Tracker.setAuthors("")
    }

    fun trackUserAuthentication(loggedIn: Boolean) {
        Logger.log("trackUserAuthentication: $loggedIn")
        if (loggedIn) Tracker.setUserLoggedIn() else Tracker.setUserAnonymous()
    }

    fun trackUserInteraction() {
        Logger.log("trackUserInteraction")
        Tracker.userInteracted()
    }

    private fun buildViewIdUri(path: String): Uri.Builder = Uri.Builder()
        .scheme("https")
        .authority(config.chartbeatHost)
        .path(path)

    private fun bookmarksUrl(): String = buildViewIdUri("/nativeapp/bookmarks").build().toString()

    private fun discoverUrl(): String = buildViewIdUri("/nativeapp/discover").build().toString()

    private fun sectionUrl(topicKey: String): String = buildViewIdUri("/nativeapp/section/").appendPath(topicKey).build().toString()
}
