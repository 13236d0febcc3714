/*
 * Video screen that hosts a JW Player view and passes player events to a PlayerController built in
 * onCreate from the intent extras. When onSetup receives a player configuration and start
 * position, it configures the view and registers the listeners that feed the controller. onStart
 * hides the player behind a loading view, and the view's ready event shows it again. Lifecycle
 * calls are forwarded to the player view. The nested Config packs video and article details into
 * the extras that createIntent attaches.
 */
package com.solrodor.news.ui.video.jwplayer

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.mediarouter.app.MediaRouteButton
import app.analytics.Tracker2
import app.article2.PackageUtils
import app.text.TextJoiner
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.longtailvideo.jwplayer.JWPlayerView
import com.solrodor.library.ObjectGraph
import com.solrodor.news.ui.video.utils.VideoLoadingView
import com.jaltevio.leedslive.R
import com.jaltevio.model.Author
import com.longtailvideo.jwplayer.configuration.PlayerConfig
import com.longtailvideo.jwplayer.events.FullscreenEvent
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnFullscreenListener as JwPlayerCallbacks
import player.KeepScreenOnHandler
import player.PlayerController

class JwPlayerActivity : AppCompatActivity(), JwPlayerCallbacks, PlayerController.Listener {

    /**
     * The views are looked up lazily, so none may be touched before setContentView runs in
     * onCreate.
     */
    private val playerView by lazy { findViewById<JWPlayerView>(R.id.jw_playerview) }
    private val loadingView by lazy { findViewById<VideoLoadingView>(R.id.jw_loading_view) }
    private val castButton by lazy { findViewById<MediaRouteButton>(R.id.jw_cast_button) }
    /**
     * Created in onCreate, and used by the cast click handler and every player listener, so it
     * must exist before any of them fire.
     */
    private lateinit var controller: PlayerController
    private lateinit var keepScreenOnHandler: KeepScreenOnHandler

    private fun showPlayerViews() {
        loadingView.hide()
        castButton.visibility = View.VISIBLE
        playerView.visibility = View.VISIBLE
    }

    private fun hidePlayerViews() {
        castButton.visibility = View.GONE
        loadingView.show()
        playerView.visibility = View.INVISIBLE
    }

    private fun setUpCast() {
        CastButtonFactory.setUpMediaRouteButton(applicationContext, castButton)
        // getSharedInstance starts the Cast framework for this context if it is not already
        // running.
        CastContext.getSharedInstance(this)

        castButton.setOnClickListener {
            controller.onCastButtonClick()
        }
    }

    override fun onSetup(playerConfig: PlayerConfig, startPosition: Int) {
        // Set while an advert plays so its time events are not reported as content progress.
        var isAdvertPlaying = false

        playerView.apply {
            setup(playerConfig)

            addOnReadyListener {
                showPlayerViews()
                controller.onSetupComplete()
            }

            // With a start position above zero, each non-advert tick reports that fixed position
            // first. When the tick's own position is above zero and no external metadata is set,
            // it is reported as well. For example, startPosition 30 and a tick at 12 give
            // onTime(30) and then onTime(12).
            addOnTimeListener { event ->
                if (startPosition > 0 && !isAdvertPlaying) {
                    controller.onTime(startPosition)
                    controller.onProgress(playerView, startPosition)
                }
                if (event.position() > 0) {
                    val metadata = externalMetadata
                    if (metadata.isNullOrEmpty() && !isAdvertPlaying) {
                        controller.onTime(event.position().toInt())
                        controller.onProgress(playerView, event.position().toInt())
                    }
                }
            }

            addOnPlaylistItemListener { event -> controller.onPlaylistItem(event.playlistItem().mediaId) }

            addOnAdCompleteListener {
                // The flag is cleared here and set in the ad play listener, so time ticks between
                // those two events are not reported.
                isAdvertPlaying = false
                controller.onAdComplete()
            }

            // Reaching the end of the playlist tells the controller and then closes the screen.
            addOnPlaylistCompleteListener {
                controller.onPlaylistComplete()
                finish()
            }

            addOnAdPlayListener {
                controller.onAdPlay()
                isAdvertPlaying = true
            }

            addOnAdStartedListener { controller.onAdStarted() }

            addOnPlayListener { controller.onPlay() }

            addOnFirstFrameListener { controller.onPlayerReady() }

            addOnSeekListener { event -> controller.onSeek(event) }
        }
    }

    override fun onFullscreen(fullscreenEvent: FullscreenEvent) {
        supportActionBar?.apply {
            if (fullscreenEvent.isFullscreen) {
                hide()
            } else {
                show()
            }
        }
    }

    /**
     * Back always closes the screen directly, without the superclass handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Landscape turns the player full screen, and any other orientation turns it off.
        val isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        playerView.setFullscreen(isFullScreen, true)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_jwplayer_video)

        keepScreenOnHandler = KeepScreenOnHandler(playerView, window)

        val url = getString(R.string.jw_content_template_url)
        val tracker: Tracker2 = ObjectGraph().getDependency(Tracker2::class.java)
        val publisherName = getString(R.string.publisher_name)
        val appName = getString(R.string.app_name)
        val marketUrl = getString(R.string.market_http_url)
        val packageName = PackageUtils.getPackageName(this)

        controller =
            PlayerController(this, url, tracker, publisherName, appName, marketUrl, packageName).apply {
                // The extras are asserted non-null, so starting this activity without the bundle
                // from createIntent throws here.
                setArguments(intent.extras!!)
            }

        // Runs after the controller is assigned, so the click listener never reaches an
        // uninitialised controller.
        setUpCast()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The screen-on handler is released before the player view is destroyed.
        keepScreenOnHandler.release()
        playerView.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the player is full screen, back only leaves full screen and returns false
            // without reaching the superclass. Otherwise the default key handling runs.
            if (playerView.fullscreen) {
                playerView.setFullscreen(false, true)
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        playerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        playerView.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Each start hides the player and the cast button and shows the loading view. The ready
        // listener registered in onSetup reverses this.
        hidePlayerViews()
    }

    override fun onStop() {
        super.onStop()
        playerView.onStop()
    }

    companion object {
        /**
         * Create an intent for an Activity that displays a video.
         */
        fun createIntent(config: Config) =
            Intent(config.context, JwPlayerActivity::class.java).apply {
                putExtras(config.toBundle())
            }
    }

    /**
     * Holds what createIntent puts into the extras. Context is used only to build the intent and
     * is not written to the bundle.
     */
    data class Config(
        val context: Context,
        val title: String,
        val articleShortId: String,
        val articleHeadline: String,
        val orderInParent: Int,
        val topicName: String,
        val videoAdId: String,
        val articleUrl: String,
        val videoId: String,
        val tags: String,
        val scor: Long,
        val authors: List<Author>?,
        val videoDuration: Int,
        val lanneRo: String?
    ) {
        /**
         * The author list is joined into one comma-separated string. lanneRo may be stored as
         * null.
         */
        fun toBundle() = Bundle().apply {
            // The bundle keys here are the names the values are stored under in the intent extras,
            // so renaming one changes what a reader of the extras finds.
            putString("extra_video_id", videoId)
            putString("video_title", title)
            putString("article_short_id", articleShortId)
            putString("article_headline", articleHeadline)
            putInt("order_in_parent", orderInParent)
            putString("topic_name", topicName)
            putString("video_ad_id", videoAdId)
            putString("article_url", articleUrl)
            putString("tags_list", tags)
            putLong("pre_roll_scor", scor)
            putString("authors", TextJoiner.joinAuthorNames(authors, ","))
            putInt("video_duration", videoDuration)
            // Unlike the other string fields, this value is nullable, so the extra can be absent
            // in effect even though the key is always written.
            putString("brand_safety", lanneRo)
        }
    }
}
