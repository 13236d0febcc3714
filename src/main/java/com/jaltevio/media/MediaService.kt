/*
 * Runs the app's media browser service. It answers browse requests from a media library, owns the
 * media session that takes transport controls, and passes playback state from the playback
 * controller to that session. onCreate must build the library first, then a metadata loader whose
 * callbacks push metadata and queue into the session, then the controller, then the session, whose
 * callback comes from the controller. A browse request that arrives before the library is loaded
 * is detached and answered in onMediaRetrieved once an asynchronous load finishes; a refresh
 * broadcast reloads through the same path with no pending result. Commands reach the controller
 * through start intents or through an ActionReceiver that is registered only while the session is
 * active, and a main-looper handler stops the service unless playback is running.
 */
package com.jaltevio.media

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import androidx.navigation.NavDeepLinkBuilder

import java.lang.ref.WeakReference

import javax.inject.Inject

import ip.FeatureFlag
import ko.PodcastAnalytics
import lq.BaseMediaBrowserService
import oq.MediaMapper
import oq.TextToSpeechMapper
import ot.PlayerActivity
import p30.MainContext
import pq.MediaLibrary
import qq.MediaMetadataLoader
import qq.MediaPlaybackController
import qq.MediaSessionCallbacks
import qq.PlaybackError
import sq.CallerValidator
import sq.MediaLoadCallback
import sq.MediaNotificationManager
import sq.MediaSessionHost
import uo.ConfigRepository
import uo.PodcastRepository
import uo.TextToSpeechRepository
import logging.Logger
import com.jaltevio.shared.FlavorConfig

/**
 * Media browser service that exposes the media library to browsing clients through
 * [onGetRoot] and [onLoadChildren], and owns the [MediaSessionCompat] whose token lets
 * clients send transport controls to the session.
 *
 * parentMediaId represents a subtree of the media hierarchy, whose root is "__ROOT__".
 */
class MediaService : BaseMediaBrowserService(), MediaPlaybackController.PlaybackListener,
    MediaSessionHost {

    @Inject
    lateinit var repository: PodcastRepository

    @Inject
    lateinit var audioSettings: FlavorConfig

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var mainContext: MainContext

    @Inject
    lateinit var podcastDeepLinkBuilder: NavDeepLinkBuilder

    /**
     * The session setup in onCreate overwrites this with PlayerActivity, so the injected value
     * does not last past creation.
     */
    @Inject
    lateinit var sessionActivity: Class<*>

    /**
     * Assigned in onCreate; every lifecycle and browse method below reads these, and reading a
     * lateinit field before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaLibrary: MediaLibrary
    private lateinit var playbackController: MediaPlaybackController
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationManager: MediaNotificationManager
    private lateinit var sessionExtras: Bundle
    /**
     * While null, onGetRoot skips the caller check and grants the full root; onCreate sets it.
     */
    private var callerValidator: CallerValidator? = null

    /**
     * Created last in onCreate, because its intent filter calls getActionName() when it is
     * constructed.
     */
    private lateinit var actionReceiver: ActionReceiver

    @Inject
    lateinit var textToSpeechMapper: TextToSpeechMapper

    @Inject
    lateinit var textToSpeechRepository: TextToSpeechRepository

    @Inject
    lateinit var podcastAnalytics: PodcastAnalytics

    @Inject
    lateinit var mapper: oq.MediaMapper

    /**
     * FLAG_IMMUTABLE exists from API 23 (M), so older releases get FLAG_UPDATE_CURRENT alone;
     * either way an existing PendingIntent with the same request code is updated rather than
     * duplicated.
     */
    private val pendingIntentFlags: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        }

    /**
     * ServiceHandler holds the service only through a WeakReference, so a queued message does not
     * keep a destroyed service reachable.
     */
    private val handler = ServiceHandler(this)
    /**
     * Reload triggered by the ACTION_REFRESH broadcast. It passes no result and no parent id, and
     * isFromRefresh = true leaves the current playback state alone after a successful load.
     */
    private val mediaRefreshedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.d("#mediaRefreshedReceiver")
            mediaLibrary.retrieveMediaAsync(
                object : MediaLoadCallback {
                    override fun onLoadComplete(success: Boolean) {
                        onMediaRetrieved(success, null, null, true)
                    }
                },
                true
            )
        }
    }

    /**
     * Stops the service when a message arrives, unless the media player is playing.
     */
    private class ServiceHandler(service: MediaService) : Handler(Looper.getMainLooper()) {
        private val serviceRef = WeakReference(service)

        /**
         * Does nothing if the service was collected or no playback exists; stopSelf runs only when
         * a playback exists and isPlaying is not true.
         */
        override fun handleMessage(msg: Message) {
            serviceRef.get()?.run {
                if (playbackController.getPlayback() != null) {
                    if (playbackController.getPlayback()?.isPlaying == true) {
                        Logger.d("Ignoring delayed stop since the media player is in use.")
                        return@run
                    }
                    Logger.d("Stopping service with delay handler.")
                    stopSelf()
                }
            }
        }
    }

    /**
     * Handles action command broadcasts while the session is active.
     */
    internal inner class ActionReceiver : BroadcastReceiver() {
        /**
         * Built once from getActionName(), that is ACTION_CMD.
         */
        private val intentFilter = IntentFilter(getActionName())
        /**
         * Makes register and unregister idempotent; unregisterReceiver on a receiver that is not
         * registered throws IllegalArgumentException.
         */
        private var registered = false

        fun register() {
            if (registered) return
            // From API 33 a runtime receiver can declare itself not exported, which keeps
            // broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(this, intentFilter)
            }
            registered = true
        }

        fun unregister() {
            if (!registered) return
            unregisterReceiver(this)
            registered = false
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val paramKey = getExtraKey()
            val paramValue = intent.getStringExtra(paramKey)
            // Both the action and the extra value must match; a broadcast with the right action
            // but a missing or different extra is ignored.
            if (getActionName() == action && getExtraValue() == paramValue) {
                playbackController.handleCommand()
            }
        }
    }

    /**
     * Removes the service from the foreground, dropping its notification.
     */
    fun stopForegroundCompat() {
        // Both branches remove the notification; the int-flag overload is used from API 30 and the
        // deprecated boolean one below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
    }

    /**
     * Shared completion for both loads: onLoadChildren passes its detached result and parent id,
     * and the refresh receiver passes nulls. On failure an error state with code 1 is published
     * and a pending result gets null; on success a browse load publishes a null-error state, while
     * a refresh leaves the state as is.
     */
    private fun onMediaRetrieved(
        success: Boolean,
        result: MediaBrowserServiceCompat.Result<List<MediaItem>>?,
        parentMediaId: String?,
        isFromRefresh: Boolean,
    ) {
        Logger.d("#onMediaRetrieved %s", success)
        if (!success) {
            playbackController.updatePlaybackState(
                PlaybackError.create(1, "Unable to retrieve metadata")
            )
            result?.sendResult(null)
            return
        }
        if (!isFromRefresh) {
            playbackController.updatePlaybackState(null)
        }
        // The safe call skips evaluating the argument when result is null, so the refresh path
        // never reaches parentMediaId!!; a browse load always supplies both.
        result?.sendResult(mediaLibrary.getChildren(parentMediaId!!))
    }

    override fun onPlaybackStateChanged(newState: PlaybackStateCompat) {
        mediaSession.setPlaybackState(newState)
    }

    override fun getActionName(): String {
        return ACTION_CMD
    }

    /**
     * Order: the session goes active, any pending delayed stop is cancelled so the handler cannot
     * end the service mid-session, command broadcasts are accepted, and startService puts the
     * service in the started state so it outlives browser unbinds.
     */
    override fun activateSession() {
        mediaSession.setActive(true)
        handler.removeCallbacksAndMessages(null)
        actionReceiver.register()
        startService(
            Intent(
                applicationContext,
                MediaService::class.java
            )
        )
    }

    /**
     * Only command broadcasts are turned off; the service stays started and the refresh receiver
     * stays registered.
     */
    override fun deactivateSession() {
        mediaSession.setActive(false)
        actionReceiver.unregister()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot {
        Logger.d(
            "#OnGetRoot: clientPackageName=" + clientPackageName + " ; clientUid=" + clientUid +
                    " ; rootHints=" + rootHints
        )
        // Browsing is offered only when podcasts or text-to-speech are enabled; otherwise every
        // caller gets the empty root, which onLoadChildren answers with an empty list.
        configRepository.let {
            if (it.isPodcastsEnabled() || it.isFeatureEnabled(FeatureFlag.TEXT_TO_SPEECH)) {
                // Verify that the specified package is allowed to access your MediaBrowser.
                callerValidator?.let {
                    if (!it.isCallerAllowed(this, clientPackageName, clientUid)) {
                        Logger.d("OnGetRoot: Browsing NOT ALLOWED for unknown caller. Returning empty browser root so all apps can use MediaController.$clientPackageName")
                        return MediaBrowserServiceCompat.BrowserRoot(MEDIA_EMPTY_ROOT_ID, null)
                    }
                }
                return MediaBrowserServiceCompat.BrowserRoot(MEDIA_ROOT_ID, null)
            } else {
                Logger.d("Media disabled for this app.")
                return MediaBrowserServiceCompat.BrowserRoot(MEDIA_EMPTY_ROOT_ID, null)
            }
        }
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaItem>>
    ) {
        Logger.d("#OnLoadChildren: parentMediaId=%s", parentMediaId)
        // Example: a caller given __EMPTY_ROOT__ by onGetRoot asks for it and gets an empty list;
        // any other id, __ROOT__ included, goes to the library.
        if (MEDIA_EMPTY_ROOT_ID == parentMediaId) {
            result.sendResult(ArrayList<MediaItem>())
        } else if (mediaLibrary.isInitialized()) {
            result.sendResult(mediaLibrary.getChildren(parentMediaId))
        } else {
            // onLoadChildren must call sendResult or detach before returning, otherwise the
            // framework throws IllegalStateException.
            result.detach()
            // The library is not loaded yet; the result is sent once loading completes.
            mediaLibrary.retrieveMediaAsync(
                object : MediaLoadCallback {
                    override fun onLoadComplete(success: Boolean) {
                        onMediaRetrieved(success, result, parentMediaId, false)
                    }
                }
            )
        }
    }

    /**
     * The suppression covers the registerReceiver call below that passes no export flag before API
     * 34.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate() {
        super.onCreate()
        Logger.d("#onCreate")

        mediaLibrary = MediaLibrary(
            repository,
            textToSpeechRepository,
            mapper,
            textToSpeechMapper,
            mainContext
        )
        callerValidator = CallerValidator(this)

        val context = applicationContext
        val metadataLoader = MediaMetadataLoader(
            context,
            mediaLibrary,
            object : MediaMetadataLoader.LoaderCallback {
                override fun onMetadataLoaded(metadata: MediaMetadataCompat?) {
                    mediaSession.setMetadata(metadata)
                }

                override fun onTrackChanged(queueIndex: Int) {
                    // The loader is created before playbackController is assigned, so a callback
                    // arriving before that assignment would otherwise throw
                    // UninitializedPropertyAccessException.
                    if (::playbackController.isInitialized) {
                        playbackController.handlePlayRequest()
                    }
                }

                override fun onLoadError() {
                    if (::playbackController.isInitialized) {
                        playbackController.updatePlaybackState(
                            PlaybackError.create(1, "Unable to retrieve metadata")
                        )
                    }
                }

                override fun onQueueLoaded(title: String, newQueue: List<QueueItem>) {
                    mediaSession.setQueue(newQueue)
                    mediaSession.setQueueTitle(title)
                }
            }
        )

        playbackController =
            MediaPlaybackController(
                this,
                mediaLibrary,
                metadataLoader,
                MediaSessionCallbacks(this),
                podcastAnalytics
            )
        mediaSession = MediaSessionCompat(this, "com.jaltevio.media.MediaService").apply {
            // Set the session's token so that client activities can communicate with it
            setSessionToken(sessionToken)
            setCallback(playbackController.getMediaSessionCallback())
            this@MediaService.sessionActivity = PlayerActivity::class.java
            // Request code 99 with the app's launch intent; getLaunchIntentForPackage returns null
            // when the package has no launcher entry.
            val deepLinkIntent = PendingIntent.getActivity(
                context, 99, packageManager.getLaunchIntentForPackage(context.packageName),
                pendingIntentFlags
            )
            // set that intent as the SessionActivity
            setSessionActivity(deepLinkIntent)
            sessionExtras = Bundle()
            setExtras(sessionExtras)
        }

        // Called with no error, as onMediaRetrieved does after a successful browse load, so the
        // session has a state before any playback.
        playbackController.updatePlaybackState(null)

        // A RemoteException is rethrown unchecked so onCreate fails instead of leaving
        // notificationManager unassigned, since onDestroy and startNotification read it.
        try {
            notificationManager = MediaNotificationManager(this)
        } catch (e: RemoteException) {
            throw IllegalStateException("Could not create a MediaNotificationManager", e)
        }

        val filter = IntentFilter("com.jaltevio.media.ACTION_REFRESH")
        // Same not-exported rule as ActionReceiver, applied here only from API 34.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(mediaRefreshedReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mediaRefreshedReceiver, filter)
        }
        actionReceiver = ActionReceiver()
    }

    /**
     * Teardown order: stop refresh broadcasts, stop playback, drop the notification, cancel
     * delayed stops, then detach the callback and release the session.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.d("#onDestroy")
        unregisterReceiver(mediaRefreshedReceiver)
        playbackController.handleStopRequest(null)
        notificationManager.stopNotification()
        handler.removeCallbacksAndMessages(null)
        mediaSession.setCallback(null)
        mediaSession.release()
    }

    /**
     * An ACTION_CMD intent with a matching extra value goes to the controller. Any other intent,
     * including a null one from a sticky restart, goes to MediaButtonReceiver, which acts only on
     * media-button key events. START_STICKY asks the system to recreate the service after it is
     * killed.
     */
    override fun onStartCommand(startIntent: Intent?, flags: Int, startId: Int): Int {
        val action = startIntent?.action
        val paramValue = startIntent?.getStringExtra(getExtraKey())
        Logger.d("#onStartCommand $action, $paramValue")
        if (!action.isNullOrEmpty() && getActionName() == action) {
            if (!paramValue.isNullOrEmpty() && getExtraValue() == paramValue) {
                playbackController.handleCommand()
            }
        } else {
            MediaButtonReceiver.handleIntent(mediaSession, startIntent)
        }
        return START_STICKY
    }

    /**
     * Removing the app's task drops the foreground state and stops the service even while audio is
     * playing.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        stopForegroundCompat()
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    override fun startNotification() {
        notificationManager.startNotification()
    }

    /**
     * Root ids handed out by onGetRoot; ACTION_CMD is both the start-intent action and the
     * ActionReceiver filter action.
     */
    companion object {
        const val MEDIA_ROOT_ID = "__ROOT__"
        const val MEDIA_EMPTY_ROOT_ID = "__EMPTY_ROOT__"
        const val ACTION_CMD = "com.jaltevio.media.ACTION_CMD"
    }
}
