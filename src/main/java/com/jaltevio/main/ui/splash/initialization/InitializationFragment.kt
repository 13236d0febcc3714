/*
 * Drives the splash initialization screen from view-model states and sends user actions back as
 * events. In onViewCreated the view model is attached to this fragment with the view lifecycle.
 * States then arrive through consume, and events leave through eventSubject to observers that
 * called subscribe. Loading and Error switch errorView's displayed state. Ready either opens
 * sponsorship, animates the logo into the onboarding welcome view, or hands off to the host
 * activity. Effects from handleSideEffect either finish the activity or navigate home.
 */
package com.jaltevio.main.ui.splash.initialization

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.jaltevio.main.R
import com.jaltevio.main.databinding.FragmentInitializationBinding
import com.solrodor.news.ui.splash.SplashActivity
import design.DisposableBag
import design.ThemeAttributes
import lifecycles.LifecycleBinder
import logging.Logger
import mvi.EventSource
import mvi.ModelConsumer
import observers.EventObserver
import observers.Subscription
import onboarding.OnboardingData
import subjects.EventSubject
import subjects.EventSubjects
import theme.ActionBarStyler
import utils.isFinishingOrDestroyed
import viewbinding.viewBinding

class InitializationFragment : BaseFragment(R.layout.fragment_initialization), ModelConsumer<InitializationContract.State>, EventSource {

    /**
     * The binding is tied to the view, so it is only usable between onViewCreated and the view's
     * destruction.
     */
    private val binding: FragmentInitializationBinding by viewBinding(FragmentInitializationBinding::bind)
    private val disposables = DisposableBag()
    private val viewModel: InitializationViewModel by viewModels()
    /**
     * Events pushed by sendEvent (Retry, Back) reach every observer registered through subscribe.
     */
    private val eventSubject: EventSubject<InitializationEvent> = EventSubjects.create()

    private fun navigateToSponsorship() = findNavController().navigate(InitializationFragmentDirections.actionToSponsorship())

    private fun navigateToNext() = findNavController().navigate(InitializationFragmentDirections.actionToHome())

    override fun subscribe(observer: EventObserver): Subscription = eventSubject.asSubscription(observer)

    private fun styleActionBar() =
        ActionBarStyler.setStyle(
            requireActivity(),
            ActionBarStyler.Style(
                ThemeAttributes.IconLayer_Fill,
                ActionBarStyler.getColor(
                    requireActivity(),
                    ThemeAttributes.BrandLayer_Foreground,
                )
            )
        )

    /**
     * A state that arrives while the activity is finishing or destroyed is logged and dropped, so
     * no view update or navigation runs on a dying activity.
     */
    override fun consume(model: InitializationContract.State) {
        if (requireActivity().isFinishingOrDestroyed()) {
            Logger.log(LOG_MESSAGE)
            return
        }

        when (model) {
            is InitializationContract.State.Ready -> {
                handleOnboardingState(model.onboard, model.shouldDisplaySponsorshipAd)
            }
            InitializationContract.State.Loading -> {
                binding.errorView.showState(CHILD_LOADING)
            }
            is InitializationContract.State.Error -> {
                Logger.error(model.error)
                binding.errorView.showState(CHILD_ERROR)
            }
        }
    }

    /**
     * The order of the branches sets priority: when both shouldDisplaySponsorshipAd and
     * shouldShowOnboarding are true, only sponsorship navigation runs. The content state is shown
     * first in every case.
     */
    private fun handleOnboardingState(onboardingData: OnboardingData, shouldDisplaySponsorshipAd: Boolean) {
        binding.errorView.showState(CHILD_CONTENT)
        when {
            shouldDisplaySponsorshipAd -> navigateToSponsorship()
            onboardingData.shouldShowOnboarding -> animateLogo(onboardingData)
            else -> openMainScreen()
        }
    }

    /**
     * The cast requires the host activity to be a SplashActivity; any other host throws
     * ClassCastException.
     */
    private fun openMainScreen() {
        (requireActivity() as SplashActivity).navigateToMain()
    }

    private fun animateLogo(onboardingData: OnboardingData) {
        // Moves the logo to where the onboarding animation shows it, shrinking it on the way
        val intermediatePosition = binding.welcomeView.animationY +
            ((binding.welcomeView.animationHeight / 2) + (binding.welcomeView.animationHeight / resources.getInteger(R.integer.onboarding_logo_position_coefficient)))
        // The target width is a fixed share of the welcome animation's size. For example, a height
        // of 400 with scaleByHeight gives 88, and a width of 300 without it gives 90.
        val decreasedSize = if (onboardingData.scaleByHeight) {
            (binding.welcomeView.animationHeight * 0.22).toInt()
        } else {
            (binding.welcomeView.animationWidth * 0.3).toInt()
        }

        binding.logoView.animate()
            .y(intermediatePosition.toFloat())
            .setUpdateListener {
                // Every frame assigns the same final width. Reassigning layoutParams requests a
                // new layout so the view picks up the change.
                binding.logoView.layoutParams = binding.logoView.layoutParams.apply {
                    width = decreasedSize
                }
            }
            .setDuration(ANIMATION_DURATION_IN_MS)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { showOnboarding(onboardingData) }
            .start()
    }

    /**
     * This only runs from the animation's end action, so the welcome text appears after the logo
     * has settled. A tap on the view then navigates home.
     */
    private fun showOnboarding(onboardingData: OnboardingData) {
        binding.welcomeView.setAppName(onboardingData.appName)
        binding.welcomeView.setIntroText(onboardingData.introText)
        binding.welcomeView.setOnClickListener { navigateToNext() }
        binding.welcomeView.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.attachView(this, LifecycleBinder.of(viewLifecycleOwner))
        styleActionBar()
        // Retry and back presses are not handled here; they become events for the view model to
        // act on.
        binding.errorView.setOnRefreshListener { sendEvent(InitializationEvent.Retry) }
        observeBackPress(activity, lifecycle) { sendEvent(InitializationEvent.Back) }
    }

    /**
     * Finish closes the whole host activity, not just this fragment.
     */
    fun handleSideEffect(sideEffect: InitializationContract.Effect) {
        when (sideEffect) {
            InitializationContract.Effect.Finish -> requireActivity().finish()
            InitializationContract.Effect.NavigateHome -> navigateToNext()
        }
    }

    fun sendEvent(event: InitializationEvent) {
        eventSubject.onNext(event)
    }

    /**
     * The callback is registered against the lifecycle passed in, which onViewCreated gives as the
     * fragment's own lifecycle rather than the view's.
     */
    fun observeBackPress(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        disposables.register(fragmentActivity, lifecycle, onBackPressed)
    }

    companion object {
        /**
         * These values are passed to errorView.showState to choose which of its states it
         * displays.
         */
        private const val CHILD_CONTENT = -1
        private const val CHILD_LOADING = 0
        private const val CHILD_ERROR = 1
        private const val ANIMATION_DURATION_IN_MS = 500L
        private const val LOG_MESSAGE = "Activity is null, finishing or being destroyed, so stop now."
    }
}
