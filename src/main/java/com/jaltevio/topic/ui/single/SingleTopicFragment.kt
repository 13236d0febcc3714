/*
 * Shows a single topic: it hosts a child topic fragment, a title, a back button and a follow
 * button, and acts as the MVI view for SingleTopicViewModel. The view model is attached in
 * onViewCreated. It pushes models into render and reads user actions from events, which emitEvent
 * feeds through eventSubject. render builds the child fragment once a model first carries a topic;
 * after that it only reacts to changes of the follow flag, with a snackbar and new button text. A
 * feature-discovery tooltip on the follow button is scheduled one second after each view creation,
 * and the auth callback registered in onCreate sends the follow click again after a successful
 * login.
 */
package com.jaltevio.topic.ui.single

import analytics.AnalyticsTracker
import authcallback.AuthCallback
import autherror.AuthErrorPresenter
import authrelay.EventRelay
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import topics.Topic
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import sociallogin.UserInfo
import com.jaltevio.navigation.FlowNavigation
import com.jaltevio.navigation.ToFlowNavigatable
import com.jaltevio.topic.R
import com.jaltevio.topic.databinding.FragmentSingleTopicBinding
import com.jaltevio.topic.ui.page.TopicFragment
import common.DisposableBag
import common.R as CommonR
import concurrency.ensureNeverFrozen
import deeplink.DeepLinkIntent
import featurediscovery.FeatureDiscoveryArgs
import featurediscovery.FeatureDiscoveryException
import featurediscovery.FeatureDiscoveryListener
import featurediscovery.FeatureDiscoveryManager
import featurediscovery.FeatureDiscoveryTarget
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lifecyclebridge.asMviLifecycle
import mvi.EventSource
import mvi.ModelConsumer
import rx.Disposable
import rx.Observer
import subject.PublishSubject
import timber.log.Timber
import ui.ActionBarStyler
import ui.MenuItemTooltipHelper
import ui.SnackbarHelper
import ui.TabletLayoutChecker
import utils.isDetachedFromActivity
import viewbinding.viewBinding

class SingleTopicFragment :
    ViewBindingFragment(R.layout.fragment_single_topic),
    ModelConsumer<TopicUiContract.Model>,
    EventSource<TopicEvent>,
    FeatureDiscoveryListener {
    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var featureDiscoveryManager: FeatureDiscoveryManager

    @Inject
    lateinit var dispatcher: CoroutineDispatcher

    private val disposables = DisposableBag()
    /**
     * Holds the pending feature-discovery job, so scheduling again cancels the earlier one first.
     */
    private var delayedJob: Job? = null

    /**
     * Keeps the auth callbacks registered through registerAuthCallback, each tied to the fragment
     * and lifecycle it was given.
     */
    private val subscriptions = EventRelay()
    private val binding by viewBinding(FragmentSingleTopicBinding::bind)
    private val viewModel: SingleTopicViewModel by viewModels()
    private val navArgsProvider: TopicNavArgs by navArgs()

    init {
        ensureNeverFrozen()
    }

    /**
     * Carries every TopicEvent (clicks, auth success, deep-link analytics) to the observers that
     * subscribed through events.
     */
    private val eventSubject = PublishSubject<TopicEvent>()
    /**
     * Last topic stored by render; onAddTopicDelayed reads it and gets null if no model with a
     * topic has arrived yet.
     */
    private var topic: Topic? = null
    /**
     * Non-null means the child was already created or restored, so render takes its update branch
     * instead of building the child again.
     */
    private var topicFragment: Fragment? = null
    /**
     * Mirrors the follow flag of the last rendered topic; render compares each new model against
     * it to detect a change.
     */
    private var isFollowed = false

    companion object {
        private val TAG = SingleTopicFragment::class.java.simpleName
    }

    private fun handleOpenedFromIntent() {
        val intent = requireActivity().intent
        // Only called when savedInstanceState is null, so a deep link is tracked once and not
        // again after a configuration change.
        if (DeepLinkIntent.isDeepLink(intent)) {
            emitEvent(TopicEvent.TrackAnalytics(TopicUiContract.AnalyticsEvent.TOPIC_OPENED))
        }
    }

    private fun createTopicFragment(topic: Topic): Fragment = TopicFragment.newInstance(topic.key, topic.name)

    private fun restoreTopicFragment(topicKey: String) {
        // Looks in childFragmentManager, where showTopicFragment commits the child, so the
        // restored child is reused instead of being built again by render().
        topicFragment = childFragmentManager.findFragmentByTag(fragmentTag(topicKey))
    }

    /**
     * For a topic key "abc" this gives "SingleTopicFragment_abc", because TAG is the class's
     * simple name.
     */
    private fun fragmentTag(topicKey: String): String = "${TAG}_$topicKey"

    private fun onAddTopicDelayed() {
        val bundle = FeatureDiscoveryArgs.bundleFor(topic)

        featureDiscoveryManager.show(this, FeatureDiscoveryTarget.ADD_TOPIC.key, bundle)
    }

    private fun scheduleFeatureDiscovery() {
        delayedJob?.cancel()

        // The job runs in the view's lifecycle scope, so a job that is still pending when the
        // view is destroyed is cancelled; onViewCreated schedules it again for a new view.
        delayedJob = viewLifecycleOwner.lifecycleScope.launch {
            // The tooltip appears 1000 ms after the view is created.
            delay(1000)
            onAddTopicDelayed()
        }
    }

    private fun close() {
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        // Runs before popBackStack, while the fragment and its child manager are still in place.
        saveScrollPosition()

        findNavController().popBackStack()
    }

    private fun updateFollowState(isAuthorTopic: Boolean) {
        // The snackbar text depends on isFollowed, so callers must store the new flag before
        // calling this, as render does.
        showFollowSnackbar(isAuthorTopic)

        updateFollowButton()
    }

    private fun saveScrollPosition() {
        // Sends a result only when the child manager's back stack is empty. It returns the scroll
        // position from the nav args unchanged, on the activity's fragment manager under
        // "teaserScrollPositionRequest".
        if (childFragmentManager.backStackEntryCount <= 0) {
            val selectedTopic = navArgsProvider.scrollPosition

            requireActivity().supportFragmentManager.setFragmentResult(
                "teaserScrollPositionRequest",
                bundleOf(
                    "topicScrollPosition" to selectedTopic,
                ),
            )
        }
    }

    private fun setupActionBar() {
        ActionBarStyler.apply(
            requireActivity(),
            ActionBarStyler.Config.Default(requireActivity()),
        )
    }

    private fun setupView(topicName: String) {
        updateFollowButton()

        binding.ibBack.setOnClickListener {
            close()
        }

        binding.tvTitle.text = topicName
        // The back-press handler is routed through disposables and bound to the fragment
        // lifecycle, not the view lifecycle.
        onBackPressed(activity, lifecycle) {
            close()
        }

        binding.btnFollow.setOnClickListener {
            emitEvent(TopicEvent.FollowClicked)
        }
    }

    private fun showTopicFragment(topic: Topic) {
        val fragment = createTopicFragment(topic)

        // The transaction is committed only when the fragment is at least STARTED. replace swaps
        // out any child in flTopicDetail, and the tag lets restoreTopicFragment find it again.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            childFragmentManager
                .beginTransaction()
                .replace(
                    R.id.flTopicDetail,
                    fragment,
                    fragmentTag(topic.key),
                ).commit()
        }

        // Assigned whether or not the transaction ran, so from here on render treats the topic as
        // shown.
        topicFragment = fragment
    }

    private fun showFollowSnackbar(isAuthorTopic: Boolean) {
        // Picks one of four messages: followed plus author gives author_added, followed only gives
        // topic_added, and the unfollowed cases give the matching removed text.
        val message = if (isFollowed) {
            if (isAuthorTopic) {
                getString(CommonR.string.snackbar_author_added)
            } else {
                getString(CommonR.string.snackbar_topic_added)
            }
        } else {
            if (isAuthorTopic) {
                getString(CommonR.string.snackbar_author_removed)
            } else {
                getString(CommonR.string.snackbar_topic_removed)
            }
        }

        SnackbarHelper.showMessage(
            binding.root,
            message,
        )
    }

    /**
     * Casts the activity to ToFlowNavigatable, so a host activity that does not implement it
     * throws. Opens the SSO flow with the account-created entry prefilled with the email and an
     * Edit origin.
     */
    private fun launchLogin(email: String) {
        (requireActivity() as ToFlowNavigatable)
            .navigateToFlow(
                FlowNavigation.Sso(
                    result = SsoEventOrigin.Edit(
                        trigger = Trigger.Edit,
                    ),
                    entry = AuthEntry.AccountCreated(
                        email = email,
                    ),
                ),
            )
    }

    private fun updateFollowButton() {
        binding.btnFollow.text =
            if (isFollowed) {
                resources.getString(R.string.single_topic_menu_unfollow)
            } else {
                resources.getString(R.string.single_topic_menu_follow)
            }
    }

    fun registerAuthCallback(
        fragment: Fragment?,
        lifecycle: Lifecycle,
        callback: AuthCallback,
    ) {
        subscriptions.register(fragment, lifecycle, callback)
    }

    fun onBackPressed(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        disposables.onBackPressed(fragmentActivity, lifecycle, onBackPressed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered once per fragment in onCreate rather than per view. onAuthError uses
        // binding.root, so it needs the view to exist when an error arrives.
        registerAuthCallback(
            this,
            lifecycle,
            object : AuthCallback {
                override fun onAuthError(authException: AuthException) {
                    AuthErrorPresenter.showError(
                        authException = authException,
                        rootView = binding.root,
                        view = requireActivity(),
                    )
                }

                override fun onAuthSuccess(
                    userInfo: UserInfo,
                    ssoEventOrigin: SsoEventOrigin,
                ) {
                    // After a successful login the follow click is emitted again, so the view
                    // model can retry the follow action.
                    emitEvent(TopicEvent.FollowClicked)
                }
            },
        )
    }

    override fun onDestroyView() {
        (activity as AppCompatActivity).setSupportActionBar(null)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Attaches the view model with the view's lifecycle, so its binding follows the view
        // rather than the whole fragment.
        viewModel.onViewCreated(this, viewLifecycleOwner.asMviLifecycle())

        setupView(navArgsProvider.topicName)

        setupActionBar()

        scheduleFeatureDiscovery()

        // A fresh start handles the launching intent; a recreation instead reuses the child found
        // by its tag.
        if (savedInstanceState == null) {
            handleOpenedFromIntent()
        } else {
            restoreTopicFragment(navArgsProvider.topicKey)
        }
    }

    override fun showFeatureHighlight(): Boolean {
        // Without an activity there is nothing to anchor the tooltip to, so the failure is logged
        // and false is returned.
        if (isDetachedFromActivity()) {
            Timber.e(FeatureDiscoveryException("Could not find menu item view"))
            return false
        }

        return MenuItemTooltipHelper.show(
            requireActivity(),
            binding.btnFollow,
        )
    }

    override fun isFeatureDiscoveryEnabled(): Boolean {
        val resources = resources
        // Feature discovery runs only on non-tablet layouts.
        return !TabletLayoutChecker.isTablet(resources)
    }

    fun handleSideEffect(sideEffect: TopicUiContract.SideEffect) {
        // The when covers the three side-effect cases and yields Unit.
        return when (sideEffect) {
            TopicUiContract.SideEffect.LoadingError -> {
                SnackbarHelper.showError(
                    binding.root,
                    getString(
                        R.string.snackbar_topic_loading_error,
                    ),
                )
            }

            TopicUiContract.SideEffect.LoginRequired -> {
                (requireActivity() as ToFlowNavigatable)
                    .navigateToFlow(
                        FlowNavigation.Sso(
                            result = SsoEventOrigin.Topics(
                                trigger = Trigger.Screen,
                            ),
                        ),
                    )
            }

            is TopicUiContract.SideEffect.AccountCreated -> {
                launchLogin(sideEffect.email)
            }
        }
    }

    override fun render(model: TopicUiContract.Model) {
        // First branch: the first model that carries a topic, with no child yet, stores the topic,
        // shows the child and sets the button from the topic's follow flag, without a snackbar.
        if (topicFragment == null && model.topic != null) {
            topic = model.topic

            requireActivity().invalidateOptionsMenu()

            showTopicFragment(model.topic!!)

            isFollowed = model.topic!!.isFollowed

            updateFollowButton()
        } else if (model.topic != null && isFollowed != model.topic?.isFollowed) {
            isFollowed = model.topic?.isFollowed ?: false

            updateFollowState(model.topic?.isAuthor ?: false)
        }
    }

    /**
     * Each call adds one subscription for the given observer, which receives the events emitted
     * after that.
     */
    override fun events(observer: Observer<TopicEvent>): Disposable = eventSubject.subscribe(observer)

    fun emitEvent(event: TopicEvent) {
        eventSubject.onNext(event)
    }
}
