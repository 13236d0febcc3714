/*
 * Lists a gallery's images in a vertical RecyclerView and plugs into an MVI loop: the fragment
 * consumes PhotoGalleryFeature states and emits PhotoGalleryUiEvent values, bound to the view
 * model for the view's lifetime. An Initial state posts a LoadGallery event built from the
 * navigation arguments, a Loaded state pushes its items to the adapter, and a photo tap posts
 * PhotoClicked with the position. The OpenPhoto side effect navigates to the detail screen with
 * that position and the image array. The window is switched to edge-to-edge with a tinted status
 * bar in onViewCreated and restored in onDestroyView.
 */
package com.jaltevio.gallery.list

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import binder.binderLifecycle
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.R
import com.jaltevio.gallery.databinding.FragmentPhotoGalleryBinding
import designsystem.ColorToken
import eventstream.EventObserver
import eventstream.Subscription
import javax.inject.Inject
import mvi.EventSource
import mvi.ModelConsumer
import navigation.navigateSafely
import placeholder.PlaceholderProvider
import subject.EventSubject
import subject.createEventSubject
import systembars.SystemBarsController
import theme.isDarkMode
import viewbinding.viewBinding

class PhotoGalleryFragment : BasePhotoGalleryFragment(R.layout.fragment_photo_gallery), OnPhotoClickListener,
    ModelConsumer<PhotoGalleryFeature.State>, EventSource<PhotoGalleryUiEvent> {
    @Inject
    lateinit var placeholderProvider: PlaceholderProvider
    /**
     * Fans UI events from postEvent out to every observer that subscribes through subscribe.
     */
    private val eventSubject: EventSubject<PhotoGalleryUiEvent> = createEventSubject()
    /**
     * Assigned only in setupRecyclerView; showContent must not run before then or the lateinit
     * read throws.
     */
    private lateinit var photoGalleryAdapter: PhotoGalleryAdapter
    private val viewModel by viewModels<PhotoGalleryViewModel>()
    private val contentSource by navArgs<PhotoGalleryFragmentArgs>()
    private val binding by viewBinding(FragmentPhotoGalleryBinding::bind)
    /**
     * Lazy, so the activity must be attached on first access.
     */
    val activityWindow: Window by lazy { requireActivity().window }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSystemUi()
        // Uses the view lifecycle so the binding ends when the view is destroyed, not when the
        // fragment is.
        viewModel.bind(this, viewLifecycleOwner.binderLifecycle)
        setupRecyclerView(placeholderProvider)
    }

    /**
     * The clicked view is ignored; only the adapter position travels in the event.
     */
    override fun onPhotoClick(view: View, position: Int) {
        postEvent(PhotoGalleryUiEvent.PhotoClicked(position))
    }

    override fun subscribe(observer: EventObserver<PhotoGalleryUiEvent>): Subscription {
        return eventSubject.subscribe(observer)
    }

    override fun onDestroyView() {
        // Runs before super so the activity is still reachable while the bars are reset.
        restoreSystemUi()

        super.onDestroyView()
    }

    override fun handleState(model: PhotoGalleryFeature.State) {
        when (model) {
            // Loading needs no UI change; an Initial state starts the load using the content and
            // gallery ids from the navigation arguments.
            PhotoGalleryFeature.State.Loading -> Unit
            is PhotoGalleryFeature.State.Initial -> postEvent(
                PhotoGalleryUiEvent.LoadGallery(contentSource.contentId, contentSource.galleryId)
            )
            is PhotoGalleryFeature.State.Loaded -> showContent(model.items)
            is PhotoGalleryFeature.State.Error -> w50.a_2.d(model.throwable, "Could not load gallery content type from DB!")
        }
    }

    /**
     * Only OpenPhoto is handled, opening the detail screen at the tapped position.
     */
    fun handleSideEffect(sideEffect: PhotoGalleryFeature.SideEffect) {
        when (sideEffect) {
            is PhotoGalleryFeature.SideEffect.OpenPhoto -> navigateToDetail(sideEffect.position, sideEffect.images)
        }
    }

    private fun navigateToDetail(position: Int, imagesArray: Array<ImageContent>) {
        // An empty image array opens nothing, so the detail screen never receives an empty list.
        if (imagesArray.isEmpty()) return
        findNavController().navigateSafely(PhotoGalleryFragmentDirections.actionToPhotoDetail(position, imagesArray))
    }

    private fun restoreSystemUi() {
        SystemBarsController.setStatusBarColor(
            requireActivity(),
            SystemBarsController.Colors.Default(requireActivity()).statusBarColor()
        )
        // API 30 and newer use WindowCompat; older versions fall back to the deprecated visibility
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
        } else {
            // Keeping only LAYOUT_STABLE clears the hide-navigation and fullscreen layout flags
            // set by setupSystemUi.
            @Suppress("DEPRECATION")
            activityWindow.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        SystemBarsController.setLightStatusBars(activityWindow, !isDarkMode(requireActivity()))
    }

    private fun setupSystemUi() {
        SystemBarsController.setStatusBarColor(requireActivity(), ColorToken.TertiaryLayer_Fill)
        SystemBarsController.setLightStatusBars(activityWindow, false)
        // Lets content draw behind the system bars, the inverse of restoreSystemUi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        } else {
            @Suppress("DEPRECATION")
            activityWindow.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    private fun setupRecyclerView(placeholderProvider: PlaceholderProvider) {
        photoGalleryAdapter = PhotoGalleryAdapter(this, placeholderProvider)

        with(binding.rvPhotoGallery) {
            // A default LinearLayoutManager gives a vertical, single-column list.
            layoutManager = LinearLayoutManager(requireContext())
            adapter = photoGalleryAdapter
        }
    }

    private fun showContent(imageContentTypes: kotlin.collections.k_2<ImageContent>) {
        photoGalleryAdapter.updateItems(imageContentTypes)
    }

    /**
     * Public, so callers outside the fragment can inject UI events into the same stream as taps.
     */
    fun postEvent(event: PhotoGalleryUiEvent) {
        eventSubject.onNext(event)
    }
}
