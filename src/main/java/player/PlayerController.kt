/*
 * Builds a video analytics item and a one-item, autostarting playlist from the launching extras,
 * then hands the configuration to the Listener. Later player callbacks are forwarded to the
 * tracker's video events, to the analytics dispatcher with that same item, or to both. onTime
 * fills in the item's duration once, and onProgress places percent markers on the player. mediaId
 * remembers the media id of the latest playlist item.
 */
package player

import android.os.Bundle
import app.analytics.Tracker2
import app.analytics.VideoItem
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.configuration.PlayerConfig
import com.longtailvideo.jwplayer.events.SeekEvent
import com.longtailvideo.jwplayer.media.playlists.ExternalMetadata
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem

/**
 * Builds the player configuration from the launching extras and reports the player's events to
 * analytics. setArguments must run before any other call; the video item is lateinit and throws
 * if read earlier.
 */
class PlayerController(private val listener: Listener,
                       private val videoTemplateUrl: String,
                       private val tracker: Tracker2,
                       private val publisherName: String,
                       appName: String, marketUrl: String, packageName: String) {

    /**
     * Set once by setArguments and then passed to every dispatcher report, so all of one video's
     * events carry the same item.
     */
    private lateinit var videoItem: VideoItem

    /**
     * The media id of the playlist item now playing, as the player reports it.
     */
    var mediaId: String? = null
        private set

    private fun dispatcher() = tracker.analyticsEvents().dispatcher()

    private fun createVideoItem(extras: Bundle) = VideoItem(
        extras.getString(ARG_TOPIC_NAME),
        extras.getInt(ARG_ORDER_IN_PARENT),
        extras.getString(EXTRA_VIDEO_TITLE),
        PLAYER_NAME
    ).apply {
        publisherId = publisherName
        articleId = extras.getString(ARG_ARTICLE_SHORT_ID)
        headline = extras.getString(EXTRA_ARTICLE_HEADLINE)
        authors = extras.getString(ARG_AUTHORS)
        tagsList = extras.getString(ARG_TAGS_LIST)
    }

    private fun createPlayerConfig(extras: Bundle): PlayerConfig {
        // The video id, title and headline extras are required: a missing one throws here, after
        // setArguments has already reported onAttempt.
        val videoId = extras.getString(EXTRA_VIDEO_ID)!!
        val videoTitle = extras.getString(EXTRA_VIDEO_TITLE)!!
        val videoHeadline = extras.getString(EXTRA_ARTICLE_HEADLINE)!!
        // The video id fills the template's format specifier, so a template "v/%s" with id "abc"
        // gives "v/abc".
        val videoUrl = String.format(videoTemplateUrl, videoId)

        val playlistItem = PlaylistItem.Builder()
            .file(videoUrl)
            .title(videoTitle)
            .description(videoHeadline)
            .mediaId(videoId)
            .build()

        return PlayerConfig.Builder()
            .playlist(listOf(playlistItem))
            .autostart(true)
            .controls(true)
            .build()
    }

    // ((percent / 100) * max)
    private fun percentOf(max: Double, percent: Int): Double {
        // Divides as a Double before multiplying, so no integer truncation occurs: max 200.0 and
        // percent 25 give 2.0 * 25 = 50.0.
        return (max / 100) * percent
    }

    private fun createProgressMarker(duration: Int, percent: Int): ExternalMetadata {
        val position = percentOf(duration.toDouble(), percent)
        return ExternalMetadata(percent, position, position)
    }

    /**
     * Reads the extras, reports the video as opened and hands the configuration to the listener
     * together with the duration extra (0 when missing).
     */
    fun setArguments(extras: Bundle) {
        videoItem = createVideoItem(extras)
        dispatcher().onAttempt(videoItem)

        val config = createPlayerConfig(extras)
        listener.onSetup(config, extras.getInt(ARG_VIDEO_DURATION))
    }

    fun onSetupComplete() {
        dispatcher().onPrepared(videoItem)
    }

    fun onPlayerReady() {
        dispatcher().onRenderStarted(videoItem)
    }

    fun onPlay() {
        tracker.videoEvents().onStarted()
    }

    fun onSeek(event: SeekEvent) {
        tracker.videoEvents().onSeeked()
    }

    /**
     * Ad start is reported in two calls: this one goes to the tracker's video events, and
     * onAdStarted goes to the dispatcher with the video item. onAdComplete reports to both at
     * once.
     */
    fun onAdPlay() {
        tracker.videoEvents().onAdStarted()
    }

    fun onAdStarted() {
        dispatcher().videoAdStart(videoItem)
    }

    fun onAdComplete() {
        tracker.videoEvents().onAdCompleted()
        dispatcher().videoAdCompleted(videoItem)
    }

    /**
     * Overwritten on each playlist item, and null is accepted and stored as is.
     */
    fun onPlaylistItem(mediaId: String?) {
        this.mediaId = mediaId
    }

    fun onPlaylistComplete() {
        tracker.videoEvents().onCompleted()
        dispatcher().onRenderCompleted(videoItem)
    }

    fun onCastButtonClick() {
        dispatcher().videoCasting(videoItem)
    }

    /**
     * Only the first nonzero duration sticks. For example, with the item's duration null,
     * onTime(120) stores 120 and a later onTime(130) is ignored. onTime(0) leaves it at 0, so a
     * later call can still fill it.
     */
    fun onTime(duration: Int) {
        val current = videoItem.duration
        if (current == null || current == 0) {
            videoItem.duration = duration
        }
    }

    /**
     * Places markers at 25, 50, 75 and 95 percent of the given duration; with 0, all four sit at
     * position 0.
     */
    fun onProgress(player: JWPlayerView, duration: Int) {
        // With a duration of 200 the markers sit at 50.0, 100.0, 150.0 and 190.0.
        val externalMetadata = listOf(
            createProgressMarker(duration, 25),
            createProgressMarker(duration, 50),
            createProgressMarker(duration, 75),
            createProgressMarker(duration, 95)
        )

        player.setExternalMetadata(externalMetadata)
    }

    interface Listener {
        /**
         * Runs once per player setup with the configuration to load and the video's duration
         * extra.
         */
        fun onSetup(playerConfig: PlayerConfig, startPosition: Int)
    }

    /**
     * Keys read from the launching extras bundle. PLAYER_NAME is the player name given to every
     * VideoItem.
     */
    companion object {
        private const val PLAYER_NAME = "jwplayer"
        private const val ARG_ARTICLE_SHORT_ID = "article_short_id"
        private const val ARG_AUTHORS = "authors"
        private const val ARG_TAGS_LIST = "tags_list"
        private const val EXTRA_ARTICLE_HEADLINE = "article_headline"
        private const val EXTRA_VIDEO_TITLE = "video_title"
        private const val ARG_ORDER_IN_PARENT = "order_in_parent"
        private const val ARG_TOPIC_NAME = "topic_name"
        private const val EXTRA_VIDEO_ID = "extra_video_id"
        private const val ARG_VIDEO_DURATION = "video_duration"
    }
}
