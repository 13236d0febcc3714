/*
 * Hosts an embedded YouTube player for the video named by the navigation arguments and connects it
 * to an MVI view model. Player and fullscreen callbacks become YoutubeEvent values pushed into an
 * EventSubject that subscribe exposes, and the view model drives the UI back through render with
 * YoutubeState. onCreate applies a fullscreen bar style and raises an idling counter that the
 * Loaded state lowers again. onViewCreated initializes the player manually before binding the view
 * model, and onDestroyView restores the default styling and detaches the lifecycle observer and
 * the listeners it registered.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.video.R
import com.jaltevio.video.databinding.FragmentYoutubeVideoBinding
import com.jaltevio.video.youtube.YoutubeContract.YoutubeState
import idling.VideoIdlingResource
import javax.inject.Inject
import lifecycleevents.LifecycleEventSource
import mvi.EventSource
import mvi.ModelConsumer
import observers.Observer
import observers.Subscription
import styling.ActionBarStyler
import subjects.EventSubject
import theme.isDark
import ui.hide
import ui.show
import viewbinding.viewBinding

internal class YoutubeFragment : BaseFragment(R.layout.fragment_youtube_video), ModelConsumer<YoutubeState>,
    EventSource {

    /**
     * Must be injected before onCreate runs, since onCreate calls increment on it.
     */
    @Inject
    lateinit var videoIdlingResource: VideoIdlingResource
    private val args: YoutubeFragmentArgs by navArgs()

    private val viewModel: YoutubeViewModel by viewModels()
    private val eventSubject = EventSubject<YoutubeEvent>()

    private val binding by viewBinding { FragmentYoutubeVideoBinding.bind(it) }

    /**
     * Lazy, so the arguments are first read when the player becomes ready; the cast throws
     * ClassCastException if the content is not a VideoContent.
     */
    private val videoId: String by lazy { (args.content as VideoContent).videoId }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFullscreenStyle()
        // Paired with the decrement in render's Loaded branch; until Loaded is rendered the
        // counter stays raised.
        videoIdlingResource.increment()
    }

    override fun render(model: YoutubeState) {
        when (model) {
            YoutubeState.Loading -> {
                binding.loadingView.show()
                binding.youtubeWebView.hide()
                // Loading also hides the fullscreen container, but Loaded does not reveal it; only
                // onEnterFullscreen makes it visible.
                binding.fullScreenViewContainer.hide()
            }
            YoutubeState.Loaded -> {
                binding.loadingView.hide()
                binding.youtubeWebView.show()
                videoIdlingResource.decrement()
            }
        }
    }

    fun postEvent(event: YoutubeEvent) {
        eventSubject.onNext(event)
    }

    override fun subscribe(observer: Observer): Subscription {
        return eventSubject.subscribe(observer)
    }

    override fun onDestroyView() {
        // Undoes the fullscreen style applied in onCreate.
        ActionBarStyler.restoreStyle(
            requireActivity(),
            ActionBarStyler.Style.Default(requireActivity()).build(),
        )
        // Status-bar icons turn light only when the activity theme is not dark.
        ActionBarStyler.setLightStatusBar(requireActivity().window, !requireActivity().isDark())
        val youTubeView = binding.youtubeWebView
        // The player view was registered on the fragment's lifecycle, which outlives the view, so
        // without this the fragment lifecycle would keep notifying a destroyed view.
        lifecycle.removeObserver(youTubeView)
        youTubeView.apply {
            // The same listener instances registered in onViewCreated are passed here.
            k(playerListener)
            i(fullscreenListener)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // disable auto initialisation to manually configure player options
        binding.youtubeWebView.apply {
            enableAutomaticInitialization = false
            c(fullscreenListener)
            val playerOptions = IFramePlayerOptions.Builder()
                .d(1)
                .e(1)
                .build()
            // playerListener is declared below, but property initializers run at construction, so
            // it is already set when onViewCreated executes.
            initialize(playerListener, playerOptions)
            lifecycle.addObserver(this)
        }

        // Bound to the view lifecycle, so lifecycle events stop when the view is destroyed.
        viewModel.bind(this, LifecycleEventSource.create(viewLifecycleOwner))
    }

    private val playerListener = object : YoutubePlayerListener {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            // PlayerReady is posted before cueing and VideoCued after, so observers see them in
            // that order.
            postEvent(YoutubeEvent.PlayerReady)
            youTubePlayer.run {
                a()
                // The first read of videoId happens here.
                c(videoId, 0f)
                postEvent(YoutubeEvent.VideoCued)
            }
        }

        override fun onVideoEnd() {
            postEvent(YoutubeEvent.VideoEnded)
        }

        override fun onError(errorCode: String) {
            postEvent(YoutubeEvent.PlayerError(errorCode))
        }

        override fun onProgress(percent: Int) {
            postEvent(YoutubeEvent.Progress(percent))
        }

        override fun onDuration(videoDuration: Int) {
            postEvent(YoutubeEvent.Duration(videoDuration))
        }
    }

    private val fullscreenListener = object : FullscreenListener {
        override fun onExitFullscreen() {
            binding.apply {
                youtubeWebView.visibility = View.VISIBLE
                fullScreenViewContainer.apply {
                    visibility = View.GONE
                    // Removing the fullscreen view on exit lets it be added again later; addView
                    // rejects a child that still has a parent.
                    removeAllViews()
                }
            }
        }

        // exitFullscreen goes unused; leaving fullscreen is handled in onExitFullscreen.
        @Suppress("UNUSED_PARAMETER")
        override fun onEnterFullscreen(
            fullscreenView: View,
            exitFullscreen: () -> Unit,
        ) {
            binding.apply {
                youtubeWebView.visibility = View.GONE
                fullScreenViewContainer.apply {
                    visibility = View.VISIBLE
                    addView(fullscreenView)
                }
            }
        }
    }

    /**
     * Runs from onCreate, when the fragment is already attached, so requireActivity succeeds.
     */
    private fun applyFullscreenStyle() {
        ActionBarStyler.applyStyle(
            requireActivity(),
            ActionBarStyler.Style.Fullscreen(R.color.TertiaryLayer_Fill, true),
        )
    }
}
