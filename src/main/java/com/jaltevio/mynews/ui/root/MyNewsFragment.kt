package com.jaltevio.mynews.ui.root

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import binder.lifecycleBinder
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.mynews.R
import com.jaltevio.mynews.databinding.FragmentMynewsBinding
import com.jaltevio.mynews.ui.root.adapter.MyNewsChipAdapter
import com.jaltevio.mynews.ui.root.adapter.MyNewsChipClickEvent
import com.jaltevio.mynews.ui.root.adapter.model.MyNewsChipItem
import com.jaltevio.navigation.FlowNavigation
import com.jaltevio.navigation.ToFlowNavigatable
import com.jaltevio.navigation.R as NavigationR
import events.EventRelay
import kotlinx.coroutines.launch
import mvi.EventSource
import mvi.ModelConsumer
import reactive.EventObserver
import reactive.Subscription
import relay.EventSubject
import relay.eventSubject
import systembars.ActionBarStyler
import theme.isDarkTheme
import viewbinding.isViewAlive
import viewbinding.viewBinding

/**
 * Hosts the My News tab root. Owns the chip strip and the nested NavHost.
 * Dispatches user intents to MyNewsViewModel.
 * Notifies the ViewModel onResume via MyNewsViewModel.onResume()
 */
class MyNewsFragment :
    TopicIdlingResource(R.layout.fragment_mynews),
    ModelConsumer<MyNewsContract.State, MyNewsContract.SideEffect>,
    EventSource<MyNewsUserIntent> {

    private val disposables = EventRelay()

    private var chipAdapter: MyNewsChipAdapter? = null
    private lateinit var nestedNavController: NavController

    private val binding by viewBinding(FragmentMynewsBinding::bind)
    private val viewModel: MyNewsViewModel by viewModels()

    /** SELECTION LOGIC (decides which chip should start as selected on entry to My News)*/
    private var chipsPending = true

    private val userEventSubject: EventSubject<MyNewsUserIntent> = eventSubject()

    /**
     * Expects at least two chips, read by position: index 0 leaves the nested graph where it is
     * and index 1 opens Saved Articles. An empty or one-item list throws
     * IndexOutOfBoundsException. If neither is selected, first() throws when no chip is selected,
     * and the cast throws when the selected chip is not a Topic.
     */
    private fun applyDefaultChipSelection(chips: List<MyNewsChipItem>) {
        when {
            // STEP 1: HOME is selected, nothing to navigate to
            chips[0].isSelected -> Unit

            // Step 2: Redirect to Saved Articles if that chip is selected
            chips[1].isSelected -> navigateToSavedArticles()

            // STEP 3: otherwise open the first selected topic chip
            else -> navigateToTopic((chips.first { it.isSelected } as MyNewsChipItem.Topic).topic)
        }
    }

    //region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.observe(this, viewLifecycleOwner.lifecycleBinder())

        setupChipRecycler()

        val navHost = childFragmentManager.findFragmentById(R.id.frMyNewsNavHost) as NavHostFragment

        // nestedNavController is lateinit and set only here, so any navigation helper called
        // before this line throws UninitializedPropertyAccessException.
        nestedNavController = navHost.O0().also { controller ->
            val nestedNavGraph =
                controller.J().b(R.navigation.nested_mynews_flow)
            controller.setGraph(nestedNavGraph, Bundle.EMPTY)
        }

        setupSystemBars()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onStop() {
        super.onStop()
        // reapply the default selection on next entry.
        chipsPending = true
    }

    override fun onDestroyView() {
        // Don't touch binding if the fragment is frozen/destroyed
        // cleanly detach from live views
        if (isViewAlive) {
            binding.content.rvMyNewsChips.layoutManager = null
            binding.content.rvMyNewsChips.adapter = null
            binding.content.rvMyNewsChips.clearOnScrollListeners()
        }
        // drop the adapter so a new one is created for the next view
        chipAdapter = null

        super.onDestroyView()
    }

    //region Rendering
    override fun render(model: MyNewsContract.State) = renderState(model)

    private fun renderState(state: MyNewsContract.State) {
        updateChips(state.chips)

        // The default selection runs once per entry: on the first render after the flag is set,
        // and again after onStop. Later renders only update chips, so a chip the user picked is
        // not overridden. Chips are updated first so the adapter shows the selection before
        // navigating.
        if (chipsPending) {
            applyDefaultChipSelection(state.chips)
            chipsPending = false
        }
    }

    fun handleSideEffect(sideEffect: MyNewsContract.SideEffect) {
        when (sideEffect) {
            // The host activity must implement ToFlowNavigatable, otherwise this cast throws
            // ClassCastException.
            MyNewsContract.SideEffect.Dismiss -> {
                (requireActivity() as ToFlowNavigatable)
                    .navigateTo(FlowNavigation.Close)
            }
            MyNewsContract.SideEffect.SignIn -> navigateToSignIn(SsoEventOrigin.Edit(Trigger.Edit))
            is MyNewsContract.SideEffect.AccountCreated -> navigateToAccountCreated(sideEffect.email)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateChips(chips: List<MyNewsChipItem>) {
        // With no view there is no adapter, so the state is ignored here; the next render after a
        // new view fills the chips.
        val adapter = chipAdapter ?: return

        if (adapter.items.isEmpty()) {
            // toMutableList() copies the state list, so later adapter edits never change the
            // state's own list.
            adapter.items = chips.toMutableList()
            // first fill: there is nothing to diff against yet
            adapter.notifyDataSetChanged()
        } else {
            // otherwise let the adapter update its items
            adapter.updateItems(chips)
        }
    }

    private fun navigateToSignIn(eventOrigin: SsoEventOrigin) {
        navigateToFlow(FlowNavigation.Auth(eventOrigin = eventOrigin))
    }

    private fun navigateToAccountCreated(email: String) {
        navigateToFlow(
            FlowNavigation.Auth(
                eventOrigin = SsoEventOrigin.Edit(Trigger.Edit),
                entry = AuthEntry.AccountCreated(email),
            ),
        )
    }

    private fun navigateToStartDestination() {
        // pop the nested back stack back to the destination taken from its graph
        nestedNavController.popBackStack(
            nestedNavController.H().O(),
            inclusive = false,
        )
    }

    private fun navigateToSavedArticles() {
        nestedNavController.navigate(
            resId = NavigationR.id.savedArticlesFlow,
            args = null,
            navOptions = navOptions {
                // Pops the stack up to an existing Saved Articles entry before navigating, so
                // repeated taps do not keep stacking it.
                popUpTo(NavigationR.id.savedArticlesFlow) {
                    c(false)
                }
                e(true)
            },
        )
    }

    //region Navigation
    private fun navigateToTopic(topicKey: String) {
        // push the topic key into the topic destination
        val args = Bundle().apply {
            // These keys must match the ones the topic destination reads; both flags are always
            // false from this screen.
            putString(
                /* key = */ "TOPIC_KEY",
                /* value = */ topicKey,
            )
            putBoolean(
                /* key = */ "IS_FIRST_TOPIC",
                /* value = */ false,
            )
            putBoolean(
                "IS_SUBSCRIPTION_REQUIRED",
                false,
            )
        }
        nestedNavController.navigate(
            resId = R.id.mynewsTopicFragment,
            args = args,
            navOptions = navOptions {
                // Same popUpTo on the topic destination, so switching topics does not grow the
                // nested back stack.
                popUpTo(R.id.mynewsTopicFragment) {
                    c(false)
                }
                e(true)
            },
        )
    }

    //region Click listeners
    private fun setupClickListeners() {
        // Tied to the view lifecycle, so collection stops with the view and a new collector starts
        // for the next one. If chipAdapter were null here, ?.collect would be skipped and the
        // coroutine would end at once.
        viewLifecycleOwner.lifecycleScope.launch {
            // when a chip is selected:
            chipAdapter?.clickEvents?.collect { event ->
                when (event) {
                    is MyNewsChipClickEvent.Clicked -> {
                        // select that chip
                        chipAdapter?.select(event.item)
                        // then refresh the recyclerView
                        chipAdapter?.refreshSelection(binding.content.rvMyNewsChips)

                        // The selection is updated before the intent and navigation, so the strip
                        // reflects the tap even if navigation fails.
                        when (event.item) {
                            is MyNewsChipItem.Home -> {
                                sendUserIntent(MyNewsUserIntent.HomeSelected)
                                // Home pops back to the graph's start rather than pushing a new
                                // destination.
                                navigateToStartDestination()
                            }
                            is MyNewsChipItem.Saved -> {
                                sendUserIntent(MyNewsUserIntent.SavedSelected)
                                navigateToSavedArticles()
                            }
                            is MyNewsChipItem.Topic -> {
                                sendUserIntent(
                                    MyNewsUserIntent.TopicSelected(topic = (event.item as MyNewsChipItem.Topic).topic),
                                )
                                navigateToTopic((event.item as MyNewsChipItem.Topic).topic)
                            }
                        }
                    }
                }
            }
        }
        binding.content.viewAll.setOnClickListener {
            sendUserIntent(MyNewsUserIntent.ViewAllClicked)
        }
    }

    private fun setupChipRecycler() {
        val recyclerView = binding.content.rvMyNewsChips
        // reuse the adapter if one already exists
        if (chipAdapter == null) {
            // onDestroyView nulls chipAdapter, so each new view gets a fresh adapter here.
            chipAdapter = MyNewsChipAdapter()
        }
        recyclerView.adapter = chipAdapter
        // Must run after the adapter is assigned, since click collection reads chipAdapter.
        setupClickListeners()
    }

    //region System Bars
    private fun setupSystemBars() {
        // evaluates to an activity
        val activity = requireActivity()
        ActionBarStyler.setup(
            activity, ActionBarStyler.Config.ActivityHost(activity),
        )
        // true is passed for a light theme and false for a dark one.
        ActionBarStyler.setStatusBarStyle(requireActivity().window, !isDarkTheme(requireActivity()))
    }
//    endregion

    fun sendUserIntent(userIntent: MyNewsUserIntent) {
        userEventSubject.onNext(userIntent)
    }

    /**
     * Subscribes an observer to the user intents of this screen.
     */
    override fun subscribe(observer: EventObserver<in MyNewsUserIntent>): Subscription =
        userEventSubject.subscribe(observer)
}
