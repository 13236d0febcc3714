package player

import android.view.Window
import android.view.WindowManager
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.events.CompleteEvent
import com.longtailvideo.jwplayer.events.PauseEvent
import com.longtailvideo.jwplayer.events.PlayEvent
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents

/**
 * Keeps the screen on while the player plays, and lets it turn off again on pause or completion.
 * release must be called when the player goes away, so the window flag and the listeners do not
 * outlive it.
 */
class KeepScreenOnHandler(private val playerView: JWPlayerView, private val window: Window) :
    VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnCompleteListener {

    /**
     * Listening starts in the constructor, so the handler reacts from the moment it is built. A
     * play event before construction leaves the flag unset.
     */
    init {
        playerView.addOnPlayListener(this)
        playerView.addOnPauseListener(this)
        playerView.addOnCompleteListener(this)
    }

    /**
     * FLAG_KEEP_SCREEN_ON is a flag on the whole window, not just on the player view. Adding it
     * when it is already set changes nothing.
     */
    private fun updateWakeLock(keepScreenOn: Boolean) {
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onPlay(event: PlayEvent) = updateWakeLock(true)

    override fun onPause(event: PauseEvent) = updateWakeLock(false)

    override fun onComplete(event: CompleteEvent) = updateWakeLock(false)

    /**
     * The flag is cleared last, so the screen can turn off even if the video is still playing when
     * this runs.
     */
    fun release() {
        playerView.removeOnPlayListener(this)
        playerView.removeOnPauseListener(this)
        playerView.removeOnCompleteListener(this)
        updateWakeLock(false)
    }
}
