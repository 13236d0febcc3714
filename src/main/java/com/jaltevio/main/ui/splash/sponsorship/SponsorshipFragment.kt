/*
 * Shows a sponsorship splash screen in Compose, built from image bytes the view model supplies,
 * and returns control to the splash activity once the screen reports completion. The view model is
 * built lazily from this fragment's own store through the supplier classes, so it exists only
 * after first use. Back presses finish the host activity, and the action bar style is toggled
 * between resume and stop.
 */
package com.jaltevio.main.ui.splash.sponsorship

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle

import com.solrodor.news.ui.splash.SplashActivity

import ot.DisposableBag

import yt.ActionBarStyler

class SponsorshipFragment : BaseFragment() {
    // View model scoped to this fragment's own ViewModelStore
    private val viewModel: ConfigRepository by lazy(LazyThreadSafetyMode.NONE, OwnerSupplier { this }).let { owner ->
        createViewModelLazy(
            ConfigRepository::class,
            ViewModelStoreSupplier(owner),
            CreationExtrasSupplier(null, owner),
            FactorySupplier(
                fragment = this,
                owner = owner
            )
        )
    }

    private val backPressHandler = DisposableBag()

    companion object {
        private fun finishHostActivity(fragment: SponsorshipFragment) {
            fragment.requireActivity().finish()
        }
    }

    private fun completeSplash() {
        // Guards against the completion callback arriving after the fragment is detached, when
        // requireActivity would throw.
        if (!isAdded || activity == null) {
            return
        }
        viewModel.onSponsorshipCompleted()
        (requireActivity() as SplashActivity).onSponsorshipFinished()
    }

    fun registerBackCallback(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        backPressHandler.registerOnBackPressed(fragmentActivity, lifecycle, onBackPressed)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.c_2.b)
        registerBackCallback(activity, requireActivity().lifecycle) {
            finishHostActivity(this@SponsorshipFragment)
        }
        // The image is decoded each time the view is created; null bytes leave the bitmap null for
        // the screen.
        val bitmap =
            viewModel
                .imageBytes()
                ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        setContent {
            SponsorshipScreen(bitmap) { completeSplash() }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first flag is true here and false in onStop, so the two calls bracket the period
        // while the fragment is shown.
        ActionBarStyler.applyStyle(requireActivity(), true, true)
    }

    override fun onStop() {
        super.onStop()
        ActionBarStyler.applyStyle(requireActivity(), false, true)
    }
}
