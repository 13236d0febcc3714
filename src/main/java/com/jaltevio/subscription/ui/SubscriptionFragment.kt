/*
 * Shows a subscription screen with an auto-advancing carousel of entitlement pages, and switches
 * between the offerings and an error panel according to purchase status. onViewCreated starts two
 * coroutines that collect the subscription view model's page state and the purchase view model's
 * status while the view is at least started. Each page state rebuilds the carousel adapter and its
 * tab indicator, and is stored so the auto-scroll step knows the page count. A main-looper handler
 * drives auto-scroll; every page selection restarts its timer, and onDestroyView clears it. A
 * completed purchase navigates to the purchase-complete destination.
 */
package com.jaltevio.subscription.ui

import analytics.AnalyticsTracker
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.subscription.R
import com.jaltevio.subscription.databinding.FragmentSubscriptionBinding
import com.jaltevio.subscription.ui.view.SubscriptionUiState
import com.revenuecat.purchases.PurchasesError
import com.jaltevio.shared.FlavorConfig
import dagger.hilt.android.AndroidEntryPoint
import destinations.Destination
import entitlements.EntitlementItem
import entitlements.EntitlementsAdapter
import errors.mapPurchaseError
import fragments.setupFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.navigateTo
import purchase.PurchaseViewModel
import styling.ActionBarStyler
import utils.hide
import utils.show
import viewbinding.viewBinding

@AndroidEntryPoint
class SubscriptionFragment :
    Fragment(R.layout.fragment_subscription) {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var flavorConfig: FlavorConfig

    private val subscriptionViewModel: SubscriptionViewModel by viewModels()
    private val purchaseViewModel: PurchaseViewModel by viewModels()
    private val binding by viewBinding(FragmentSubscriptionBinding::bind)
    private val navArgs: SubscriptionArgs by navArgs()
    /**
     * Holds an empty UiState until the first emission; autoScrollPage reads its page count, so it
     * must match the adapter currently set.
     */
    private var currentState = UiState()
    /**
     * Bound to the main looper so the auto-scroll runnable runs on the UI thread, where the
     * ViewPager2 may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoScrollRunnable = Runnable { autoScrollPage() }

    init {
        setupFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPurchaseListener()

        with(binding) {
            subscriptionbackButton.setOnClickListener(::onBackClick)
            subscriptionviewPager.setTrigger(navArgs.trigger)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarted when it starts again, so
            // no state is applied to a stopped view.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscriptionViewModel.viewState.collect {
                    onStateChange(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchaseViewModel.subscriptionUiStateFlow.collect {
                    onSubscriptionViewStateChanges(it)
                }
            }
        }

        analyticsTracker.track(TopicIdlingResource.createScreenViewEvent(navArgs.trigger))
        binding.groupOfferings.show()
        disableViewPagerNestedScrolling()
    }

    // Advances the carousel, wrapping back to the first page after the last one.
    private fun autoScrollPage() {
        val viewPager: ViewPager2 = binding.vpEntitlements
        val currentItem = viewPager.currentItem
        // This is the last index, not the size; with three pages it is 2, so page 2 wraps to 0 and
        // pages 0 and 1 advance by one.
        val itemCount = currentState.pages.lastIndex

        val nextItem = if (currentItem < itemCount) currentItem + 1 else 0
        viewPager.setCurrentItem(nextItem)
    }

    private fun disableViewPagerNestedScrolling() {
        val viewPager: ViewPager2 = binding.vpEntitlements
        // ViewPager2's first child is its internal RecyclerView; if the cast fails, rv is null and
        // nothing changes.
        val recyclerView = viewPager[0]
        val rv = recyclerView as? RecyclerView

        rv?.setNestedScrollingEnabled(false)
    }

    // Falls back to the first page when no page matches the trigger.
    private fun findTriggerIndex(
        pages: List<EntitlementItem>,
        trigger: String?,
    ) = pages
        .indexOfFirst { it.triggerKey == trigger }
        .takeIf { triggerIndex -> triggerIndex > 0 }
        ?: 0

    private fun showError(error: PurchasesError) {
        val errorBinding = mapPurchaseError(error.code, resources)

        with(binding.error) {
            errorText.text = errorBinding.message
            btnErrorClose.setOnClickListener { onErrorCloseClick(it) }
        }

        // Scrolls the container back to its origin so the error panel starts at the top.
        binding.doNotMissOutContainer.scrollTo(0, 0)
    }

    private fun onErrorCloseClick(view: View) {
        binding.subscriptionviewPager.reset()
        findNavController().f0()
    }

    private fun navigateAwayFromSubscription() {
        findNavController().f0()
        binding.subscriptionviewPager.reset()
        findNavController().navigateTo(Destination.PurchaseComplete)
    }

    private fun onStateChange(state: UiState) {
        currentState = state

        binding.subscriptionviewPager.bindEntitlements(
            subscriptionViewModel.mapEntitlements(state.pages),
        )

        val viewPager: ViewPager2 = binding.vpEntitlements
        // Each emission gets a fresh adapter built from the new pages and the configured flavor.
        viewPager.adapter = EntitlementsAdapter(state.pages, flavorConfig.flavor)
        viewPager.clipChildren = false
        viewPager.clipToPadding = false
        viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Dropping the pending run first keeps a single countdown, so any selection,
                    // manual or automatic, restarts the 5-second wait; the selection made by
                    // autoScrollPage itself schedules the next step, which keeps the loop going.
                    handler.removeCallbacks(autoScrollRunnable)
                    handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY)
                }
            },
        )

        // Deferred to a later main-thread message, so the initial page is chosen after the adapter
        // and indicator set up below are in place.
        viewPager.post { setInitialPage(viewPager, state) }

        // The empty configuration lambda leaves the tabs without text; attach makes one tab per
        // page, so the tabs only mark the current page.
        TabLayoutMediator(
            binding.carouselIndicator,
            viewPager,
        ) { _, _ ->
        }.attach()
    }

    private fun setInitialPage(pager: ViewPager2, state: UiState) {
        val initialPageIndex = findTriggerIndex(state.pages, navArgs.trigger.key)
        pager.setCurrentItem(initialPageIndex)
    }

    private fun onSubscriptionViewStateChanges(subsState: SubscriptionUiState) {
        when (subsState.status) {
            is SubscriptionUiState.Status.Completed -> {
                navigateAwayFromSubscription()
            }

            is SubscriptionUiState.Status.Error -> {
                // An error hides the offerings and shows the error panel; the message and close
                // button are filled in only when an error object is present.
                binding.groupOfferings.hide()
                binding.error.root.show()
                val error = (subsState.status as SubscriptionUiState.Status.Error).error
                if (error != null) {
                    showError(error)
                }
            }

            else -> {
                // Any other status brings the offerings back and hides the error panel.
                binding.groupOfferings.show()
                binding.error.root.hide()
            }
        }
    }

    private fun onBackClick(view: View?) {
        findNavController().f0()
    }

    private fun setupPurchaseListener() {
        // Applies the subscription action-bar style to the host activity.
        ActionBarStyler.applyStyle(
            requireActivity(),
            ActionBarStyler.Style.Subscription(requireActivity()),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the pending auto-scroll, because the runnable reads the binding, which is
        // unavailable once the view is destroyed.
        handler.removeCallbacks(autoScrollRunnable)
        handler.removeMessages(0)
    }

    override fun onResume() {
        super.onResume()

        // Full-screen mode is enabled on each resume and disabled again in onStop, so it only
        // applies while this screen is visible.
        ActionBarStyler.setFullScreen(
            requireActivity(),
            true,
            false,
        )
    }

    override fun onStop() {
        super.onStop()

        ActionBarStyler.setFullScreen(
            requireActivity(),
            false,
            false,
        )
    }

    companion object {
        /**
         * Delay in milliseconds between carousel advances, counted from the most recent page
         * selection.
         */
        private const val AUTO_SCROLL_DELAY = 5000L
    }
}
