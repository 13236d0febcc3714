/*
 * Shows a Compose screen for notification settings and turns the view model's events into platform
 * actions. The fragment builds a ComposeView that renders MyNotificationsScreen with the view
 * model's items and the navigation args. While the view is started, it collects UI event lists
 * from the view model, performs each event, then reports it as handled. On back press it sends a
 * closed event, passes a non-zero scroll position to the activity's fragment manager as a fragment
 * result, and pops the back stack. Each onStart applies an action bar style chosen by the trigger.
 */
package com.jaltevio.mynotifications.ui.mynotifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.jaltevio.domain.model.MyNotificationsTrigger
import ct.AppEvent
import ct.AppEventBus
import javax.inject.Inject
import kotlinx.coroutines.launch
import ot.DisposableBag
import us.collectWithLifecycle
import vo.NotificationsManager
import yt.ActionBarStyler

class MyNotificationsFragment : TopicIdlingResource() {

    @Inject
    lateinit var notificationsManager: NotificationsManager

    /**
     * Runs from both the back-press registration and the screen's onBack callback. The closed
     * event is sent on a launched coroutine, so it may finish after the pop below.
     */
    private fun onBackPressed() {
        lifecycleScope.launch {
            AppEventBus.send(AppEvent.MyNotificationsClosed)
        }
        
        // Hand the scroll position back to the screen we return to
        if (args.scrollPosition != 0) {
            // A position of 0 sets no result. Any listener must use these exact request and bundle
            // key strings.
            requireActivity().supportFragmentManager.setFragmentResult(
                "myNotificationsScrollPositionRequest",
                bundleOf("myNotificationsScrollPosition" to args.scrollPosition),
            )
        }
        findNavController().popBackStack()
    }

    private val backPressHandler = DisposableBag()
    private val args by navArgs<MyNotificationsFragmentArgs>()
    private val uiViewModel by viewModels<MyNotificationsUiViewModel>()

    fun setupOnBackPressed(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        // Passes the activity, which may be null, and the given lifecycle to backPressHandler.
        backPressHandler.register(fragmentActivity, lifecycle, onBackPressed)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the fragment's lifecycle, not viewLifecycleOwner's, for the back-press
        // registration.
        setupOnBackPressed(activity, lifecycle, ::onBackPressed)

        // Events are delivered only while the view lifecycle is at least STARTED.
        uiViewModel.events().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiEvents)

        // Runs on every view creation, including returns from the back stack, each time with the
        // same initialState arg.
        uiViewModel.start(args.initialState)
    }

    private fun handleUiEvents(events: List<MyNotificationsUiEvent>) {
        events.forEach { uiEvent ->
            when (uiEvent.type) {
                UiEventType.RequestNotificationsPermission ->
                    requestNotificationsPermission()
                UiEventType.OpenNotificationsSystemSettings ->
                    openNotificationsSystemSettings()
            }
            // Every event is acknowledged after it is handled, whatever its type.
            uiViewModel.onEventHandled(uiEvent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // fragment is.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            MyNotificationsScreen(
                uiViewModel = uiViewModel,
                items = uiViewModel.items(),
                onBack = { onBackPressed() },
                onSettings = { uiViewModel.openSettings(requireActivity()) },
                trigger = args.trigger,
            )
        }
    }

    override fun onStart() {
        super.onStart()

        showNotificationsPrompt()
    }

    private fun openNotificationsSystemSettings() {
        val manager = notificationsManager
        // Returns quietly when detached, whereas requestNotificationsPermission throws through
        // requireActivity.
        val activity = activity ?: return
        manager.openSystemSettings(activity)
    }

    private fun requestNotificationsPermission() {
        notificationsManager.requestPermission(requireActivity())
    }

    private fun showNotificationsPrompt() {
        // For example, trigger SETTINGS yields Settings, and any other trigger value yields
        // Default.
        val style = when (args.trigger) {
            MyNotificationsTrigger.SETTINGS -> ActionBarStyler.Style.Settings(requireActivity())
            else -> ActionBarStyler.Style.Default(requireActivity())
        }
        ActionBarStyler.applyStyle(requireActivity(), style)
    }
}
