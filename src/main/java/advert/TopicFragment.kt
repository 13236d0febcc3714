/*
 * Shows one topic's teaser list in a grid RecyclerView and serves as the TeaserListView for a
 * TacoTeasersPresenter, which pushes items, loading states and errors back through the overridden
 * view methods. onViewCreated reads the topic key from the arguments, builds the adapter chain (a
 * TeaserAdapter delegate inside TeaserAdapter2, wrapped in translation and alpha animators) and
 * installs a span-aware grid layout. It then creates and starts the presenter and attaches a
 * pagination scroll listener. Teaser clicks flow through clicksSubject, are filtered and mapped to
 * ArticleItem requests, and reach the presenter through observeRefresh. Scroll state survives
 * restarts through the saved layout-manager state and a pending scroll position, and both are
 * applied the next time setTeaserItems delivers data.
 */
package advert

import animation.AlphaAnimationAdapter
import animation.TranslationYAnimationAdapter
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.Tracker2
import app.article2.TagTopicSaver
import app.common.ConnectivityChecker
import app.common.SchedulerTransformers
import app.sso.SsoServiceProvider
import app.teaser.model.Article
import app.teaser.model.ArticleItem
import app.teaser.model.ViewClick
import com.solrodor.library.ObjectGraph
import app.viewbinding.TopicFragmentBinding
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorScope
import advert.TeaserListView
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import com.jaltevio.news.data.config.ConfigurationStorage
import com.jaltevio.remoteconfig.RemoteConfig
import com.jaltevio.shared.FlavorConfig
import snackbar.SnackbarUtils
import comments.CommentsCountInteractor
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import logging.Logger
import pagination.LoadingContract
import sso.SsoAccount
import teaser.TeaserAdapter
import teaser.TeaserAdapterContract
import teaser.TeaserAdapterHelper
import teaser.TeaserAdapter2 as TeaserRecyclerAdapter
import timeformat.TimeFormatter
import app.date.TrackingEvent.TrackingOrigin
import ui.base.BaseActivity
import mainview.MainView
import viewbinding.viewBinding

class TopicFragment : Fragment(R.layout.fragment_topic), TeaserListView {

    /**
     * Answers the adapter's layout and ad questions by reading the fragment's live state on each
     * getter call rather than copying it. It can therefore be built before teaserListAdapter is
     * assigned, as long as no adapter-based getter runs before that assignment.
     */
    class TeaserListConfig(graph: ObjectGraph, private val fragment: TopicFragment) : TeaserAdapterHelper {
        val timeFormatter = graph.get(TimeFormatter::class.java)
        private val flavorConfig = graph.get(FlavorConfig::class.java)

        override val isAdsEnabled: Boolean
            get() = flavorConfig.isDebug()

        override val isNativeAdsEnabled: Boolean
            get() = flavorConfig.isBetaBuild()

        override val largeViewType: Int
            get() = fragment.largeSpanSize

        override val smallViewType: Int
            get() = fragment.smallSpanSize

        /**
         * Bounds are checked before getItem, so positions such as -1 or itemCount return false
         * without reaching the adapter. Inside the range, only NativeAd and Mpu items count.
         */
        override val adPositionCheck: (Int) -> Boolean
            get() = { position: Int ->
                position >= 0 && position < fragment.teaserListAdapter.itemCount &&
                    fragment.teaserListAdapter.getItem(position)
                        .let { it is Article.NativeAd || it is Article.Mpu }
            }

        override val itemCount: Int
            get() = fragment.teaserListAdapter.itemCount

        override val emptySpaceViewType: Int
            get() = fragment.spanCount

        override val dateFormatter: (Long) -> String
            get() = { date: Long -> timeFormatter.getTeaserDate(date) }

        override val adsEnabledProvider: () -> Boolean
            get() = LandscapeCheck(fragment)

        override val isHorizontalLayout: Boolean
            get() = fragment.isTablet

        /**
         * Unlike adPositionCheck, this reads the isAdvert flag of the teaser's article.
         * articleOrThrow throws for any non-teaser item, and that exception is caught here and
         * reported as not an ad.
         */
        override fun isAdAtPosition(position: Int): Boolean {
            return if (position >= 0 && position < itemCount) {
                try {
                    fragment.articleOrThrow(position).isAdvert
                } catch (e: IllegalArgumentException) {
                    false
                }
            } else {
                false
            }
        }

        /**
         * Reads the current configuration on every invoke, so after a rotation the provider
         * reports the new orientation without being rebuilt.
         */
        class LandscapeCheck(private val fragment: TopicFragment) : () -> Boolean {
            private val isLandscape: Boolean
                get() = fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

            override fun invoke(): Boolean {
                return isLandscape
            }
        }
    }

    private val binding by viewBinding(this, TopicFragmentBinding::bind)
    private lateinit var teaserListAdapter: TeaserRecyclerAdapter
    private var topicKey: String? = null
    private var presenter: TacoTeasersPresenter? = null
    private var paginationListener: LoadingContract? = null
    /**
     * Pending position in the numbering that mapToAdapterPosition converts from. It is set when an
     * article opens, may be replaced by onActivityResult, and is consumed and cleared by
     * setTeaserItems.
     */
    private var scrollPosition: Int? = null
    override lateinit var teaserAdapterDelegate: TeaserAdapterContract
    /**
     * Layout-manager state read from the saved bundle. It is applied once on the next
     * setTeaserItems and then dropped, so later data updates don't jump back to it.
     */
    private var recyclerViewState: Parcelable? = null
    /**
     * Latches true on the first visible hint and is never reset here; isPercentageTracked reports
     * it.
     */
    private var hasBeenVisible = false

    /**
     * Lazy because resources can't be read before the fragment is attached. Each value is read
     * once and then cached for the fragment's life, including across view recreation.
     */
    private val spanCount by lazy { resources.getInteger(R.integer.teaser_list_span_count) }
    private val largeSpanSize by lazy { resources.getInteger(R.integer.teaser_list_span_size_large_teaser) }
    private val smallSpanSize by lazy { resources.getInteger(R.integer.teaser_list_span_size_small_teaser) }
    private val isTablet by lazy { resources.getBoolean(R.bool.is_tablet) }
    /**
     * Carries the delayed setRefreshing calls from setVisible; onDestroyView clears every pending
     * callback so none touches a destroyed view.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Receives clicks from the recycler adapter. As a PublishSubject, it drops clicks emitted
     * while nothing is subscribed to observeRefresh.
     */
    private val clicksSubject: PublishSubject<ViewClick> = PublishSubject.create()

    /**
     * Only Article.Teaser items carry an ArticleUi; every other item type throws
     * IllegalArgumentException, which isAdAtPosition catches.
     */
    private val articleOrThrow: (Int) -> ArticleUi = { position ->
        when (val item = teaserListAdapter.getItem(position)) {
            is Article.Teaser -> item.article
            else -> throw IllegalArgumentException("Position $position is not an article")
        }
    }

    /**
     * The article is looked up by the clicked adapter position, while ArticleItem gets the
     * position translated by mapToOriginalPosition. A non-teaser position throws from
     * articleOrThrow before any mapping happens.
     */
    private fun mapClickEventToRequest(it: ViewClick): ArticleItem {
        val articleModel = articleOrThrow(it.position)
        return teaserListAdapter.mapToOriginalPosition(it.position)
            .let { articlePosition -> ArticleItem.create(it, articlePosition, articleModel) }
    }

    /**
     * Hands the refresh to the host activity, which must implement
     * SwipeRefreshLayout.OnRefreshListener or the cast throws.
     */
    private fun refreshTriggered() {
        if (isActivityUnavailable(activity)) return
        (activity as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    // A retry from the error view goes through the presenter before the activity refreshes
    private fun refreshTaco() {
        if (isActivityUnavailable(activity)) return
        presenter?.runAfterDelay { refreshTriggered() }
    }

    /**
     * Falls back to an empty ObjectGraph when the activity has none. teaserAdapterDelegate must be
     * assigned before TeaserRecyclerAdapter is built, because it is passed in. The RecyclerView
     * gets the animated wrapper, while every lookup in this class goes to the unwrapped
     * teaserListAdapter.
     */
    private val setupAdapter: (Activity) -> Unit = { activity ->
        ((activity as BaseActivity).objectGraph ?: ObjectGraph())
            .let { graph ->
                val commentsInteractor = graph.get(CommentsCountInteractor.Factory::class.java).create()
                val adapterHelper = TeaserListConfig(graph, this)
                // The remote-config flag is read once per adapter setup and handed to
                // TeaserAdapter, so a change takes effect only when the view is recreated.
                val enabledForTexts = graph.get(RemoteConfig::class.java).getBoolean("android_enable_text_teasers")
                teaserAdapterDelegate = TeaserAdapter(commentsInteractor, adapterHelper, enabledForTexts)
                teaserListAdapter = TeaserRecyclerAdapter(teaserAdapterDelegate, clicksSubject)
                binding.recyclerView.setAdapter(decorateAdapter(teaserListAdapter))
            }
    }

    // Wraps the adapter so that teasers animate in as they appear
    private fun decorateAdapter(adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> {
        // Alpha wraps the adapter and translation wraps the alpha layer, so both effects apply to
        // each bound item.
        val animationDecorator = TranslationYAnimationAdapter(AlphaAnimationAdapter(adapter))
        animationDecorator.setDistance(
            resources.getDimensionPixelSize(R.dimen.teaser_large_image_with_curve_height) / 2
        )
        // Items up to the fourth position do not animate in. The translation is half the large
        // curved image height, so with a height of 200px items slide 100px.
        animationDecorator.setLastPosition(3)
        // Takes the platform's long animation duration rather than a fixed number.
        animationDecorator.setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
        animationDecorator.setInterpolator(DecelerateInterpolator(1.2f))
        return animationDecorator
    }

    /**
     * Must run before getLayoutManager and LoadingContract in onViewCreated, since it installs the
     * layout manager they read.
     */
    private val setupRecyclerView: (Activity) -> Unit = { activity ->
        setupAdapter(activity)
        GridLayoutManager(activity, spanCount).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                // Falls back to a single span when the activity is finishing or the position is
                // outside the adapter. Layout passes during teardown, or after the data shrinks,
                // therefore never query a missing item.
                override fun getSpanSize(position: Int): Int {
                    return when {
                        isActivityUnavailable(activity) -> 1
                        teaserListAdapter.isValidPosition(position) ->
                            teaserListAdapter.getSpanSize(teaserListAdapter.getItem(position), position)
                        else -> 1
                    }
                }
            })
        }.let { layoutManager ->
            binding.recyclerView.setLayoutManager(layoutManager)
            // Only a MainMirrorActivity host supplies a shared pool. Recycling children on detach
            // returns this list's views to that pool when the RecyclerView detaches, so other
            // lists using the pool can reuse them.
            activity.recycledViewPool?.let { pool ->
                binding.recyclerView.setRecycledViewPool(pool)
                layoutManager.setRecycleChildrenOnDetach(true)
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener { refreshTriggered() }
        binding.generalErrorView.setOnRefreshListener { refreshTaco() }
    }

    /**
     * Null covers a fragment that is not attached, and isFinishing covers a host being torn down;
     * most view callbacks return early on either.
     */
    private fun isActivityUnavailable(activity: Activity?): Boolean =
        activity == null || activity.isFinishing

    /**
     * Negative positions are dropped here, so mapClickEventToRequest never passes them to getItem.
     */
    private fun isValidClick(click: ViewClick): Boolean =
        click.position >= 0 && !isActivityUnavailable(activity)

    private val Activity.recycledViewPool: RecyclerView.RecycledViewPool?
        get() = when (this) {
            is MainMirrorActivity -> (this as BaseActivity)
                .objectGraph
                .get(MainMirrorScope::class.java)
                .recycledViewPool
            else -> null
        }

    /**
     * Reads the key newInstance stored, giving null when arguments are missing or the key was
     * null.
     */
    private val readTopicKey: () -> Unit = { topicKey = arguments?.getString("TOPIC_KEY") }

    /**
     * Returns -1 when there is no layout manager or it is not a GridLayoutManager, and also when
     * findFirstVisibleItemPosition finds nothing visible.
     */
    override fun getVisiblePosition(): Int =
        binding.recyclerView.layoutManager
            ?.let { layoutManager ->
                (layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: -1
            } ?: -1

    /**
     * With a diff result only the changed ranges are dispatched; a null result falls back to a
     * full rebind.
     */
    override fun setAdapterListener(diffResult: DiffUtil.DiffResult?) {
        diffResult?.dispatchUpdatesTo(teaserListAdapter) ?: teaserListAdapter.notifyDataSetChanged()
    }

    fun reloadContent() {
        presenter?.startLoading()
    }

    override fun onTagClicked(clickedView: View, tag: Tag) {
        if (isActivityUnavailable(activity)) return
        val name = tag.name
        val key = TacoHelper.tagKey(tag.id)
        startActivity(TopicDetailActivity.buildIntent(requireActivity(), key, name))
    }

    /**
     * Hides the swipe layout and sets the error view's state. showRecyclerView, showNoNetworkView
     * and showUnknownErrorView switch the same two views with other state values.
     */
    override fun showLoadingView() {
        Logger.debug("[%s] #showLoadingView", topicKey)
        binding.generalErrorView.setState(0)
        binding.swipeRefreshLayout.setVisibility(View.GONE)
    }

    fun removeScrollListener(function: RecyclerView.OnScrollListener?) {
        function?.let { binding.recyclerView.removeOnScrollListener(it) }
    }

    override fun showRecyclerView() {
        Logger.debug("[%s] #showRecyclerView", topicKey)
        binding.generalErrorView.setState(-1)
        binding.swipeRefreshLayout.setVisibility(View.VISIBLE)
    }

    /**
     * Reports how many items the pagination listener has loaded, not a layout position. It is 0
     * before onViewCreated attaches the listener and after onDestroyView clears it.
     */
    override fun getLastVisiblePosition(): Int = paginationListener?.loadedCount ?: 0

    override fun isPercentageTracked(): Boolean = hasBeenVisible

    override fun notifyItemInserted(position: Int, payload: Any?) {
        teaserListAdapter.notifyItemChanged(position, payload)
    }

    /**
     * Hides this topic's new-articles button only when the host implements MainView; otherwise
     * nothing happens.
     */
    override fun hideLoading() {
        activity
            .takeIf { !isActivityUnavailable(it) }
            ?.let { (it as? MainView)?.hideNewArticlesButton(topicKey) }
    }

    override fun getTeaserItems(): List<Article> = teaserListAdapter.getItems()

    /**
     * Picks the bookmarked or unbookmarked message from the flag and shows it through the host,
     * which must implement SnackbarUtils.SnackBarContainer.
     */
    override fun setRefreshing(bookmarked: Boolean) {
        if (isActivityUnavailable(activity)) return
        (if (bookmarked) R.string.teaser_list_bookmarked else R.string.teaser_list_unbookmarked)
            .let { messageRes ->
                (activity as SnackbarUtils.SnackBarContainer).showSnackbar(getString(messageRes))
            }
    }

    override fun showLoading() {
        binding.recyclerView.smoothScrollToPosition(0)
    }

    /**
     * Clicks at negative positions, or made while the activity is unavailable, are filtered out;
     * the rest become ArticleItem requests.
     */
    override fun observeRefresh(): Observable<ArticleItem> =
        clicksSubject.filter { isValidClick(it) }.map { mapClickEventToRequest(it) }

    /**
     * Skipped while the full error view is already showing, so the snackbar and that view never
     * appear together. The message follows connectivity at call time: connected gives the loading
     * error, disconnected the offline text.
     */
    override fun showError() {
        if (isActivityUnavailable(activity)) return
        if (binding.generalErrorView.isErrorVisible()) return
        (if (ConnectivityChecker.isConnected(requireActivity())) R.string.snackbar_taco_loading_error
        else R.string.offline_text).let { messageRes ->
            (activity as SnackbarUtils.SnackBarContainer).showError(getString(messageRes))
        }
    }

    /**
     * Records the index as the pending scroll position, so the list can return to it when new data
     * arrives. The opened screen may report a different position through onActivityResult.
     */
    override fun onArticleClicked(
        clickedView: View,
        index: Int,
        topicKey: String,
        topicName: String
    ) {
        if (isActivityUnavailable(activity)) return
        scrollPosition = index
        startActivityForResult(
            ArticleDetailActivity.newIntent(requireActivity(), index, topicKey, topicName),
            10
        )
    }

    override fun onLinkClicked(clickedView: View, articleId: String) {
        if (isActivityUnavailable(activity)) return
        startActivity(SingleArticleActivity.buildCommentsIntent(requireContext(), articleId))
    }

    /**
     * The GridLayoutManager from setupRecyclerView passes this cast because it extends
     * LinearLayoutManager. Calling this before setup, or after onDestroyView sets the manager to
     * null, throws.
     */
    override fun getLayoutManager(): LinearLayoutManager {
        return binding.recyclerView.getLayoutManager() as LinearLayoutManager
    }

    /**
     * Removing the listener before adding it keeps the idle listener registered at most once,
     * however often new articles are announced.
     */
    override fun showNewArticles() {
        val activity = activity
        if (isActivityUnavailable(activity)) return
        (activity as? MainView)?.showNewArticlesButton(topicKey)
        binding.recyclerView.removeOnScrollListener(idleScrollListener)
        binding.recyclerView.addOnScrollListener(idleScrollListener)
    }

    // Tells the presenter once the list has come to rest near the top, then detaches itself
    private val idleScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Once the list rests at the top, the listener detaches itself and calls
            // presenter.stopLoading. If the host is gone, it only detaches.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val activity = activity
                if (!isActivityUnavailable(activity)) {
                    if (isIdleState(newState) && isAtTop()) {
                        recyclerView.removeOnScrollListener(this)
                        presenter?.let { it.stopLoading() }
                    }
                } else {
                    recyclerView.removeOnScrollListener(this)
                }
            }

            private fun isIdleState(newState: Int) =
                newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE

            // True when the first visible position is 0 or 1, and also when getVisiblePosition
            // returns -1.
            private fun isAtTop() = getVisiblePosition() <= 1
        }

    /**
     * The lateinit check comes first, because reading teaserListAdapter before setupAdapter runs
     * throws UninitializedPropertyAccessException.
     */
    override fun isReady(): Boolean =
        ::teaserListAdapter.isInitialized && !isActivityUnavailable(activity)

    fun addScrollListener(function: RecyclerView.OnScrollListener?) {
        function?.let { binding.recyclerView.addOnScrollListener(it) }
    }

    /**
     * The request code is not checked. Without the scroll extra, the position from
     * onArticleClicked stays; with it, the returned value replaces it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data?.hasExtra("key_scroll_position") == true) {
            this.scrollPosition = data.getIntExtra("key_scroll_position", this.scrollPosition ?: 0)
        }
    }

    /**
     * Detaches the pagination and idle scroll listeners, the layout manager and the adapter, so
     * the RecyclerView holds none of them after the view goes. It then stops the presenter.
     */
    override fun onDestroyView() {
        Logger.debug("[%s] #onDestroyView", topicKey)
        removeScrollListener(paginationListener)
        paginationListener = null
        binding.recyclerView.clearOnScrollListeners()
        binding.recyclerView.setLayoutManager(null)
        binding.recyclerView.setAdapter(null)
        // Drops pending setVisible callbacks, which would otherwise reach the binding after the
        // view is gone.
        mainHandler.removeCallbacksAndMessages(null)
        presenter?.onStop()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        presenter?.pauseLoader()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resumeLoader()
    }

    /**
     * Skipped when the RecyclerView has no layout manager; the saved state is read back in
     * onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val layoutManager = binding.recyclerView.layoutManager ?: return
        outState.putParcelable("key_recycler_view_state", layoutManager.onSaveInstanceState())
    }

    /**
     * Each fragment start tells the presenter the view is ready, and onStop reports it destroyed,
     * so the pair repeats on every start/stop cycle.
     */
    override fun onStart() {
        super.onStart()
        Logger.debug("[%s] #onStart", topicKey)
        presenter?.onViewReady()
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("[%s] #onStop", topicKey)
        presenter?.onViewDestroyed()
    }

    /**
     * readTopicKey runs first so the logs and the presenter get the key. If the activity is
     * unavailable, the method returns before building anything, leaving the adapter uninitialized,
     * which isReady reports. The recycler must be set up before the presenter starts and before
     * LoadingContract takes the layout manager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readTopicKey()
        if (savedInstanceState != null) {
            recyclerViewState = savedInstanceState.getParcelable("key_recycler_view_state")
        }
        Logger.debug("[%s] #onCreateView", topicKey)
        val activity = activity
        if (isActivityUnavailable(activity)) return
        setupRecyclerView(activity!!)
        initPresenter(activity)
        // A new LoadingContract is created for each view, matching the one removed and set to null
        // in onDestroyView.
        paginationListener = LoadingContract(getLayoutManager())
        addScrollListener(paginationListener)
    }

    override fun showUnknownErrorView() {
        Logger.debug("[%s] #showUnknownErrorView", topicKey)
        binding.generalErrorView.setState(2)
        binding.swipeRefreshLayout.setVisibility(View.GONE)
    }

    /**
     * Uses the same empty-graph fallback as setupAdapter. The presenter gets this fragment as its
     * view and is started at once, so view calls it makes during onStart find the adapter already
     * installed.
     */
    private val initPresenter = { activity: Activity ->
        ((activity as BaseActivity).objectGraph ?: ObjectGraph())
            .let { graph ->
                val analyticsTracker = graph.get(Tracker2::class.java)
                val schedulerTransformers = graph.get(SchedulerTransformers::class.java)
                val advertController = TeaserAdvertController(
                    graph.get(TeaserAdvertController.AdvertLoaderFactory::class.java),
                    analyticsTracker,
                    SequentialAdvertPlacer(),
                    schedulerTransformers.ioScheduler()
                )
                val ssoService = graph.get(SsoServiceProvider::class.java).ssoService
                val tagTopicSaver = TagTopicSaver(
                    graph.get(TacoHelper::class.java),
                    graph.get(FlavorConfig::class.java),
                    graph.get(ConfigurationStorage::class.java)
                )
                presenter = TacoTeasersPresenter(
                    this,
                    topicKey,
                    schedulerTransformers,
                    ssoService,
                    analyticsTracker,
                    advertController,
                    tagTopicSaver
                )
                presenter?.onStart()
            }
    }

    /**
     * Ignores the analytics and event arguments and opens the SSO centre from the account with the
     * activity's fragment manager and the screen origin.
     */
    override fun showAdvert(
        ssoAnalytics: Tracker2.SsoEvents,
        event: ArticleItem,
        account: SsoAccount
    ) {
        account.showSsoCentre(
            TrackingOrigin.ScreenOrigin,
            requireActivity().supportFragmentManager
        )
    }

    /**
     * Sets the swipe-refresh indicator 50 ms later on the main looper, after the current message;
     * onDestroyView cancels it if the view goes away first.
     */
    override fun setVisible(visible: Boolean) {
        mainHandler.postDelayed(
            {
                binding.swipeRefreshLayout.setRefreshing(visible)
            },
            50
        )
    }

    /**
     * The presenter is asked to re-read visibility on every hint, whether visible or not.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        Logger.debug("[%s] #setUserVisibleHint: %s", topicKey, visible)
        if (visible) {
            hasBeenVisible = true
        }
        presenter?.updateVisibilityFromView()
    }

    /**
     * Replaces the adapter data first, so a restored layout state and the pending scroll both
     * apply to the new items.
     */
    override fun setTeaserItems(newData: List<Article>) {
        teaserListAdapter.setContentData(newData)
        // Returning here skips the pending-scroll step too, so scrollPosition stays set for a
        // later call.
        val layoutManager = binding.recyclerView.layoutManager ?: return
        recyclerViewState
            ?.let { recycledState ->
                layoutManager.onRestoreInstanceState(recycledState)
                recyclerViewState = null
            }
            ?: Unit

        // For example, with pending position 5 mapped to adapter position 7 while items 0 to 4 are
        // visible, the list smooth-scrolls to 7 after the current layout. If 7 were already in
        // range, nothing scrolls. The pending value is cleared either way.
        scrollPosition?.let { pendingPosition ->
            val target = pendingPosition
            val manager = layoutManager as LinearLayoutManager
            val currentFirst = manager.findFirstVisibleItemPosition()
            val currentLast = manager.findLastVisibleItemPosition()
            val adapterPosition = teaserListAdapter.mapToAdapterPosition(target)
            if (adapterPosition !in currentFirst..currentLast) {
                Logger.debug("#Scrolling to position: %s", adapterPosition)
                binding.recyclerView.post {
                    binding.recyclerView.smoothScrollToPosition(adapterPosition)
                }
            }
            scrollPosition = null
        }
    }

    override fun showNoNetworkView() {
        Logger.debug("[%s] #showNoNetworkView", topicKey)
        binding.generalErrorView.setState(1)
        binding.swipeRefreshLayout.setVisibility(View.GONE)
    }

    /**
     * The incoming position is mapped with mapToAdapterPosition before notifying, so it refers to
     * the same item as the unmapped index the caller holds.
     */
    override fun notifyItemChanged(position: Int, state: Any?) {
        val actualPosition = teaserListAdapter.mapToAdapterPosition(position)
        teaserListAdapter.notifyItemChanged(actualPosition, state)
    }

    fun getTopicKey(): String? = topicKey

    /**
     * Stores the key, even a null one, under the argument name that readTopicKey reads.
     */
    companion object {
        @JvmStatic
        fun newInstance(key: String?): TopicFragment {
            return TopicFragment().apply {
                arguments = Bundle().apply { putString("TOPIC_KEY", key) }
            }
        }
    }
}
