/*
 * Shows the latest-news teaser list and acts as the view side of an MVI loop. User actions and
 * lifecycle callbacks become HomeFeedEvent values pushed through one subject that observers reach
 * via subscribe, while models arrive through renderState and one-shot actions through
 * handleSideEffect. Every model except Initial shows one of five areas (teaser list, default,
 * migrated, no-content or the general error view) and hides the rest. The list is built on each
 * onViewCreated, with a span-aware grid layout manager and an adapter wrapped in alpha and slide
 * animation adapters. A pending scroll target is kept in the scrollPosition field and in the
 * activity-scoped HomeViewModel, and is applied once after each teaser render.
 */
package com.jaltevio.mynews.ui.latestnews

import android.app.Activity
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import animation.AlphaInAnimationAdapter
import animation.SlideInAnimationAdapter
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.mynews.R
import com.jaltevio.mynews.databinding.FragmentLatestNewsBinding
import com.jaltevio.mynews.ui.root.MyNewsIdlingResource
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.teaser.model.InFeedPlacementClick
import com.jaltevio.teaser.model.TeaserAdapterClick
import com.jaltevio.teaser.model.TeaserArticleClick
import com.jaltevio.teaser.model.TeaserItem
import com.jaltevio.teaser.model.TopicAdapterClick
import advert.TeaserListView
import config.ConfigRepository
import config.InFeedPlacementRepository
import dagger.hilt.android.AndroidEntryPoint
import deeplink.DeepLinkOrigin
import com.jaltevio.shared.FlavorConfig
import flavor.PremiumTag
import home.HomeViewModel
import images.ImageRatioResolver
import io.NetworkChecker
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycles.asMviLifecycle
import logging.Logger
import messages.SnackbarHelper
import mvi.EventSource
import mvi.ModelConsumer
import navigation.FlowNavigation
import notifications.NotificationsRepository
import reactive.Disposable
import reactive.Observer
import subjects.PublishSubject
import subjects.Subject
import teaserlist.SpaceItemDecoration
import teaserlist.TeaserAdapterConfig
import teaserlist.TeaserAdapterDelegate
import teaserlist.TeaserAdapterDelegateImpl
import teaserlist.TeaserListAdapter
import time.TimeFormatter
import utils.getTintedDrawable
import utils.hide
import utils.isUnavailable
import utils.isValidPosition
import utils.show
import viewbinding.viewBinding
import commonui.R as CommonR
import teasergrid.R as TeaserGridR
import teasertext.R as TeaserTextR

@AndroidEntryPoint
class LatestNewsFragment :
    BaseFragment(R.layout.fragment_latest_news),
    ModelConsumer<HomeFeedContract.Model>,
    EventSource<HomeFeedEvent> {
    /**
     * List index to scroll to at the next teaser render, or null to fall back to the view model's
     * position; it comes from saved instance state, topic fragment results or openTopic, and is
     * cleared after a successful scroll.
     */
    private var scrollPosition: Int? = null
    /**
     * Valid only while the fragment has a view; onStop checks view before reading it, and posted
     * scroll runnables check it too.
     */
    private val binding by viewBinding(FragmentLatestNewsBinding::bind)
    /**
     * Both are assigned in setupListAdapter during onViewCreated; a side effect or span lookup
     * that reads them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var teaserListAdapter: TeaserListAdapter
    private lateinit var teaserAdapterDelegate: TeaserAdapterDelegate

    /**
     * Read only through the isPersonalisationEnabled getter in createAdapterDelegate, so each read
     * of that flag asks the repository again.
     */
    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var imageRatioResolver: ImageRatioResolver

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var timeFormatter: TimeFormatter

    /**
     * Handed to the adapter, and also used directly for permission requests and settings from
     * in-feed placement clicks.
     */
    @Inject
    lateinit var notificationsRepository: NotificationsRepository

    @Inject
    lateinit var inFeedPlacementRepository: InFeedPlacementRepository

    /**
     * Incremented on every resume, before super.onResume runs.
     */
    @Inject
    lateinit var myNewsIdlingResource: MyNewsIdlingResource

    /**
     * Checked only when an Error model is rendered, to choose between the two error types.
     */
    @Inject
    lateinit var networkChecker: NetworkChecker

    /**
     * Activity-scoped, so the position saved in onStop survives this fragment's view and instance
     * being recreated within the same activity.
     */
    private val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * This fragment-scoped model is handed this fragment as consumer and event source in
     * onViewCreated and is told in onDestroyView when the view goes away.
     */
    private val analyticsViewModel by viewModels<HomeFeedViewModel>()
    /**
     * All clicks, lifecycle events and the Initial model's load request pass through this single
     * subject.
     */
    private val userIntents: Subject<HomeFeedEvent> = PublishSubject()
    /**
     * These resource values are read on first use (spanCount is first read when the layout manager
     * is created) and then cached for this fragment instance.
     */
    private val spanCount: Int by lazy { resources.getInteger(TeaserGridR.integer.teaser_list_span_count) }
    private val largeSpanSize: Int by lazy { resources.getInteger(TeaserGridR.integer.teaser_list_span_size_large_teaser) }
    private val smallSpanSize: Int by lazy { resources.getInteger(TeaserGridR.integer.teaser_list_span_size_small_teaser) }
    private val tablet: Boolean by lazy { resources.getBoolean(CommonR.bool.is_tablet) }

    /**
     * Initial draws nothing; it asks for LoadTeasers and relies on a later model to change the
     * screen.
     */
    override fun renderState(model: HomeFeedContract.Model) {
        when (model) {
            HomeFeedContract.Model.Initial -> dispatchIntent(HomeFeedEvent.LoadTeasers)
            is HomeFeedContract.Model.Teasers -> renderTeasers(model.teasers)
            HomeFeedContract.Model.Default -> showDefaultState()
            HomeFeedContract.Model.Migrated -> showMigratedState()
            HomeFeedContract.Model.NoContent -> showNoContentState()
            HomeFeedContract.Model.Loading -> showLoading()
            is HomeFeedContract.Model.Error -> showErrorState()
        }
    }

    override fun subscribe(observer: Observer<HomeFeedEvent>): Disposable = userIntents.subscribe(observer)

    /**
     * Several branches read binding or teaserListAdapter, so side effects must only arrive while
     * the view exists.
     */
    fun handleSideEffect(sideEffect: HomeFeedContract.SideEffect) {
        when (sideEffect) {
            HomeFeedContract.SideEffect.OpenPersonalise -> navigate(FlowNavigation.Personalise)

            is HomeFeedContract.SideEffect.OpenSubscription -> navigateToSubscription(sideEffect.trigger)

            is HomeFeedContract.SideEffect.OpenSignIn -> navigateToSignIn(sideEffect.eventOrigin)

            is HomeFeedContract.SideEffect.ShowSavedMessage -> {
                // The string lookup is passed in as a lambda; here it is the fragment's own
                // getString.
                showSavedToast(sideEffect.isSaved, binding.root) { id -> getString(id) }
            }

            is HomeFeedContract.SideEffect.OpenArticle -> navigateToArticle(sideEffect.teaserClick.articleUi)

            is HomeFeedContract.SideEffect.OpenTopic ->
                openTopic(sideEffect.topicKey, sideEffect.tagName, sideEffect.position)

            is HomeFeedContract.SideEffect.UpdateCommentCount ->
                notifyCommentCountChanged(sideEffect.adapterPosition, sideEffect.commentCount, binding)

            is HomeFeedContract.SideEffect.OpenArticles ->
                navigateToArticles(sideEffect.articlesIds, sideEffect.position)

            is HomeFeedContract.SideEffect.ShowAccountCreated -> navigateToAccountCreated(sideEffect.email)

            is HomeFeedContract.SideEffect.RefreshTeaser -> refreshTeaser(teaserListAdapter, sideEffect.position)
        }
    }

    /**
     * Public so that code outside this class can push events into the same stream that subscribers
     * read.
     */
    fun dispatchIntent(userIntent: HomeFeedEvent) = userIntents.onNext(userIntent)

    /**
     * ViewDestroyed is sent while the view still exists; then the RecyclerView drops its adapter,
     * layout manager and scroll listeners, since the adapter was built with viewLifecycleOwner and
     * the view pool may be shared by the activity.
     */
    override fun onDestroyView() {
        dispatchIntent(HomeFeedEvent.ViewDestroyed)

        binding.rvLatestNews.apply {
            layoutManager = null
            adapter = null
            clearOnScrollListeners()
        }
        analyticsViewModel.onViewDestroyed()
        super.onDestroyView()
    }

    override fun onPause() {
        dispatchIntent(HomeFeedEvent.Paused)
        super.onPause()
    }

    /**
     * Resumed is dispatched 500 ms later from a coroutine tied to the fragment's whole lifecycle,
     * so a pause inside that window does not cancel it; only destroying the fragment does.
     */
    override fun onResume() {
        myNewsIdlingResource.increment()
        super.onResume()
        lifecycle.coroutineScope.launch {
            delay(500L)
            dispatchIntent(HomeFeedEvent.Resumed)
        }
    }

    /**
     * Only a non-null pending position is written; onViewCreated restores it from the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollPosition?.let {
            outState.putInt(RESTORATION_TOKEN, it)
        }
    }

    /**
     * The layout manager is a GridLayoutManager, a LinearLayoutManager subclass, so the cast
     * succeeds while the view exists; the first fully visible index is stored in the
     * activity-scoped view model.
     */
    override fun onStop() {
        super.onStop()
        if (view != null) {
            val index = (binding.rvLatestNews.layoutManager as? LinearLayoutManager)
                ?.findFirstCompletelyVisibleItemPosition()
            if (index.isValidPosition()) homeViewModel.saveScrollPosition(index)
        }
    }

    /**
     * The order matters: setupRecyclerView creates the adapter that the scroll logic reads, and
     * the restored scrollPosition is used only at the next teaser render, because only
     * renderTeasers calls restoreScrollPosition.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        analyticsViewModel.onViewCreated(this, viewLifecycleOwner.asMviLifecycle())
        bindClickListeners()
        setupRecyclerView(activity)
        savedInstanceState?.run {
            if (containsKey(RESTORATION_TOKEN)) {
                scrollPosition = savedInstanceState.getInt(RESTORATION_TOKEN)
            }
        }
    }

    /**
     * Called on every teaser render. It registers the listener for topic scroll results on the
     * activity's fragment manager, replacing any earlier listener for that key, and then schedules
     * a scroll if a position is pending.
     */
    private fun restoreScrollPosition() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            REQUEST_TO_GET_TOPIC_SCROLL_POSITION,
            viewLifecycleOwner,
        ) { _, bundle ->
            val defaultScrollPosition = scrollPosition ?: 0
            // A teaser position is converted into a home-feed list position against the adapter's
            // current teasers; the listener only stores it, and the scroll happens at the next
            // render.
            if (bundle.containsKey(RESULT_SCROLL_POSITION_TOKEN)) {
                val teaserScrollPosition =
                    bundle.getInt(RESULT_SCROLL_POSITION_TOKEN, defaultScrollPosition)
                scrollPosition =
                    TeaserItem.toHomeFeedScrollPosition(teaserListAdapter.teasers(), teaserScrollPosition)
            }
            // When a result carries both keys, the topic position wins because it is assigned
            // second.
            if (bundle.containsKey(RESULT_TOPIC_SCROLL_POSITION_TOKEN)) {
                scrollPosition = bundle.getInt(RESULT_TOPIC_SCROLL_POSITION_TOKEN, defaultScrollPosition)
            }
        }

        // A fragment-held position takes priority over the one saved in homeViewModel.
        // resetScrollPosition clears scrollPosition to null, so after one restore later renders
        // read the view model again.
        scrollPosition?.run {
            // This return leaves restoreScrollPosition itself, because run is inline, so the
            // pending position is kept for a later render when no layout manager is attached.
            binding.rvLatestNews.layoutManager ?: return
            // Posting delays the scroll to a later pass of the main loop, after the submitList
            // call made just before.
            binding.rvLatestNews.post { scrollToSavedPosition() }
        } ?: run {
            // Reached only when the fragment holds no position; the value comes from what onStop
            // saved.
            homeViewModel.savedScrollPosition()?.run {
                Logger.debug("#restoring home feed scroll position: $this")
                binding.rvLatestNews.post { scrollToRestoredPosition() }
            }
        }
    }

    /**
     * Clears both stores, so a target is applied once and is not repeated at the next render.
     */
    private fun resetScrollPosition() {
        scrollPosition = null
        homeViewModel.saveScrollPosition(null)
    }

    /**
     * A target of 0 or less neither scrolls nor clears the stores. For 7, the list jumps to index
     * 7 and both stores become null, so a later render scrolls nowhere. The view check covers a
     * posted run that executes after the view is gone.
     */
    private fun Int.scrollToSavedPosition() {
        view?.let {
            if (this > 0) {
                binding.rvLatestNews.scrollToPosition(this)
                resetScrollPosition()
            }
        }
    }

    private fun Int.scrollToRestoredPosition() {
        view?.let {
            if (this > 0) {
                binding.rvLatestNews.scrollToPosition(this)
                resetScrollPosition()
            }
        }
    }

    /**
     * Tints the shared header drawable with the flavor's primary colour before showing it.
     */
    private fun showLogo(logoView: ImageView) =
        logoView.setImageDrawable(
            getTintedDrawable(requireActivity(), CommonR.drawable.ic_header_personalise, flavorConfig.primaryColor()),
        )

    /**
     * The host activity must implement TeaserListView, or the cast throws. When it offers a shared
     * view pool, this list uses it.
     */
    private fun setupRecyclerView(activity: Activity?) {
        setupListAdapter()

        val layoutManager = createLayoutManager(activity)
        binding.rvLatestNews.layoutManager = layoutManager
        (activity as TeaserListView).sharedViewPool()?.let {
            binding.rvLatestNews.setRecycledViewPool(it)
            // With a shared pool, the layout manager recycles its children into that pool when the
            // RecyclerView is detached, so other lists can reuse them.
            layoutManager.recycleChildrenOnDetach = true
        }
    }

    /**
     * The three refresh sources and the two personalise buttons send the same event types with
     * different numeric arguments, so the receiver can tell the origins apart.
     */
    private fun bindClickListeners() {
        binding.srlLatestNewsContent.setOnRefreshListener { dispatchIntent(HomeFeedEvent.Refresh(3)) }
        binding.layoutDefault.btnPersonalise.setOnClickListener { dispatchIntent(HomeFeedEvent.PersonaliseClicked(1)) }
        binding.layoutMigrated.btnPersonalise.setOnClickListener { dispatchIntent(HomeFeedEvent.PersonaliseClicked(2)) }
        binding.layoutMigrated.btnSecondaryAction.setOnClickListener { dispatchIntent(HomeFeedEvent.SecondaryActionClicked) }
        binding.layoutNoContent.btnRefresh.setOnClickListener { dispatchIntent(HomeFeedEvent.Refresh(5)) }
        binding.gevMyNews.setOnRefreshListener(
            object : GeneralErrorView.OnRefreshListener {
                override fun onRefresh() = dispatchIntent(HomeFeedEvent.Refresh(4))
            },
        )
    }

    /**
     * The `!!` throws if the flavor's placeholder drawable cannot be loaded. The adapter gets the
     * view lifecycle owner, so it is tied to this view instance.
     */
    private fun setupListAdapter() {
        teaserAdapterDelegate =
            TeaserAdapterDelegateImpl(
                createAdapterDelegate(),
                imageRatioResolver,
                AppCompatResources.getDrawable(requireContext(), flavorConfig.teaserPlaceholder())!!,
            )
        teaserListAdapter = TeaserListAdapter(
            teaserAdapterDelegate,
            viewLifecycleOwner,
            flavorConfig.isVideoTeasersEnabled(),
            inFeedPlacementRepository,
            notificationsRepository,
        )

        // These collectors run in the view lifecycle's scope. They are started again each time
        // the view is created, because a new adapter is built then.
        teaserListAdapter
            .teaserClicks()
            .onEach { click ->
                val teaserClick = click as TeaserAdapterClick
                // canHandleClick drops clicks with a negative position or made while the activity
                // is unavailable; the remaining clicks are turned into a TeaserArticleClick
                // carrying the article.
                if (teaserClick.canHandleClick) dispatchIntent(HomeFeedEvent.TeaserClicked(teaserClick.toTeaserClick()))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        teaserListAdapter
            .commentsClicks()
            .onEach { click ->
                val teaserClick = click as TeaserAdapterClick
                if (teaserClick.canHandleClick) dispatchIntent(HomeFeedEvent.CommentsClicked(teaserClick.toTeaserClick()))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        teaserListAdapter
            .saveClicks()
            .onEach { click ->
                val teaserClick = click as TeaserAdapterClick
                if (teaserClick.canHandleClick) dispatchIntent(HomeFeedEvent.SaveClicked(teaserClick.toTeaserClick()))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        teaserListAdapter
            .shareClicks()
            .onEach {
                val teaserClick = it as TeaserAdapterClick
                if (teaserClick.canHandleClick) {
                    dispatchIntent(HomeFeedEvent.ShareClicked(teaserClick.toTeaserClick()))
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Each load-more click becomes a LoadMore event, with no position check.
        teaserListAdapter
            .loadMoreClicks()
            .onEach { dispatchIntent(HomeFeedEvent.LoadMore) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Allow requests the notification permission only when its isAllowed flag is true; click
        // kinds other than Allow and OpenSettings are ignored.
        teaserListAdapter
            .inFeedPlacementClicks()
            .onEach { click ->
                when (click) {
                    is InFeedPlacementClick.Allow -> {
                        if (click.isAllowed) {
                            notificationsRepository.requestPermission(requireActivity())
                        }
                    }

                    is InFeedPlacementClick.OpenSettings -> {
                        notificationsRepository.openSettings(requireActivity())
                    }

                    else -> {}
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        val topicAdapter = wrapWithCurveDecoration(teaserListAdapter)

        (binding.rvLatestNews.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The RecyclerView's adapter is the animation wrapper, not teaserListAdapter, which
        // matters for the two notify paths further down.
        binding.rvLatestNews.adapter = topicAdapter
        // A fresh RecyclerView comes with each view, so adding the decoration here does not stack
        // it.
        binding.rvLatestNews.addItemDecoration(
            SpaceItemDecoration(binding.root.resources.getDimensionPixelSize(CommonR.dimen.teaser_list_space_between_items)),
        )
    }

    /**
     * The refresh spinner is stopped and the list shown before the new list is submitted; the
     * scroll restore runs right after submission, and the other areas are hidden last.
     */
    private fun renderTeasers(teasers: List<TeaserItem>) =
        with(binding) {
            srlLatestNewsContent.isRefreshing = false

            srlLatestNewsContent.show()
            teaserListAdapter.submitList(teasers)
            restoreScrollPosition()

            layoutMigrated.latestNewsMigrated.hide()
            layoutNoContent.latestNewsNoContent.hide()
            layoutDefault.latestNewsDefault.hide()
            gevMyNews.hide()
        }

    private fun showDefaultState() {
        showLogo(binding.layoutDefault.ivLatestNewsLogo)
        with(binding) {
            layoutDefault.latestNewsDefault.show()
            srlLatestNewsContent.hide()
            layoutMigrated.latestNewsMigrated.hide()
            layoutNoContent.latestNewsNoContent.hide()
            gevMyNews.hide()
        }
    }

    /**
     * Type 1 is used when networkChecker reports offline, type 2 otherwise.
     */
    private fun showErrorState() {
        // 1: no connection, 2: any other failure
        if (!networkChecker.isOnline()) showErrorView(1) else showErrorView(2)
        with(binding) {
            layoutMigrated.latestNewsMigrated.hide()
            layoutNoContent.latestNewsNoContent.hide()
            layoutDefault.latestNewsDefault.hide()
            srlLatestNewsContent.hide()
        }
    }

    private fun showErrorView(errorType: Int) {
        binding.gevMyNews.apply {
            setErrorType(errorType)
            show()
        }
    }

    /**
     * Loading reuses the general error view with type 0 and hides every other area.
     */
    private fun showLoading() {
        showErrorView(0)
        with(binding) {
            layoutMigrated.latestNewsMigrated.hide()
            layoutNoContent.latestNewsNoContent.hide()
            layoutDefault.latestNewsDefault.hide()
            srlLatestNewsContent.hide()
        }
    }

    private fun showMigratedState() {
        with(binding) {
            showLogo(layoutMigrated.ivLatestNewsLogo)
            layoutMigrated.latestNewsMigrated.show()
            srlLatestNewsContent.hide()
            layoutNoContent.latestNewsNoContent.hide()
            layoutDefault.latestNewsDefault.hide()
            gevMyNews.hide()
        }
    }

    private fun showNoContentState() {
        with(binding) {
            showLogo(layoutNoContent.ivLatestNewsLogo)
            layoutNoContent.latestNewsNoContent.show()
            srlLatestNewsContent.hide()
            layoutMigrated.latestNewsMigrated.hide()
            layoutDefault.latestNewsDefault.hide()
            gevMyNews.hide()
        }
    }

    /**
     * Returns without a message when the activity is unavailable; saved picks the "saved" text and
     * unsaved the "removed" text.
     */
    private fun showSavedToast(
        saved: Boolean,
        view: ViewGroup,
        getString: (id: Int) -> String,
    ) {
        if (activity.isUnavailable()) return
        @StringRes val textResId =
            if (saved) TeaserTextR.string.teaser_list_saved_articles else TeaserTextR.string.teaser_list_removed_from_saved_articles
        getString(textResId)
        SnackbarHelper.show(view, getString(textResId))
    }

    /**
     * The article comes from the clicked position, and articlePositionOf converts that same
     * position for the click object.
     */
    private fun TeaserAdapterClick.toTeaserClick(): TeaserArticleClick {
        val article = getArticleAt(position)
        return TeaserArticleClick.create(this, teaserListAdapter.articlePositionOf(position), article)
    }

    /**
     * Defined on TopicAdapterClick and used by the four teaser click collectors in
     * setupListAdapter.
     */
    private val TopicAdapterClick.canHandleClick get() = position >= 0 && !activity.isUnavailable()

    private fun navigateToArticle(articleUi: ArticleUi) =
        navigate(FlowNavigation.Article(url = articleUi.url))

    private fun navigateToArticles(
        articlesIds: List<String>,
        currentIndex: Int,
    ) = navigate(
        FlowNavigation.Articles(
            articlesIds = articlesIds,
            currentIndex = currentIndex,
            deepLinkOrigin = DeepLinkOrigin.TEASER.value,
        ),
    )

    private fun navigateToSubscription(trigger: SubscriptionTrigger) =
        navigate(FlowNavigation.Subscription(trigger))

    private fun navigateToSignIn(eventOrigin: SsoEventOrigin) =
        navigate(FlowNavigation.SignIn(ssoEventOrigin = eventOrigin))

    /**
     * An account-created result opens the sign-in flow with an AccountCreated entry and a
     * LatestNews screen origin.
     */
    private fun navigateToAccountCreated(email: String) =
        navigate(
            FlowNavigation.SignIn(
                ssoEventOrigin = SsoEventOrigin.LatestNews(Trigger.Screen),
                authEntry = AuthEntry.AccountCreated(email),
            ),
        )

    /**
     * The converted position is both sent to the topic screen and kept in scrollPosition, so the
     * list can scroll back there on a later render.
     */
    private fun openTopic(
        topicKey: String,
        name: String,
        adapterPosition: Int,
    ) {
        if (activity.isUnavailable()) return
        val position = teaserListAdapter.adapterPositionOf(adapterPosition)
        navigate(FlowNavigation.Topic(topicKey = topicKey, topicName = name, teasersPosition = position))
        scrollPosition = position
    }

    /**
     * The original position is mapped to an adapter position, and the null payload asks
     * teaserListAdapter for a full rebind of that item.
     */
    private fun refreshTeaser(
        teaserListAdapter: TeaserListAdapter,
        originalPosition: Int,
    ) {
        teaserListAdapter.notifyItemChanged(teaserListAdapter.adapterPositionOf(originalPosition), null)
    }

    /**
     * Precondition: the teaser at position must be an article, otherwise require throws
     * IllegalArgumentException with the position in its message.
     */
    private fun getArticleAt(position: Int): ArticleUi {
        val item = teaserListAdapter.getTeaser(position)
        require(item is TeaserItem.Article) { "Position $position is not an article" }
        return item.article
    }

    /**
     * The count goes in a Bundle payload under CommentCountPayloadKey, so the bound view holder
     * can update partially. Here the position is used as given and the RecyclerView's wrapper
     * adapter is notified.
     */
    private fun notifyCommentCountChanged(
        adapterPosition: Int,
        commentCount: Int,
        binding: FragmentLatestNewsBinding,
    ) {
        val payload = Bundle()
        payload.putInt(CommentCountPayloadKey, commentCount)
        binding.rvLatestNews.adapter?.notifyItemChanged(
            adapterPosition,
            payload,
        )
    }

    /**
     * A position takes 1 span unless the activity is available and the adapter reports a custom
     * span size. With a spanCount of 2, for example, two default items share a row.
     */
    private fun createLayoutManager(activity: Activity?): GridLayoutManager {
        val spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (!activity.isUnavailable()) {
                        teaserListAdapter.apply {
                            if (hasCustomSpanSize(position)) {
                                return spanSizeOf(getTeaser(position))
                            }
                        }
                    }
                    return 1
                }
            }

        return GridLayoutManager(activity, spanCount).apply {
            this.spanSizeLookup = spanSizeLookup
        }
    }

    /**
     * The unchecked cast lets the alpha adapter wrap the list, and the slide adapter then wraps
     * the alpha adapter.
     */
    @Suppress("UNCHECKED_CAST")
    private fun wrapWithCurveDecoration(adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> =
        AlphaInAnimationAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).run {
            SlideInAnimationAdapter(this).apply {
                // Items slide in from half the height of a large teaser image
                setTranslationOffset(resources.getDimensionPixelSize(CommonR.dimen.teaser_large_image_with_curve_height) / 2)
                setAnimationMode(3)
                // The duration is the platform's long animation time, and the decelerate factor of
                // 1.2 slows items slightly more towards the end.
                setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
                setInterpolator(DecelerateInterpolator(1.2f))
            }
        }

    /**
     * teaserSummaryLimit and premiumTagId are read once when this object is built; the other
     * values are read on each access. The orientation lambda checks the current configuration on
     * every call.
     */
    private fun createAdapterDelegate() =
        object : TeaserAdapterConfig {
            override val teaserSummaryLimit: String = flavorConfig.teaserSummaryLimit()
            override val premiumTagId: PremiumTag = flavorConfig.premiumTagId()
            override val isVideoTeasersEnabled: Boolean get() = flavorConfig.isVideoTeasersEnabled()
            override val isPersonalisationEnabled: Boolean get() = configRepository.isPersonalisationEnabled()
            override val spanCount: Int get() = this@LatestNewsFragment.spanCount
            override val largeSpanSize: Int get() = this@LatestNewsFragment.largeSpanSize
            override val smallSpanSize: Int get() = this@LatestNewsFragment.smallSpanSize
            override val tablet: Boolean get() = this@LatestNewsFragment.tablet

            override val isTabletLandScapeOrientation: () -> Boolean
                get() = { resources.configuration.orientation == ORIENTATION_LANDSCAPE }
            override val formatDate: (Long) -> String get() = timeFormatter::getTeaserDate
        }

    /**
     * The request key must match the one that other screens use when they post their scroll
     * results.
     */
    private companion object {
        const val REQUEST_TO_GET_TOPIC_SCROLL_POSITION = "teaserScrollPositionRequest"
        const val RESULT_SCROLL_POSITION_TOKEN = "teaserScrollPosition"
        const val RESULT_TOPIC_SCROLL_POSITION_TOKEN = "topicScrollPosition"
        const val RESTORATION_TOKEN = "scrollPosition"
        const val CommentCountPayloadKey = "payload_comments_count"
    }
}
