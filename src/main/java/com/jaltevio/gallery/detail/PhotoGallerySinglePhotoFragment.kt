/*
 * Shows one image from the navigation arguments with an optional description overlay that fades in
 * and then, after a delay, fades out again. The fade runs when the fragment starts, when insets
 * become visible, and when the image is single-tapped, but only if the description is non-empty;
 * stopping the fragment ends any running fade. onCreate darkens the status bar and onDestroy
 * restores the default colour and icon contrast. The close button and the back press both navigate
 * up.
 */
package com.jaltevio.gallery.detail

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Insets
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.jaltevio.gallery.R
import com.jaltevio.gallery.databinding.FragmentPhotoGallerySinglePhotoBinding
import designsystem.ColorToken
import designsystem.DisposableBag
import designsystem.InsetsAwareFragment
import java.util.concurrent.TimeUnit
import systembars.SystemBarsController
import theme.isDarkMode
import viewbinding.viewBinding

class PhotoGallerySinglePhotoFragment : InsetsAwareFragment(R.layout.fragment_photo_gallery_single_photo) {
    private val args: PhotoGallerySinglePhotoFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentPhotoGallerySinglePhotoBinding::bind)
    /**
     * Holds the back-press callback added in onViewCreated, tied to the fragment lifecycle passed
     * in.
     */
    private val backHandler = DisposableBag()

    /**
     * Lazy, so binding is read only on first use, after the view exists; the fade-in lasts 500 ms.
     */
    private val fadeInAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(binding.tvPhotoDescription, "alpha", 0f, 1f).apply { duration = 500 }
    }

    /**
     * Started together with fadeInAnimator, so with a 2000 ms delay the text fades in over 0.5 s,
     * stays fully shown until 2 s, then fades out over 1 s and is hidden at 3 s.
     */
    private val fadeOutAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(binding.tvPhotoDescription, "alpha", 1f, 0f).apply {
            duration = 1000
            startDelay = HIDE_DELAY_MS
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupContent() {
        val content = args.imageContent

        Glide.with(binding.ivPhoto.context)
            .load(content.imageUrl)
            .o()
            .into(binding.ivPhoto)

        // The listener returns false when there is no description, so the tap is left unconsumed.
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // A tap only replays the description fade when there is a description to show
                return hasDescription.also { if (it) startAnimators() }
            }
        })

        binding.ivPhoto.setOnTouchListener { _, motionEvent -> gestureDetector.onTouchEvent(motionEvent) }

        // An empty description hides the view entirely with GONE, not only through alpha.
        binding.tvPhotoDescription.visibility = if (hasDescription) View.VISIBLE else View.GONE
        binding.tvPhotoDescription.text = content.description
        // The lazy animators live as long as the fragment, so they are pointed at the current
        // view's TextView after each view creation.
        fadeInAnimator.target = binding.tvPhotoDescription
        fadeOutAnimator.target = binding.tvPhotoDescription
        binding.ibClose.setOnClickListener { findNavController().navigateUp() }
    }

    private val hasDescription
        get() = args.imageContent.description.isNotEmpty()

    /**
     * The isRunning guards avoid restarting a fade already in progress; a fade-out still inside
     * its start delay does not count as running, so a tap then starts the delay again.
     */
    private fun startAnimators() {
        if (!fadeInAnimator.isRunning) fadeInAnimator.start()
        if (!fadeOutAnimator.isRunning) fadeOutAnimator.start()
    }

    /**
     * end() rather than cancel() jumps each running animator to its final alpha value.
     */
    private fun stopAnimators() {
        if (fadeInAnimator.isRunning) fadeInAnimator.end()
        if (fadeOutAnimator.isRunning) fadeOutAnimator.end()
    }

    override fun onInsetsChanged(isVisible: Boolean, insets: Insets) {
        // Replays the fade when the system bars' insets become visible.
        if (isVisible && hasDescription) {
            startAnimators()
        }
    }

    fun registerBackHandler(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        backHandler.addBackPressedCallback(fragmentActivity, lifecycle, onBackPressed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Light status-bar icons are turned off to match the tertiary fill colour.
        SystemBarsController.setStatusBarColor(requireActivity(), ColorToken.TertiaryLayer_Fill)
        SystemBarsController.setLightStatusBars(requireActivity().window, false)
    }

    override fun onDestroy() {
        // Undoes onCreate; light icons are used again unless the app is in dark mode.
        SystemBarsController.setStatusBarColor(
            requireActivity(),
            SystemBarsController.Colors.Default(requireActivity()).statusBarColor()
        )
        SystemBarsController.setLightStatusBars(requireActivity().window, !isDarkMode(requireActivity()))
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (hasDescription) startAnimators()
    }

    override fun onStop() {
        // Mirrors onStart so no fade keeps running while the fragment is stopped.
        if (hasDescription) stopAnimators()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupContent()

        // Back behaves the same as the close button.
        registerBackHandler(activity, lifecycle) {
            findNavController().navigateUp()
        }
    }

    companion object {
        private val HIDE_DELAY_MS = TimeUnit.SECONDS.toMillis(2)
    }
}
