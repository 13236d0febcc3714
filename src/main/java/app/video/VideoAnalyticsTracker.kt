/*
 * Builds a player playlist configuration from a Bundle of extras, hands it to a listener, and
 * reports video analytics events that all carry one shared VideoAnalyticsData record. onCreate
 * must run first, because it creates that record, fills it from the extras, configures playback
 * and then sends the loaded event. The track methods and setDurationIfUnset each send or update
 * the same record, so a duration set later shows up in later events. setProgressMetadata
 * separately gives the player percentage markers computed from a duration.
 */
package app.video

import android.os.Bundle
import app.analytics.Tracker2
import app.analytics.VideoAnalyticsData
import com.longtailvideo.jwplayer.JWPlayerView
import ads.model.d_2
import playlist.tags.h0_2
import config.b_2
import config.f_2

class VideoAnalyticsTracker(private val view: PlayerConfigListener,
                            private val videoTemplateUrl: String,
                            private val analyticsModule: Tracker2,
                            private val publisherName: String,
                            appName: String, marketUrl: String, packageName: String) {

    /**
     * Created in onCreate; calling any track method or setDurationIfUnset before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoAnalyticsData: VideoAnalyticsData

    private fun populateAnalyticsData(extras: Bundle) {
        videoAnalyticsData.apply {
            // Missing string keys leave the fields null, and a missing order gives 0.
            articleShortId = extras.getString(ARG_ARTICLE_SHORT_ID)
            articleHeadline = extras.getString(EXTRA_ARTICLE_HEADLINE)
            videoTitle = extras.getString(EXTRA_VIDEO_TITLE)
            orderInParent = extras.getInt(ARG_ORDER_IN_PARENT)
            topicName = extras.getString(ARG_TOPIC_NAME)
            videoId = extras.getString(EXTRA_VIDEO_ID)
            player = "jwplayer"
        }

        extras.getString(ARG_AUTHORS)
        extras.getString(ARG_TAGS_LIST)
    }

    private fun loadPlayerConfig(extras: Bundle) {
        // Throws NullPointerException if any of these three extras is absent.
        val videoId = extras.getString(EXTRA_VIDEO_ID)!!
        val videoTitle = extras.getString(EXTRA_VIDEO_TITLE)!!
        val videoHeadline = extras.getString(EXTRA_ARTICLE_HEADLINE)!!
        // videoTemplateUrl is a format string whose first specifier receives videoId.
        val videoUrl = String.format(videoTemplateUrl, videoId)

        val playlistItem = d_2.a_2()
                .i(videoUrl)
                .s(videoTitle)
                .f(videoHeadline)
                .c()

        val builder = f_2.a_2()
                .t(listOf(playlistItem))
                .b(true)
                .c(true)

        // getInt gives 0 when the duration extra is absent.
        val duration = extras.getInt(ARG_VIDEO_DURATION)
        // The listener is called synchronously, so it runs inside onCreate before the loaded event
        // is sent.
        view.onPlaybackConfigured(builder.e(), duration)
    }

    private fun createProgressMarker(duration: Int, percent: Int): b_2 {
        // Example: duration 200 and percent 25 give position 50.0, which is passed twice along
        // with the percent.
        val position = percentOf(duration.toDouble(), percent)
        return b_2(percent, position, position)
    }

    // ((percent / 100) * max)
    private fun percentOf(max: Double, percent: Int): Double {
        // The division happens in Double first, so fractions survive: 90 at 25 percent is 0.9 * 25
        // = 22.5.
        return (max / 100) * percent
    }

    private fun reportVideoLoaded() {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().videoLoaded(videoAnalyticsData)
    }

    fun onCreate(extras: Bundle) {

        // A new record is made on each call, so a second onCreate discards any duration set
        // earlier.
        videoAnalyticsData = VideoAnalyticsData(publisherName)
        populateAnalyticsData(extras)


        loadPlayerConfig(extras)

        // Runs last so the event carries the fields filled from the extras.
        reportVideoLoaded()
    }

    fun setProgressMetadata(player: JWPlayerView, duration: Int) {
        // Markers sit at 25, 50, 75 and 95 percent of duration; a duration of 0 puts all of them
        // at 0.0.
        val externalMetadata = listOf(
                createProgressMarker(duration, 25),
                createProgressMarker(duration, 50),
                createProgressMarker(duration, 75),
                createProgressMarker(duration, 95)
        )

        player.setExternalMetadata(externalMetadata)
    }

    fun trackPlay() {
        // Every track method looks up the dispatcher on each call and sends the same shared
        // record.
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().play(videoAnalyticsData)
    }

    fun trackPause() {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().pause(videoAnalyticsData)
    }

    fun trackResume() {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().resume(videoAnalyticsData)
    }

    fun trackSeek() {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().seek(videoAnalyticsData)
    }

    fun trackReady() {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().ready(videoAnalyticsData)
    }

    fun trackBuffer() {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().buffer(videoAnalyticsData)
    }

    fun trackMute() {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().mute(videoAnalyticsData)
    }

    fun trackError(errorEvent: h0_2) {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().error(videoAnalyticsData, errorEvent.a())
    }

    fun trackFullscreen() {
        val analyticsEvents = analyticsModule.analyticsEvents()
        analyticsEvents.dispatcher().fullscreen(videoAnalyticsData)
    }

    fun trackProgress(percentDouble: Int) {
        val analyticsEvents = analyticsModule.analyticsEvents()
        // The value is forwarded unchanged.
        analyticsEvents.dispatcher().progress(videoAnalyticsData, percentDouble)
    }

    fun setDurationIfUnset(duration: Int) {
        // 0 counts as unset, so only the first non-zero duration is kept.
        if (videoAnalyticsData.duration == 0) {
            videoAnalyticsData.duration = duration
        }
    }

    /**
     * Implemented by the caller to receive the configuration and duration built during onCreate.
     */
    interface PlayerConfigListener {
        fun onPlaybackConfigured(config: f_2, duration: Int)
    }

    companion object {
        /**
         * Bundle keys the caller must use; the video id, video title and article headline are
         * required.
         */
        private const val ARG_ARTICLE_SHORT_ID = "article_short_id"
        private const val EXTRA_ARTICLE_HEADLINE = "article_headline"
        private const val EXTRA_VIDEO_TITLE = "video_title"
        private const val ARG_ORDER_IN_PARENT = "order_in_parent"
        private const val ARG_TOPIC_NAME = "topic_name"
        private const val EXTRA_VIDEO_ID = "extra_video_id"
        private const val ARG_AUTHORS = "authors"
        private const val ARG_TAGS_LIST = "tags_list"
        private const val ARG_VIDEO_DURATION = "video_duration"
    }
}
