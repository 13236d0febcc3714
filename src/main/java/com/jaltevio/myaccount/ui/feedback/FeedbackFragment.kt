/*
 * Shows the feedback screen: each option button pushes an event into a subject that this fragment
 * exposes as its event source, and the fragment hands itself to the view model as both state
 * consumer and event source. Side effects either open an in-app web page or compose an email
 * through EmailIntents. State rendering has nothing to draw. Toolbar work is registered in a
 * disposable bag that is cleared when the view is destroyed, so it lives only as long as the view.
 */
package com.jaltevio.myaccount.ui.feedback

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentFeedbackBinding
import com.jaltevio.myaccount.ui.feedback.FeedbackContract.SideEffect
import com.jaltevio.myaccount.ui.feedback.FeedbackContract.SideEffect.CommentingEmail
import com.jaltevio.myaccount.ui.feedback.FeedbackContract.SideEffect.CommentingHouseRules
import com.jaltevio.myaccount.ui.feedback.FeedbackContract.SideEffect.EditorialComplain
import com.jaltevio.myaccount.ui.feedback.FeedbackContract.SideEffect.FeedbackEmail
import com.jaltevio.myaccount.ui.feedback.FeedbackContract.State
import com.jaltevio.myaccount.ui.feedback.FeedbackContract.State.Idle
import com.jaltevio.myaccount.ui.feedback.FeedbackEvent.Option1
import com.jaltevio.myaccount.ui.feedback.FeedbackEvent.Option2
import com.jaltevio.myaccount.ui.feedback.FeedbackEvent.Option3
import com.jaltevio.myaccount.ui.feedback.FeedbackEvent.Option4
import com.jaltevio.navigation.model.WebContentType
import routing.navigate
import ui.DisposableBag
import ui.R as UiR
import shared.R as SharedR
import mvi.EventSource
import mvi.ModelConsumer
import viewbinding.viewBinding
import app.common.EmailIntents
import styling.ActionBarStyler
import subjects.EventSubject
import lifecycles.toViewLifecycle
import reactive.Observer
import reactive.Subscription
import android.os.Bundle

class FeedbackFragment : BaseFragment(R.layout.fragment_feedback), ModelConsumer<State>, EventSource<FeedbackEvent> {

    companion object

    /**
     * Holds what setupToolbar registers; emptied in onDestroyView so nothing outlives the current
     * view.
     */
    private val disposables = DisposableBag()

    private val binding by viewBinding(FragmentFeedbackBinding::bind)

    private val viewModel: FeedbackViewModel by viewModels()

    /**
     * Button clicks go in through emitEvent and out to whoever calls subscribe; it is created once
     * per fragment, not per view.
     */
    private val events = EventSubject<FeedbackEvent>()

    /**
     * The view model is bound with the view lifecycle rather than the fragment's own, so the
     * binding follows each recreated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bind(this, viewLifecycleOwner.toViewLifecycle())
        launchFeedbackFlow()
        bindClickListeners()
        // Passes viewLifecycleOwner's lifecycle, matching the title and icon views that come from
        // the current binding.
        setupToolbar(activity, viewLifecycleOwner.lifecycle,
            binding.toolbarCollapsing.appBarTitle,
            getString(R.string.feedback_app_title),
            binding.toolbarCollapsing.toolbarTitleBackButton) {
            findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView so the toolbar work is released while the view still
        // exists.
        disposables.clear()
        super.onDestroyView()
    }

    private fun bindClickListeners() {
        binding.option1.buttonOption.setOnClickListener { onOption1Clicked(it) }
        binding.option2.buttonOption.setOnClickListener { onOption2Clicked(it) }
        // The secondary button inside option2's layout sends Option3.
        binding.option2.buttonSecondaryOption.setOnClickListener { onOption3Clicked(it) }
        binding.option4.buttonOption.setOnClickListener { onOption4Clicked(it) }
    }

    private fun onOption1Clicked(view: View) = emitEvent(Option1)

    private fun onOption2Clicked(view: View) = emitEvent(Option2)

    private fun onOption3Clicked(view: View) = emitEvent(Option3)

    private fun onOption4Clicked(view: View) = emitEvent(Option4)

    /**
     * requireActivity throws if the fragment is detached; here it is only called from
     * onViewCreated, where an activity is present.
     */
    private fun launchFeedbackFlow() =
        ActionBarStyler.highlightFeedback(requireActivity(), ActionBarStyler.Style.FromActivity(requireActivity()))

    fun emitEvent(event: FeedbackEvent) = events.onNext(event)

    fun setupToolbar(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        titleView: TextView?,
        toolbarTitle: String,
        iconView: AppCompatImageView?,
        onBackPressed: () -> Unit
    ) {
        // Delegates to setupToolbar on the bag, so the toolbar work is released together with the
        // bag's other entries.
        disposables.setupToolbar(fragmentActivity, lifecycle, titleView, toolbarTitle, iconView, onBackPressed)
    }

    /**
     * Each observer is subscribed straight to the shared subject, so every subscriber receives
     * every click emitted after it subscribes.
     */
    override fun subscribe(observer: Observer<FeedbackEvent>): Subscription {
        return events.subscribe(observer)
    }

    /**
     * Because this when is an expression, it must be exhaustive, so Idle is the only state case
     * and rendering does nothing.
     */
    override fun renderState(model: State) = when (model) {
        Idle -> Unit
    }

    /**
     * Object side effects are matched by equality, while those carrying data are matched with is
     * so their fields can be read.
     */
    fun handleSideEffect(sideEffect: SideEffect) = when (sideEffect) {
        EditorialComplain -> navigate(FeedbackFragmentDirections.actionToWebContent(WebContentType.EDITORIAL_COMPLAIN))
        CommentingHouseRules -> navigate(FeedbackFragmentDirections.actionToWebContent(WebContentType.COMMENTING_HOUSE_RULES))
        is CommentingEmail -> sendCommentingEmail(sideEffect.version, sideEffect.installationId)
        is FeedbackEmail -> sendFeedbackEmail(
            sideEffect.version,
            sideEffect.installationId,
            sideEffect.feedbackEmailAddress)
    }

    /**
     * Resolves the NavController from this fragment on each call and passes it to the top-level
     * navigate function.
     */
    private fun navigate(navigationDirection: NavDirections) =
        navigate(findNavController(), navigationDirection)

    /**
     * The body combines version, app name, installation id and the shared content text; the
     * recipient comes from the side effect.
     */
    private fun sendFeedbackEmail(version: String, installationId: String, feedbackEmailAddress: String) {

        val appName = requireActivity().resources.getString(UiR.string.app_name)
        val content = requireActivity().resources.getString(R.string.email_content)
        val body = EmailIntents.buildBody(version, appName, installationId, content)
        val subject = EmailIntents.buildSubject(
            appName, requireActivity().resources.getString(R.string.email_app_subject))
        EmailIntents.sendEmail(requireActivity(), subject, body, feedbackEmailAddress)
    }

    /**
     * Same body as the feedback email, but the subject uses the commenting string and the
     * recipient is read from a string resource instead of the side effect.
     */
    private fun sendCommentingEmail(version: String, installationId: String) {

        val appName = requireActivity().resources.getString(UiR.string.app_name)
        val content = requireActivity().resources.getString(R.string.email_content)
        val body = EmailIntents.buildBody(version, appName, installationId, content)
        val subject = EmailIntents.buildSubject(
            appName, requireActivity().resources.getString(R.string.email_commenting_subject))
        EmailIntents.sendEmail(requireActivity(), subject, body,
            getString(SharedR.string.email_commenting_feedback))
    }
}
