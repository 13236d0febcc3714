/*
 * Shows a developer options screen and turns each user action into an Event sent through
 * eventSubject. The view model attaches in onViewCreated and receives those events by subscribing
 * through subscribe. It answers in two ways. accept renders DeveloperOptionsContract.State into
 * historyAdapter. handleSideEffect navigates, shares, opens links, shows the add-URL dialog or
 * shows a snackbar. Button clicks, adapter row callbacks and the dialog's add button all go
 * through dispatchEvent, so the history list is the only screen state held here.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentDeveloperOptionsBinding
import delegates.DisposableBag
import helpers.ActionBarStyler
import helpers.SnackbarHelper
import lifecycles.LifecycleAdapter
import com.solrodor.news.ui.link_dispatcher.LinkDispatcher
import navigation.NavigationHelper
import observable.EventObserver
import observable.EventSubscription
import subject.EventSubjectFactory
import viewbinding.viewBinding
import viewcontract.EventSource
import viewcontract.ModelConsumer

class DeveloperOptionsFragment :
    BaseFragment(R.layout.fragment_developer_options),
    HistoryAdapter.Listener,
    ModelConsumer,
    EventSource {
    /**
     * Every action this screen reports. The objects carry no data, while the data classes carry
     * the URL, and sometimes the title, of the history row or dialog input involved.
     */
    sealed class Event {
        data object RemoteConfigsClicked : Event()
        data object DbHealthClicked : Event()
        data object ShareChannelIdClicked : Event()
        data object AddTestUrlClicked : Event()
        data class TestUrlClicked(
            val url: String,
        ) : Event()
        data class RemoveTestUrlClicked(
            val url: String,
            val title: String,
        ) : Event()
        data class AddArticleHistory(
            val url: String,
            val title: String,
        ) : Event()
    }

    /**
     * Holds what setupToolbar registers; it is cleared with the view.
     */
    private val disposables = DisposableBag()

    /**
     * Resolved through the viewBinding delegate, so it is only usable while the fragment's view
     * exists.
     */
    private val binding by viewBinding(FragmentDeveloperOptionsBinding::bind)
    /**
     * Assigned only in onViewCreated, so renderState with a Loaded state before that assignment
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var historyAdapter: HistoryAdapter
    /**
     * Shared by dispatchEvent, which pushes events, and subscribe, which hands them to observers.
     */
    private val eventSubject = EventSubjectFactory.create<Event>()
    /**
     * Not assigned anywhere shown here, so it must be set before openUrl runs.
     */
    lateinit var linkDispatcherNavigatable: LinkDispatcher

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()

        // Uses viewLifecycleOwner rather than the fragment, so the attachment follows the view's
        // lifetime and is redone when the view is recreated.
        viewModel.attach(this, LifecycleAdapter.fromOwner(viewLifecycleOwner))
        setupFeedbackLinks()
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // Registering this fragment as listener routes row taps and removals back into
        // onTestUrlClicked and onRemoveTestUrl.
        historyAdapter = HistoryAdapter().also { it.setListener(this) }
        binding.historyRecyclerView.adapter = historyAdapter
        // activity can be null here and is passed unchanged, which is why setupToolbar takes a
        // nullable FragmentActivity.
        setupToolbar(
            activity,
            viewLifecycleOwner.lifecycle,
            binding.toolbarLayout.toolbarTitle,
            getString(R.string.developer_options_title),
            binding.toolbarLayout.toolbarIcon,
            onBackPressed = { navigateBack(this) }
        )
    }

    override fun onDestroyView() {
        // Cleared before super so the toolbar registrations are released while the view still
        // exists.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Created lazily on first access, so declaring it after onViewCreated is fine, and it is
     * scoped to the fragment, so it outlives view recreation.
     */
    private val viewModel: DeveloperOptionsViewModel by viewModels()

    override fun onTestUrlClicked(
        url: String,
        title: String,
    ) {
        // The title is dropped; only the URL goes into the event.
        dispatchEvent(Event.TestUrlClicked(url))
    }

    override fun onRemoveTestUrl(
        url: String,
        title: String,
    ) {
        dispatchEvent(Event.RemoveTestUrlClicked(url, title))
    }

    private fun showAddUrlDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Enter Test URL")
        val dialogLayout = View.inflate(requireActivity(), R.layout.developer_options_dialog_view, null)
        builder.setView(dialogLayout)
        val titleInput = dialogLayout.findViewById<EditText>(R.id.title_search_EditText)
        val urlInput = dialogLayout.findViewById<EditText>(R.id.url_search_EditText)
        // Both fields are read when the button is pressed and sent unchanged, empty strings
        // included, as url first and title second.
        builder.setPositiveButton(getString(R.string.developer_dialog_add_button)) { dialog, which ->
            this.dispatchEvent(Event.AddArticleHistory(urlInput.text.toString(), titleInput.text.toString()))
        }
        // Cancelling closes the dialog without dispatching any event.
        builder.setNegativeButton(getString(R.string.developer_dialog_cancel_button)) { dialog, which ->
            dialog.cancel()
        }
        builder.show()
    }

    override fun subscribe(observer: EventObserver): EventSubscription = eventSubject.subscribe(observer)

    /**
     * The unchecked cast throws ClassCastException if the model is not a
     * DeveloperOptionsContract.State.
     */
    override fun accept(
        model: Any,
    ) = renderState(model as DeveloperOptionsContract.State)

    fun dispatchEvent(event: Event) {
        eventSubject.onNext(event)
    }

    fun setupToolbar(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        titleView: TextView?,
        toolbarTitle: String,
        iconView: AppCompatImageView?,
        onBackPressed: () -> Unit,
    ) {
        // Registers through disposables, so everything set up here is released in onDestroyView.
        disposables.setupToolbar(fragmentActivity, lifecycle, titleView, toolbarTitle, iconView, onBackPressed)
    }

    private fun showUrlStatusMessage(status: DeveloperOptionsContract.SideEffect.UrlStatus) {
        // One message per UrlStatus value. For example, Exists maps to developer_option_url_exist,
        // which is then shown in the coordinator layout.
        val message =
            when (status) {
                DeveloperOptionsContract.SideEffect.UrlStatus.Added -> getString(R.string.developer_option_url_added)
                DeveloperOptionsContract.SideEffect.UrlStatus.Invalid -> getString(R.string.developer_option_url_invalid)
                DeveloperOptionsContract.SideEffect.UrlStatus.Exists -> getString(R.string.developer_option_url_exist)
            }
        SnackbarHelper.show(binding.fragmentDeveloperContentCoordinatorLayout, message)
    }

    private fun navigateBack(fragment: DeveloperOptionsFragment) {
        // navigateUp leaves the destination the way the toolbar back action expects.
        fragment.findNavController().navigateUp()
    }

    private fun navigate(directions: NavDirections) {
        // Navigation goes through NavigationHelper rather than calling the controller's navigate
        // directly.
        NavigationHelper.navigate(findNavController(), directions)
    }

    private fun setupClickListeners() {
        binding.remoteConfigsButton.setOnClickListener { dispatchEvent(Event.RemoteConfigsClicked) }
        binding.dbHealthButton.setOnClickListener { dispatchEvent(Event.DbHealthClicked) }
        binding.shareChannelIdButton.setOnClickListener { dispatchEvent(Event.ShareChannelIdClicked) }
        binding.addTestUrlButton.setOnClickListener { dispatchEvent(Event.AddTestUrlClicked) }
    }

    // Applies the back-navigation action bar style to the host activity.
    private fun setupFeedbackLinks() {
        ActionBarStyler.style(requireActivity(), ActionBarStyler.Style.Back(requireActivity()))
    }

    private fun startShare(intent: Intent) {
        // Wrapping the intent in a chooser makes the system ask for a target app, using the share
        // title string as the prompt.
        requireActivity().startActivity(Intent.createChooser(intent, requireActivity().getString(R.string.developer_options_share_channel_id_title)))
    }

    fun renderState(viewState: DeveloperOptionsContract.State) {
        when (viewState) {
            // Idle leaves whatever the adapter already shows.
            DeveloperOptionsContract.State.Idle -> Unit
            is DeveloperOptionsContract.State.Loaded -> historyAdapter.update(viewState.history, viewState.activeUrl)
        }
    }

    private fun openUrl(url: String) {
        val context = requireActivity()

        // isInternal picks the route. Internal links go to openInternal with both extra arguments
        // null, and any other URL is parsed into a Uri and opened externally.
        if (HomeFeedContract.Links.isInternal(url)) {
            linkDispatcherNavigatable.openInternal(context, url, null, null)
        } else {
            linkDispatcherNavigatable.openExternal(context, Uri.parse(url))
        }
    }

    /**
     * Maps each side effect to exactly one UI action. Because the when covers a sealed type,
     * adding a SideEffect subtype needs a branch here.
     */
    fun handleSideEffect(effect: DeveloperOptionsContract.SideEffect) {
        when (effect) {
            DeveloperOptionsContract.SideEffect.NavigateToRemoteConfigs ->
                navigate(DeveloperOptionsDirections.toRemoteConfigs())
            DeveloperOptionsContract.SideEffect.NavigateToDbHealth ->
                navigate(DeveloperOptionsDirections.toDbHealth())
            is DeveloperOptionsContract.SideEffect.ShareIntent ->
                startShare(effect.intent)
            DeveloperOptionsContract.SideEffect.ShowAddUrlDialog ->
                showAddUrlDialog()
            is DeveloperOptionsContract.SideEffect.OpenUrl ->
                openUrl(effect.url)
            is DeveloperOptionsContract.SideEffect.ShowStatus ->
                showUrlStatusMessage(effect.status)
        }
    }
}
