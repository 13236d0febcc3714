/*
 * Plays one video in a player view and turns player callbacks and lifecycle steps into
 * JwPlayerEvent values, which go out through an event subject to whoever subscribes, such as the
 * view model bound in onViewCreated. The view model answers with a Model, which registers the
 * license and asks for a Load, and with side effects that show or hide the player, add milestone
 * markers or navigate back. The player is created asynchronously, so everything that touches it
 * waits for setupPlayer's callback and is null-safe until then. The status bar is restyled in
 * onCreate and restored in onDestroy, and listeners are added on setup and removed on destroy.
 */
package com.jaltevio.video.jwplayer

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import analytics.Analytics
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.ExternalMetadata
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.video.databinding.FragmentJwplayerVideoBinding
import com.jaltevio.video.util.VideoInput
import common.DisposableBag
import common.ThemeColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import license.PlayerLicense
import lifecycle.lifecycleBinding
import mvi.EventSource
import mvi.ModelConsumer
import observer.Observer
import observer.Subscription
import player.VideoPlayer
import player.event.BufferEvent
import player.event.CompleteEvent
import app.player.event.EventType
import player.event.MetadataEvent
import player.event.PauseEvent
import player.event.PlayEvent
import player.event.TimeEvent
import player.listener.BufferListener
import app.callbacks.CompleteListener
import app.player.listeners.MetadataListener
import player.listener.PauseListener
import player.listener.PlayListener
import player.bridge.TimeListener
import subject.createEventSubject
import ui.ActionBarStyler
import util.isNightMode
import video.R
import video.VideoIdlingResource
import viewbinding.viewBinding

@AndroidEntryPoint
class JwPlayerFragment :
    BaseFragment(R.layout.fragment_jwplayer_video),
    ModelConsumer<ImageRatioResolver.Model>,
    EventSource<JwPlayerEvent>,
    MetadataListener,
    PauseListener,
    CompleteListener,
    PlayListener,
    BufferListener,
    TimeListener {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var videoIdlingResource: VideoIdlingResource

    /**
     * Stays null until the getPlayerAsync callback in setupPlayer runs, so calls made before then
     * do nothing.
     */
    private var jwPlayer: VideoPlayer? = null

    /**
     * Built together with the player and released in onDestroy.
     */
    private var keepScreenOnHandler: KeepScreenOnHandler? = null

    private val disposables = DisposableBag()
    private val binding by viewBinding(FragmentJwplayerVideoBinding::bind)
    private val args by navArgs<JwPlayerArgs>()
    /**
     * Set in onViewCreated; handleModel and seekToMilestones read it, so they must not run before
     * that point.
     */
    private lateinit var videoInput: VideoInput
    /**
     * Every player callback and lifecycle event passes through here to the subscribers.
     */
    private val eventSubject = createEventSubject<JwPlayerEvent>()
    private val viewModel: JwPlayerViewModel by viewModels()

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Stops the loading indicator and shows the player view; used for the Loading side effect and
     * on each buffer event, and undone by onPlaybackComplete.
     */
    private fun showLoading() {
        binding.loadingIndicator.stop()
        binding.playerView.visibility = View.VISIBLE
    }

    /**
     * A back press first leaves fullscreen if the player is in it, and navigates up only when it
     * is not.
     */
    private fun handleBackPressed() {
        if (jwPlayer?.isFullscreen() == true) {
            jwPlayer?.setFullscreen(false, true)
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Status bar colours set here are restored in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActionBarStyler.setStatusBarColor(requireActivity(), ThemeColor.TertiaryLayer_Fill)
        ActionBarStyler.setLightStatusBar(requireActivity().window, lightBackground = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is tied to the view lifecycle, so the view model's link ends with the view
        // rather than with the fragment.
        viewModel.bind(this, lifecycleBinding(this.viewLifecycleOwner))
        val articleUi = args.articleUi
        val topic = args.topic
        val content = args.content

        // The cast throws ClassCastException if the content argument is not a VideoContent.
        videoInput = VideoInput(
            article = articleUi,
            topic = topic,
            input = content as VideoContent
        )

        setupBackHandler(activity, lifecycle) {
            handleBackPressed()
        }
    }

    fun setupBackHandler(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        disposables.register(activity, lifecycle, onBackPressed)
    }

    /**
     * Empty leaves things as they are; Content registers the license key first and then emits Load
     * with the video input and the template URL string.
     */
    override fun handleModel(model: ImageRatioResolver.Model) = when (model) {
        ImageRatioResolver.Model.Empty -> Unit
        is ImageRatioResolver.Model.Content -> {
            PlayerLicense().register(requireActivity(), model.licenseKey)
            emitEvent(
                JwPlayerEvent.Load(
                    input = videoInput,
                    getString(R.string.jw_content_template_url)
                )
            )
        }
    }

    /**
     * Translates each view model side effect into a UI action; Play is the only one that creates
     * the player.
     */
    fun handleSideEffect(sideEffect: ImageRatioResolver.SideEffect) = when (sideEffect) {
        ImageRatioResolver.SideEffect.Loading -> showLoading()
        ImageRatioResolver.SideEffect.Completed -> onPlaybackComplete()
        ImageRatioResolver.SideEffect.Milestones -> seekToMilestones()
        is ImageRatioResolver.SideEffect.Play -> setupPlayer(sideEffect.playerConfig)
        ImageRatioResolver.SideEffect.Back -> navigateBack()
    }

    override fun subscribe(observer: Observer<JwPlayerEvent>): Subscription =
        eventSubject.subscribe(observer)

    fun emitEvent(event: JwPlayerEvent) =
        eventSubject.onNext(event)

    /**
     * The same fragment is added for eight event types; onDestroy removes these same eight, so the
     * two lists must stay in step.
     */
    private fun registerPlayerListeners(jwPlayer: VideoPlayer?) {
        jwPlayer?.run {
            addListener(EventType.READY, this@JwPlayerFragment)
            addListener(EventType.EXTERNAL_METADATA, this@JwPlayerFragment)
            addListener(EventType.PLAY, this@JwPlayerFragment)
            addListener(EventType.PAUSE, this@JwPlayerFragment)
            addListener(EventType.COMPLETE, this@JwPlayerFragment)
            addListener(EventType.ERROR, this@JwPlayerFragment)
            addListener(EventType.BUFFER, this@JwPlayerFragment)
            addListener(EventType.TIME, this@JwPlayerFragment)
        }
    }

    override fun onMetadata(event: MetadataEvent) = emitEvent(
        JwPlayerEvent.Metadata(event.metadata)
    )

    override fun onPause(event: PauseEvent) = emitEvent(JwPlayerEvent.Pause)

    override fun onComplete(event: CompleteEvent) = emitEvent(JwPlayerEvent.Complete)

    override fun onPlay(event: PlayEvent) {
        emitEvent(JwPlayerEvent.Play)
        // Pairs with the increment in onPlaybackComplete, so a test waiting on the idling resource
        // goes idle once playback starts.
        videoIdlingResource.decrement()
    }

    override fun onBuffer(event: BufferEvent) {
        showLoading()
        emitEvent(JwPlayerEvent.Buffer)
    }

    override fun onTime(event: TimeEvent) = emitEvent(
        JwPlayerEvent.Time(event.data.value)
    )

    override fun onStart() {
        super.onStart()
        // Emitted on every start, including each return from the background.
        emitEvent(JwPlayerEvent.Start)
    }

    /**
     * Releases the screen handler, detaches the listeners and restores the default status bar
     * colour and light or dark style for the current night mode, all before super.onDestroy while
     * the activity is still reachable.
     */
    override fun onDestroy() {
        keepScreenOnHandler?.release()
        jwPlayer?.run {
            removeListener(EventType.READY, this@JwPlayerFragment)
            removeListener(EventType.EXTERNAL_METADATA, this@JwPlayerFragment)
            removeListener(EventType.PLAY, this@JwPlayerFragment)
            removeListener(EventType.PAUSE, this@JwPlayerFragment)
            removeListener(EventType.COMPLETE, this@JwPlayerFragment)
            removeListener(EventType.ERROR, this@JwPlayerFragment)
            removeListener(EventType.BUFFER, this@JwPlayerFragment)
            removeListener(EventType.TIME, this@JwPlayerFragment)
        }
        ActionBarStyler.setStatusBarColor(requireActivity(), ActionBarStyler.StatusBarColor.Default(requireActivity()).color
        )
        ActionBarStyler.setLightStatusBar(
            requireActivity().window, !requireActivity().isNightMode()
        )
        super.onDestroy()
    }

    /**
     * Player setup, handler creation and listener registration all happen in the callback; until
     * it runs jwPlayer stays null.
     */
    private fun setupPlayer(playerConfig: PlayerConfig) =
        binding.playerView.getPlayerAsync(requireActivity(), viewLifecycleOwner) { player ->
            player.setup(playerConfig)
            this.jwPlayer = player
            keepScreenOnHandler = KeepScreenOnHandler(this.jwPlayer, requireActivity().window)
            registerPlayerListeners(this.jwPlayer)
        }

    /**
     * Example: a 200 s video at 25 gives (200 / 100) * 25 = 50.0 s.
     */
    private fun calculateMilestone(videoDuration: Double, milestonePercentage: Int) =
        (videoDuration / 100) * milestonePercentage

    private fun createExternalMetadata(videoDuration: Int, milestonePercentage: Int) =
        calculateMilestone(videoDuration.toDouble(), milestonePercentage).let {
            // The percentage and the computed time, passed twice, make up each marker.
            ExternalMetadata(milestonePercentage, it, it)
        }

    /**
     * Marks 25, 50, 75 and 95 percent of the duration; for a 120 s video the markers fall at 30,
     * 60, 90 and 114 s. Does nothing if the player is not set up yet.
     */
    private fun seekToMilestones() {
        val videoDuration = videoInput.input.duration

        jwPlayer?.setExternalMetadata(
            listOf(
                createExternalMetadata(videoDuration, 25),
                createExternalMetadata(videoDuration, 50),
                createExternalMetadata(videoDuration, 75),
                createExternalMetadata(videoDuration, 95)
            )
        )
    }

    /**
     * Reverses showLoading and increments the idling resource that onPlay decrements, so each
     * completion followed by a new play keeps the count balanced.
     */
    private fun onPlaybackComplete() {
        videoIdlingResource.increment()
        binding.loadingIndicator.start()
        binding.playerView.visibility = View.INVISIBLE
    }

    companion object
}
