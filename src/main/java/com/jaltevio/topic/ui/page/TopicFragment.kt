/*
 * Shows one topic's teaser feed in a grid RecyclerView and serves as the MVIKotlin view for
 * HomeFeedViewModel. The view model pushes state into render, user actions leave as HomeFeedEvent
 * values through eventStream, and handleSideEffect turns one-off effects into navigation,
 * snackbars or adapter notifications. Scroll position lives in two places: the activity-scoped
 * TopicScrollViewModel, written in onStop, and the in-memory topicScrollPosition, set before
 * leaving for an article or by fragment results. Both are read back by restoreScrollPosition after
 * every setItems. onCreate must read topicKey first, and onViewCreated must build the adapter and
 * layout before render can draw anything.
 */
package com.jaltevio.topic.ui.page

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import animation.FadeInAnimationAdapter
import animation.SlideInAnimationAdapter
import auth.AuthCallback
import authstate.AuthStateObserver
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import sociallogin.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.navigation.FlowDestination
import com.jaltevio.navigation.ToFlowNavigatable
import com.jaltevio.navigation.navigateSafe
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.teaser.model.NotificationClick
import com.jaltevio.teaser.model.TeaserAdapterClick
import com.jaltevio.teaser.model.TeaserAdapterEvent
import com.jaltevio.teaser.model.TeaserClickData
import com.jaltevio.teaser.model.TeaserItem
import com.jaltevio.topic.R
import com.jaltevio.topic.databinding.FragmentTopicBinding
import advert.TeaserListView
import com.jaltevio.topic.ui.TopicIdlingResource
import com.jaltevio.topic.ui.page.HomeFeedStore.Model
import com.jaltevio.topic.ui.page.HomeFeedStore.SideEffect
import com.jaltevio.topic.view.TopicCardContentRecyclerView
import com.jaltevio.shared.FlavorConfig
import config.TeaserStyle
import dagger.hilt.android.AndroidEntryPoint
import destinations.AppDestinations
import image.ImageRatioResolver
import io.NetworkChecker
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycleutil.withDelay
import logging.Logger
import notifications.NotificationsRepository
import repository.ConfigRepository
import repository.InFeedPlacementRepository
import scroll.ScrollPositionListener
import shared.AuthErrorHandler
import shared.TopicScrollViewModel
import snackbar.Snackbars
import teaserlist.DefaultTeaserAdapterDelegate
import teaserlist.TeaserAdapterDelegate
import teaserlist.TeaserItemDecoration
import teaserlist.TeaserListAdapter
import teaserlist.TeaserListConfig
import time.TimeFormatter
import tracking.ArticleSource
import util.isActivityInvalid
import util.isValidPosition
import viewbinding.viewBinding

@AndroidEntryPoint
class TopicFragment : Fragment(R.layout.fragment_topic), ViewRenderer<Model>, ViewEvents<HomeFeedEvent> {
    /**
     * observeAuth delegates to this observer, which onCreate registers against the fragment
     * lifecycle.
     */
    private val authObserver = AuthStateObserver()
    /**
     * Set in onViewCreated and removed and nulled in onDestroyView; while it is null,
     * getScrollPosition reports 0.
     */
    private var scrollListener: ScrollPositionListener? = null
    /**
     * Activity-scoped, so positions keyed by topicKey survive this fragment's view being destroyed
     * and recreated.
     */
    private val scrollViewModel: TopicScrollViewModel by activityViewModels()
    private val viewModel: HomeFeedViewModel by viewModels()
    private val binding by viewBinding(FragmentTopicBinding::bind)
    /**
     * Read from resources on first access; the config object forwards to these lazies.
     */
    private val spanCount: Int by lazy {
        resources.getInteger(R.integer.teaser_list_span_count)
    }
    private val largeSpanSize: Int by lazy {
        resources.getInteger(R.integer.teaser_list_span_size_large_teaser)
    }
    private val smallSpanSize: Int by lazy {
        resources.getInteger(R.integer.teaser_list_span_size_small_teaser)
    }
    private val isTablet: Boolean by lazy {
        resources.getBoolean(R.bool.is_tablet)
    }
    /**
     * Only used here to drop its pending callbacks in onDestroyView.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var teaserListAdapter: TeaserListAdapter
    private lateinit var teaserAdapterDelegate: TeaserAdapterDelegate
    /**
     * Set in onCreate from the TOPIC_KEY argument, and set to an empty string when that argument
     * is missing; reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var topicKey: String
    /**
     * Pending scroll target in adapter positions; null means restoreScrollPosition falls back to
     * the value saved in scrollViewModel.
     */
    private var topicScrollPosition: Int? = null
    /**
     * Events reach only observers subscribed at the moment of onNext; nothing is replayed to later
     * subscribers.
     */
    private val eventStream = PublishSubject<HomeFeedEvent>()

    @Inject
    lateinit var timeFormatter: TimeFormatter

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var imageRatioResolver: ImageRatioResolver

    @Inject
    lateinit var notificationsRepository: NotificationsRepository

    @Inject
    lateinit var inFeedPlacementRepository: InFeedPlacementRepository

    @Inject
    lateinit var topicIdlingResource: TopicIdlingResource

    companion object {
        /**
         * The bundle keys here must match the keys that readTopicKeyArgument reads.
         */
        fun newInstance(topicKey: String, isSubscriptionRequired: Boolean): TopicFragment =
            TopicFragment().apply {
                arguments = Bundle().apply {
                    putString("TOPIC_KEY", topicKey)
                    putBoolean("IS_SUBSCRIPTION_REQUIRED", isSubscriptionRequired)
                }
            }
    }

    private fun readTopicKeyArgument() {
        topicKey = arguments?.getString("TOPIC_KEY").orEmpty()
    }

    /**
     * The adapter is only initialized by setupLayout in onViewCreated, so a render that arrives
     * earlier, or after onViewCreated returned early, does nothing.
     */
    private fun isReadyToRender(): Boolean =
        this::teaserListAdapter.isInitialized && !isActivityInvalid(activity) && view != null

    private fun toTeaserClick(
        click: TeaserAdapterClick,
    ): TeaserClickData {
        // Throws IllegalArgumentException when the clicked row is not an article item.
        val ui = getArticleAt(click.position)
        // Clicks carry adapter positions, but the event needs the index in the original item list,
        // so the adapter maps it back.
        val index = teaserListAdapter.toOriginalPosition(click.position)
        return TeaserClickData.from(click, index, ui)
    }

    private fun notifyTeaserChanged(originalPosition: Int) {
        // The side effect supplies a position in the original list, which must be converted to an
        // adapter position before notifying; a null payload asks for a full rebind of that row.
        val position = teaserListAdapter.toAdapterPosition(originalPosition)
        teaserListAdapter.notifyItemChanged(position, null)
    }

    /**
     * The index is already an adapter position, so it is passed through unconverted; the bundle
     * payload lets the bound holder update only the comment count.
     */
    private fun notifyCommentsChanged(index: Int, commentsCount: Int) {
        val payload = Bundle().apply {
            putInt("payload_comments_count", commentsCount)
        }
        notifyPayloadChanged(index, payload)
    }

    private fun notifyPayloadChanged(index: Int, payload: Any?) {
        teaserListAdapter.notifyItemChanged(index, payload)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAllChanged() {
        // Rebinds every row, for the RefreshAll side effect.
        teaserListAdapter.notifyDataSetChanged()
    }

    /**
     * Used by the error view's retry: waits 2000 ms on the fragment's lifecycleScope, which
     * cancels the wait if the fragment is destroyed, and then requests a refresh.
     */
    private fun onPullToRefreshWithDelay() {
        val activity = activity

        if (isActivityInvalid(activity)) return

        lifecycleScope.launch {
            delay(2000L)
            requestRefresh()
        }
    }

    private fun openArticle(articleUi: ArticleUi) {
        val activity = activity

        if (isActivityInvalid(activity)) return

        (requireActivity() as ToFlowNavigatable).navigate(FlowDestination.Article(articleUi.id))
    }

    /**
     * Unlike its siblings this checks nothing first; requireActivity throws IllegalStateException
     * if the fragment is not attached.
     */
    private fun openSubscription(subscriptionTrigger: SubscriptionTrigger) {
        (requireActivity() as ToFlowNavigatable).navigate(FlowDestination.Subscription(subscriptionTrigger))
    }

    private fun openTopicTag(topicKey: String, tagName: String, position: Int) {
        val activity = activity
        if (isActivityInvalid(activity)) return

        // Converts the item's original position to its adapter position before passing it to the
        // tag destination.
        val indexInList = teaserListAdapter.toAdapterPosition(position)
        (requireActivity() as ToFlowNavigatable).navigate(FlowDestination.Tag(topicKey, tagName, indexInList))
    }

    private fun restoreScrollPosition() {
        // Called on every setItems; registering the same key again replaces the previous listener,
        // and both listeners are removed when the view lifecycle is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "teaserScrollPositionRequest",
            viewLifecycleOwner,
        ) { _, bundle ->
            val current = topicScrollPosition ?: 0
            // The containsKey check keeps a result without the key from overwriting the pending
            // target with the default; this key's value is stored as given.
            if (bundle.containsKey("topicScrollPosition")) {
                topicScrollPosition = bundle.getInt("topicScrollPosition", current)
            }
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "topicScrollPositionRequest",
            viewLifecycleOwner,
        ) { _, bundle ->
            val current = topicScrollPosition ?: 0
            // This key's value is an original-list index, so it is mapped to an adapter position
            // before being stored.
            if (bundle.containsKey("topicScrollPosition")) {
                topicScrollPosition =
                    teaserListAdapter.toAdapterPosition(bundle.getInt("topicScrollPosition", current))
            }
        }

        when (val position = topicScrollPosition) {
            null -> {
                // With no pending target, the position saved in onStop is used; for example a
                // saved value of 7 scrolls to row 7 and then clears both stores, while 0 neither
                // scrolls nor clears.
                scrollViewModel.getScrollPosition(topicKey)?.let { savedPosition ->
                    Logger.debug("[$topicKey] #restoring topic scroll position: $savedPosition")
                    // Posted so the scroll runs after the current call returns rather than inside
                    // the submit that triggered it.
                    binding.rvTopicFragment.post {
                        // The posted block can run after onDestroyView, so the view is checked
                        // again before touching binding.
                        if (view != null && savedPosition > 0) {
                            binding.rvTopicFragment.scrollToPosition(savedPosition)
                            clearScrollPosition()
                        }
                    }
                }
            }

            else -> {
                val restoredIdx = position

                binding.rvTopicFragment.run {
                    // Leaves run when no layout manager is attached; GridLayoutManager extends
                    // LinearLayoutManager, so the cast holds for the manager built here.
                    val manager = (layoutManager ?: return@run) as LinearLayoutManager

                    // Both calls return RecyclerView.NO_POSITION (-1) when nothing is visible,
                    // giving the range -1..-1.
                    val firstVisible = manager.findFirstVisibleItemPosition()
                    val lastVisible = manager.findLastVisibleItemPosition()

                    // Only scroll when the requested position is off screen
                    when (restoredIdx) {
                        in firstVisible..lastVisible -> Unit
                        else -> {
                            Logger.debug("#Scrolling to position: $restoredIdx")
                            post {
                                // A target of 0 is never scrolled to and never cleared.
                                if (view != null && restoredIdx > 0) {
                                    binding.rvTopicFragment.scrollToPosition(restoredIdx)
                                    clearScrollPosition()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setItems(items: List<TeaserItem>) {
        Logger.debug("[$topicKey] #setItems: ${items.size}")
        teaserListAdapter.submitList(items)

        // Restoring after each submission lets a pending target apply once the new list arrives.
        restoreScrollPosition()
    }

    private fun setLoadingSpinner(isLoading: Boolean) {
        // After a 50 ms wait the view may already be gone, so readiness is checked again before
        // touching the swipe layout.
        lifecycleScope.launch {
            delay(50)
            if (isReadyToRender()) {
                binding.swipeRefreshLayout.isRefreshing = isLoading
            }
        }
    }

    /**
     * Each access builds a new object; brandName and teaserStyle are copied at creation, while the
     * other members read their sources on every access.
     */
    private val config: TeaserListConfig get() = object : TeaserListConfig {
        override val brandName: String = flavorConfig.brandName

        override val teaserStyle: TeaserStyle = flavorConfig.teaserStyle

        override val isSubscriptionRequired: Boolean get() = flavorConfig.isSubscriptionRequired

        override val largeSpanSize: Int get() = this@TopicFragment.largeSpanSize

        override val isCommentsEnabled: Boolean get() = configRepository.isCommentsEnabled()

        override val smallSpanSize: Int get() = this@TopicFragment.smallSpanSize

        override val spanCount: Int get() = this@TopicFragment.spanCount

        override val isTablet: Boolean get() = this@TopicFragment.isTablet

        // A lambda, so each call reads the orientation of the current configuration.
        override val isLandscape: () -> Boolean
            get() = { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }

        override val teaserDateFormatter: (Long) -> String get() = timeFormatter::getTeaserDate
    }

    /**
     * Needs viewLifecycleOwner, so it runs only from onViewCreated; every click collector below is
     * cancelled when the view lifecycle ends.
     */
    private fun setupListAdapter() {
        val config = this.config
        val imageRatioResolver = this.imageRatioResolver
        val logo = AppCompatResources.getDrawable(requireContext(), this.flavorConfig.logoRes)!!

        teaserAdapterDelegate = DefaultTeaserAdapterDelegate(config, imageRatioResolver, logo)
        teaserListAdapter = TeaserListAdapter(
            teaserAdapterDelegate,
            viewLifecycleOwner,
            flavorConfig.isSubscriptionRequired,
            inFeedPlacementRepository,
            notificationsRepository,
        )

        teaserListAdapter.articleClicks.onEach {
            // The cast throws ClassCastException if the flow emits anything other than a
            // TeaserAdapterClick.
            val click = it as TeaserAdapterClick
            // isValidClick drops negative positions and clicks that arrive while the activity is
            // invalid.
            if (isValidClick(click)) {
                emitEvent(HomeFeedEvent.Open(toTeaserClick(click)))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.saveClicks.onEach {
            val click = it as TeaserAdapterClick
            if (isValidClick(click)) {
                emitEvent(HomeFeedEvent.Save(toTeaserClick(click)))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.shareClicks.onEach {
            val click = it as TeaserAdapterClick
            if (isValidClick(click)) {
                emitEvent(HomeFeedEvent.Share(toTeaserClick(click)))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.commentClicks.onEach {
            val click = it as TeaserAdapterClick
            if (isValidClick(click)) {
                emitEvent(HomeFeedEvent.Comment(toTeaserClick(click)))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.loadMoreClicks.onEach {
            // Load-more clicks carry no position, so they are forwarded without validation.
            emitEvent(HomeFeedEvent.LoadMore)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.notificationClicks.onEach { click ->
            if (click is NotificationClick.Toggle) {
                // A toggle that arrives disabled is ignored; only an enabled toggle asks the
                // repository to enable notifications.
                if (!click.isEnabled) return@onEach

                notificationsRepository.enableNotifications(requireActivity())
            } else if (click is NotificationClick.Settings) {
                notificationsRepository.openNotificationSettings(requireActivity())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The RecyclerView gets the animated wrapper, while this class keeps calling
        // teaserListAdapter directly for positions and notifications.
        val adapter = decorateAdapter(teaserListAdapter)

        binding.rvTopicFragment.run {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            this.adapter = adapter
            addItemDecoration(
                TeaserItemDecoration(
                    binding.root.resources.getDimensionPixelSize(R.dimen.teaser_list_space_between_items),
                ),
            )
        }
    }

    private fun setupLayout(activity: Activity) {
        // Must run before the layout manager is created, because its span lookup reads
        // teaserListAdapter.
        setupListAdapter()

        val layoutManager = createLayoutManager(activity)

        binding.rvTopicFragment.layoutManager = layoutManager

        (activity as TeaserListView).recycledViewPool?.let {
            binding.rvTopicFragment.setRecycledViewPool(it)
            layoutManager.setRecycleChildrenOnDetach(true)
        }

        // Swipe-to-refresh asks for a refresh at once, while the error view's retry goes through
        // the 2000 ms delay.
        binding.swipeRefreshLayout.setOnRefreshListener {
            requestRefresh()
        }

        binding.errorView.setOnRefreshListener(
            object : GeneralErrorView.OnRefreshListener {
                override fun onRefresh() {
                    onPullToRefreshWithDelay()
                }
            },
        )
    }

    private fun showUnknownErrorView() {
        Logger.debug("[$topicKey] #showUnknownErrorView")
        binding.errorView.setErrorState(2)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    private fun showNoNetworkView() {
        Logger.debug("[$topicKey] #showNoNetworkView")
        binding.errorView.setErrorState(1)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    private fun showLoadingView() {
        Logger.debug("[$topicKey] #showLoadingView")
        binding.errorView.setErrorState(0)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    private fun showSavedSnackbar(articleSaved: Boolean) {
        if (isActivityInvalid(activity)) return
        val id = if (articleSaved) R.string.teaser_list_saved_articles else R.string.teaser_list_removed_from_saved_articles
        Snackbars.showInfo(binding.root, getString(id))
    }

    private fun showEmptyOrError() {
        setLoadingSpinner(false)
        // With a connection the failure is shown as unknown, and without one as no network.
        if (networkChecker.isConnected()) {
            showUnknownErrorView()
        } else {
            showNoNetworkView()
        }
    }

    private fun hideLoadingView() {
        binding.errorView.setErrorState(-1)
        binding.swipeRefreshLayout.visibility = View.VISIBLE
    }

    private fun showTeaserError() {
        if (isActivityInvalid(activity)) return

        // The error view already shows the error state, nothing extra to show
        if (binding.errorView.isErrorShown()) {
            return
        }

        @StringRes val messageStringId: Int = when {
            !networkChecker.isConnected() -> R.string.offline_text
            else -> R.string.snackbar_topic_loading_error
        }

        Snackbars.showError(binding.root, getString(messageStringId))
    }

    private fun getArticleAt(position: Int): ArticleUi {
        val item = teaserListAdapter.getTeaserItem(position)

        // Non-article rows such as placements cannot be opened, so any other item type throws.
        return if (item is TeaserItem.Article) {
            item.articleUi
        } else {
            throw IllegalArgumentException("Position $position is not an article")
        }
    }

    private fun openArticleDetail(
        position: Int,
        articleUi: ArticleUi,
    ) {
        val activity = activity

        if (isActivityInvalid(activity)) return

        // Remembered so restoreScrollPosition can return to this row when the user comes back.
        topicScrollPosition = position

        (requireActivity() as ToFlowNavigatable).navigate(
            FlowDestination.ArticleDetail(articleUi = articleUi, tracker = ArticleSource.TEASER.value),
        )
    }

    private fun openArticleList(
        initialArticleIndex: Int,
        articlesIds: List<String>,
    ) {
        if (isActivityInvalid(activity)) return

        // Stored as the pending scroll target, and the same value is passed as initialArticleId.
        topicScrollPosition = initialArticleIndex

        (requireActivity() as ToFlowNavigatable).navigate(
            FlowDestination.ArticleList(
                articles = articlesIds,
                initialArticleId = initialArticleIndex,
                tracker = ArticleSource.TEASER.value,
            ),
        )
    }

    private fun openSsoPage(eventOrigin: SsoEventOrigin) {
        (requireActivity() as ToFlowNavigatable).navigate(FlowDestination.Sso(eventOrigin))
    }

    private fun openPuzzle(puzzleUrl: String, puzzleName: String) {
        if (isActivityInvalid(activity)) return
        // Uses the navigation controller rather than the activity's flow navigation.
        findNavController().navigateSafe(AppDestinations.Puzzle(puzzleUrl, puzzleName))
    }

    private fun openAccountCreated(email: String) {
        (requireActivity() as ToFlowNavigatable).navigate(
            FlowDestination.Sso(
                SsoEventOrigin.Edit(Trigger.Edit),
                AuthEntry.AccountCreated(email),
            ),
        )
    }

    private fun clearScrollPosition() {
        // Clears both the shared saved value and the pending target, so neither is applied again.
        scrollViewModel.setScrollPosition(topicKey, null)
        topicScrollPosition = null
    }

    private fun requestRefresh() {
        emitEvent(HomeFeedEvent.Refresh(true))
    }

    private fun createLayoutManager(activity: Activity): GridLayoutManager {
        return GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (!isActivityInvalid(activity) && teaserListAdapter.hasItemAt(position)) {
                        teaserListAdapter.spanSizeOf(teaserListAdapter.getTeaserItem(position))
                    } else {
                        1
                    }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun decorateAdapter(originalAdapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> {
        // The unchecked cast lets the animation wrapper accept the adapter; the layers are
        // slide-in around fade-in around the teaser adapter.
        val fadeInAdapter = FadeInAnimationAdapter(originalAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)

        // Half the curved large-image height is the slide distance; for example 300 px gives an
        // offset of 150 px.
        val halfCap = resources.getDimensionPixelSize(R.dimen.teaser_large_image_with_curve_height) / 2

        return SlideInAnimationAdapter(fadeInAdapter).also {
            it.setTranslationOffset(halfCap)
            // Only the first 3 items animate, using the platform's long animation duration.
            it.setMaxAnimatedItems(3)
            it.setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
            it.setInterpolator(DecelerateInterpolator(1.2f))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read first, because topicKey is used in every later log line and in scroll storage.
        readTopicKeyArgument()

        observeAuth(
            fragment = this,
            lifecycle = lifecycle,
            callback = object : AuthCallback {
                override fun onAuthError(authException: AuthException) {
                    // binding.root anchors the error handler's UI, so this relies on the view
                    // being present when an auth error arrives.
                    AuthErrorHandler.handle(
                        authException,
                        binding.root,
                        requireActivity(),
                    )
                }

                override fun onAuthSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) = Unit
            },
        )
    }

    override fun onStart() {
        super.onStart()
        Logger.debug("[$topicKey] #onStart")
    }

    override fun onStop() {
        Logger.debug("[$topicKey] #onStop")
        val layoutManager = binding.rvTopicFragment.layoutManager

        // pos is null when the manager is not a LinearLayoutManager, and NO_POSITION when no row
        // is fully visible; only values that isValidPosition accepts are saved.
        val pos = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()

        if (isValidPosition(pos)) {
            // Saved before super.onStop so restoreScrollPosition can find it when the view is
            // rebuilt.
            scrollViewModel.setScrollPosition(topicKey, pos)
        }

        super.onStop()
    }

    override fun onDestroyView() {
        Logger.debug("[$topicKey] #onDestroyView")
        binding.rvTopicFragment.run {
            // Detaching the layout manager and adapter before super releases the rows, so a shared
            // pool does not keep this view's holders tied to it.
            setLayoutManager(null)
            adapter = null
            clearOnScrollListeners()
            removeScrollListener(scrollListener)
        }
        scrollListener = null
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        Logger.debug("[$topicKey] #onPause")
        // Pause carries the listener's current scroll position, and Stop is sent right after it.
        emitEvent(HomeFeedEvent.Pause(getScrollPosition()))
        emitEvent(HomeFeedEvent.Stop)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("[$topicKey] #onResume")
        // Start is sent 500 ms after resume on the fragment's lifecycleScope, so a pause within
        // that window cancels it.
        lifecycleScope.launch {
            delay(500L)
            emitEvent(HomeFeedEvent.Start)
        }
    }

    @SuppressLint("UnsafeRepeatOnLifecycleDetector", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("Lifecycle [$topicKey] #onViewCreated")

        // Binding happens before the activity check, so even when setup is skipped the store is
        // bound and render simply returns early.
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle().withDelay(500L))

        val activity = this.activity

        if (isActivityInvalid(activity)) return

        setupLayout(activity)

        val recyclerView: TopicCardContentRecyclerView = binding.rvTopicFragment
        // The listener both tracks the scroll position and is given the idling resource.
        scrollListener = TopicScrollListener(recyclerView, topicIdlingResource).also {
            addScrollListener(it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only called when the activity handles configuration changes itself; it asks for a
        // refresh without the spinner flag set.
        emitEvent(HomeFeedEvent.Refresh(false))
    }

    override fun render(model: Model) {
        if (!isReadyToRender()) return

        // Checked in priority order, so a model carrying both an error and items shows only the
        // error and leaves the list as it was.
        when {
            model.error != null -> {
                setLoadingSpinner(false)
                showTeaserError()
            }
            model.isLoading -> showLoadingView()
            // A null or empty list with no error and no loading state shows either the
            // unknown-error view or the offline view.
            model.items.isNullOrEmpty() -> showEmptyOrError()
            else -> {
                setLoadingSpinner(false)
                // Items are submitted before the error view is hidden and the list is made
                // visible.
                setItems(model.items)
                hideLoadingView()
            }
        }
    }

    fun handleSideEffect(sideEffect: SideEffect) {
        // Positions arrive in different spaces: Scroll and Tag carry original-list positions that
        // get converted, while Comments carries an adapter position used as is.
        when (sideEffect) {
            is SideEffect.Teaser -> openArticleList(
                initialArticleIndex = sideEffect.position,
                articlesIds = sideEffect.articleIds,
            )

            is SideEffect.Saved -> showSavedSnackbar(articleSaved = sideEffect.isSaved)

            is SideEffect.Detail -> openArticleDetail(
                position = sideEffect.position,
                articleUi = sideEffect.articleUi,
            )

            is SideEffect.Article -> openArticle(sideEffect.click.articleUi)

            is SideEffect.Tag -> openTopicTag(
                topicKey = sideEffect.topicKey,
                tagName = sideEffect.tagName,
                position = sideEffect.position,
            )

            is SideEffect.Scroll -> notifyTeaserChanged(originalPosition = sideEffect.originalPosition)

            is SideEffect.Comments -> notifyCommentsChanged(
                index = sideEffect.adapterPosition,
                commentsCount = sideEffect.commentCount,
            )

            is SideEffect.Loading -> setLoadingSpinner(isLoading = sideEffect.isLoading)

            is SideEffect.Sso -> openSsoPage(sideEffect.eventOrigin)

            is SideEffect.Account -> openAccountCreated(email = sideEffect.email)

            is SideEffect.Puzzle -> openPuzzle(
                puzzleUrl = sideEffect.puzzleUrl,
                puzzleName = sideEffect.puzzleName,
            )

            is SideEffect.Subscription -> openSubscription(sideEffect.trigger)

            // RefreshAll is an object rather than a class, so it is matched by equality instead of
            // with is.
            SideEffect.RefreshAll -> notifyAllChanged()

            is SideEffect.Error -> emitEvent(HomeFeedEvent.Error(sideEffect.error))
        }
    }

    /**
     * Each subscription receives only events emitted after it subscribes.
     */
    override fun events(observer: Observer<HomeFeedEvent>): Disposable = eventStream.subscribe(observer)

    /**
     * Returns 0 when there is no listener, for example after onDestroyView.
     */
    fun getScrollPosition(): Int = scrollListener?.scrollPosition ?: 0

    fun observeAuth(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthCallback) {
        authObserver.observe(fragment, lifecycle, callback)
    }

    fun removeScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        // Null listeners are ignored, so callers can pass the nullable field directly.
        scrollListener?.let { binding.rvTopicFragment.removeOnScrollListener(it) }
    }

    fun addScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        scrollListener?.let { binding.rvTopicFragment.addOnScrollListener(it) }
    }

    fun emitEvent(event: HomeFeedEvent) {
        // Delivered synchronously on the calling thread to the current subscribers.
        eventStream.onNext(event)
    }

    private fun isValidClick(click: TeaserAdapterEvent) =
        click.position >= 0 &&
            !isActivityInvalid(activity)
}
