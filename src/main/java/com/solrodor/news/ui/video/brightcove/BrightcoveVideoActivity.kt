package com.solrodor.news.ui.video.brightcove

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics.Tracker2
import app.analytics.VideoItem
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.jaltevio.leedslive.R
import com.solrodor.library.ObjectGraph

/**
 * An activity that plays a Brightcove video, either the loaded video passed in its extras or the
 * one found in the catalog by the video id extra, and reports the player's events to analytics.
 * The activity finishes on back and when the video completes. Intents are built by
 * ad.events.AdEventBuilder.
 */
class BrightcoveVideoActivity : AppCompatActivity() {

    private lateinit var videoView: BrightcoveExoPlayerVideoView
    private lateinit var tracker: Tracker2
    private lateinit var videoItem: VideoItem

    /**
     * Read on every call, so tracker has to be set before any event is dispatched.
     */
    private fun dispatcher() = tracker.analyticsEvents().dispatcher()

    /**
     * Missing string extras become null, and a missing order becomes 0.
     */
    private fun createVideoItem(extras: Bundle) = VideoItem(
        extras.getString(EXTRA_TOPIC_NAME),
        extras.getInt(EXTRA_ORDER_IN_PARENT),
        // As on the JW Player and YouTube screens, whose callers pass the content's image URL as
        // the video title.
        extras.getString(EXTRA_IMAGE_URL),
        PLAYER_NAME
    ).apply {
        // The publisher id comes from resources, not from the extras.
        publisherId = getString(R.string.publisher_name)
        articleId = extras.getString(EXTRA_ARTICLE_SHORT_ID)
        headline = extras.getString(EXTRA_ARTICLE_HEADLINE)
        authors = extras.getString(EXTRA_AUTHORS)
        tagsList = extras.getString(EXTRA_TAGS_LIST)
    }

    private fun listenToPlayer() {
        videoView.eventEmitter.apply {
            on(EventType.DID_SET_VIDEO) { dispatcher().onPrepared(videoItem) }

            on(EventType.DID_PLAY) {
                tracker.videoEvents().onStarted()
                dispatcher().onRenderStarted(videoItem)
            }

            on(EventType.DID_SEEK_TO) { tracker.videoEvents().onSeeked() }

            on(EventType.ERROR) { event ->
                dispatcher().onError(videoItem, event.properties[Event.ERROR_MESSAGE]?.toString())
            }

            on(EventType.COMPLETED) {
                tracker.videoEvents().onCompleted()
                dispatcher().onRenderCompleted(videoItem)
                // The activity closes itself as soon as the video completes.
                finish()
            }
        }
    }

    private fun play(video: Video) {
        // The impression is reported before the video is added to the view.
        dispatcher().onImpression(videoView.analytics, getString(R.string.brightcove_account_id), video.id)
        // The video has to be in the view before start.
        videoView.add(video)
        videoView.start()
    }

    private fun findVideo(videoId: String) {
        val catalog = Catalog(
            videoView.eventEmitter,
            getString(R.string.brightcove_account_id),
            getString(R.string.brightcove_policy_key)
        )
        // The lookup is asynchronous. On failure the error is only reported, and no video is
        // added.
        catalog.findVideoByID(videoId, object : VideoListener() {
            override fun onVideo(video: Video) {
                play(video)
            }

            override fun onError(error: String) {
                dispatcher().onError(videoItem, error)
            }
        })
    }

    /**
     * Back always closes the activity.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The player view is the whole content, with no layout file.
        videoView = BrightcoveExoPlayerVideoView(this)
        setContentView(videoView)

        // Set before listenToPlayer and onAttempt, which reach the tracker through dispatcher().
        tracker = ObjectGraph().getDependency(Tracker2::class.java)
        // Intent extras are required here. Starting the activity without them throws a
        // NullPointerException.
        val extras = intent.extras!!
        // Has to come before listenToPlayer, because the listeners read videoItem.
        videoItem = createVideoItem(extras)
        // Listeners go on before the video is set, so DID_SET_VIDEO is reported.
        listenToPlayer()
        // Reported before play or the catalog lookup, so the attempt always comes before the
        // impression.
        dispatcher().onAttempt(videoItem)

        // AdEventBuilder guarantees a video or a video id.
        val video: Video? = extras.getParcelable(EXTRA_VIDEO)
        if (video != null) {
            play(video)
        } else {
            // Throws when neither the video nor its id was passed.
            findVideo(extras.getString(EXTRA_VIDEO_ID)!!)
        }
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped after super.onDestroy.
        videoView.stopPlayback()
    }

    companion object {
        private const val PLAYER_NAME = "brightcove"
        /**
         * These keys are public so the intent builder and this activity use the same names.
         */
        const val EXTRA_VIDEO_ID = "extra_video_id"
        const val EXTRA_VIDEO = "brightcove_video"
        const val EXTRA_IMAGE_URL = "image_url"
        const val EXTRA_ARTICLE_SHORT_ID = "article_short_id"
        const val EXTRA_ARTICLE_HEADLINE = "article_headline"
        const val EXTRA_ORDER_IN_PARENT = "order_in_parent"
        const val EXTRA_TOPIC_NAME = "topic_name"
        const val EXTRA_VIDEO_AD_ID = "video_ad_id"
        const val EXTRA_ARTICLE_URL = "article_url"
        const val EXTRA_TAGS_LIST = "tags_list"
        const val EXTRA_SCROLL_POSITION = "pre_roll_scor"
        const val EXTRA_AUTHORS = "authors"
    }
}
