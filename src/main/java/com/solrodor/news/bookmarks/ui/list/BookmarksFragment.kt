/*
 * Shows the user's bookmarked articles in a grid and runs them through an intent/view-state loop.
 * Teaser clicks, undo taps, login results, SSO events and event-bus events are turned into
 * BookmarksIntent values and merged by intents(). That stream is bound to BookmarksViewModel,
 * whose view states come back through render(). The adapter and its delegate must exist before the
 * view model is bound, because rendering and the remove intent both read adapter items. Every
 * subscription is collected in one DisposableBag, which is cleared in onDestroyView right after
 * the fragment leaves the event bus.
 */
package com.solrodor.news.bookmarks.ui.list

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sso.auth.SsoResult
import ui.base.BaseActivity as BaseMirrorActivity
import bookmarks.BookmarksNavigator
import bookmarks.BookmarksTeaserAdapter
import bookmarks.BookmarksViewModel
import app.callbacks.RefreshListener
import com.solrodor.library.ObjectGraph
import com.solrodor.news.ui.event.ArticleReadEvent
import com.solrodor.news.ui.event.BookmarkUpdatedEvent
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.FlavorConfig
import com.jaltevio.shared.MainThreadDispatcher
import comments.CommentsCountInteractor
import app.common.DisposableUtils
import common.create
import app.teaser.TeaserDiffCallback
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import app.teaser.model.Article
import app.teaser.model.ViewClick as TeaserAdapterClick
import disposables.DisposableBag
import snackbar.SnackbarUtils
import app.sso.SsoServiceProvider
import teaser.TeaserAdapterContract
import teaser.TeaserAdapterHelper
import teaser.TeaserAdapter2 as TeaserListAdapter
import timeformat.TimeFormatter
import uiutils.ActivityUtils
import uiutils.hideEmptyList
import uiutils.showEmptyList
import uiutils.toVisibility
import sociallogin.UserInfo
import app.article2.ViewModelFactory

class BookmarksFragment : Fragment() {

    private lateinit var teaserListAdapter: TeaserListAdapter
    /**
     * Shared by the diff callback in updateTeasers and by the grid's span size lookup, so it is
     * assigned in bindTeaserList before either can run.
     */
    private lateinit var teaserAdapterDelegate: TeaserAdapterContract

    /**
     * Built on first use from the host's object graph, so the host activity must be a
     * BaseMirrorActivity by then.
     */
    private val navigator: BookmarksNavigator by lazy {
        BookmarksNavigator.create(getObjectGraph())
    }

    /**
     * Holds the view-state subscription, the three click subscriptions and the SSO stream passed
     * to create(); all are released together in onDestroyView.
     */
    private val disposables = DisposableBag()

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyListLoggedStub: ViewStub
    private lateinit var emptyListNotLoggedStub: ViewStub

    /**
     * These resource values are read on first access, so they need an attached fragment; after
     * that they keep their first value for the fragment's lifetime.
     */
    private val spanCount by lazy { resources.getInteger(R.integer.teaser_list_span_count) }
    private val largeTeaserSpanSize by lazy { resources.getInteger(R.integer.teaser_list_span_size_large_teaser) }
    private val smallTeaserSpanSize by lazy { resources.getInteger(R.integer.teaser_list_span_size_small_teaser) }
    private val isTablet by lazy { resources.getBoolean(R.bool.is_tablet) }

    /**
     * The adapter pushes every click here; three navigation subscriptions and removeBookmarkIntent
     * each filter out their own click type.
     */
    private val teaserClicksSubject: PublishSubject<TeaserAdapterClick> = PublishSubject.create()
    private val undoBookmarkSubject: PublishSubject<Any> = PublishSubject.create()
    private val updatedFromDetailSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * Fed only by handleLoginResult after a successful login.
     */
    private val userLoggedSubject: PublishSubject<Any> = PublishSubject.create()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_bookmarks_list, container, false)

    /**
     * Views are looked up first because setUpContent and render use them. The adapter is built
     * before the view model is bound, so the first state can call updateTeasers. Bus registration
     * comes last.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        recyclerView = view.findViewById(R.id.bookmarks_list_recycler_view)
        progressBar = view.findViewById(R.id.bookmarks_list_progress_bar)
        emptyListLoggedStub = view.findViewById(R.id.bookmarks_empty_list_logged_stub)
        emptyListNotLoggedStub = view.findViewById(R.id.bookmarks_empty_list_not_logged_stub)
        setUpContent()
        setupViewModel()
        MainThreadDispatcher.INSTANCE.dispatcher.register(this)
    }

    /**
     * Leaves the bus before clearing subscriptions, so a late event cannot push into a subject
     * whose consumers are already disposed.
     */
    override fun onDestroyView() {
        MainThreadDispatcher.INSTANCE.dispatcher.unregister(this)
        DisposableUtils.clear(disposables)
        super.onDestroyView()
    }

    private fun setUpContent() {
        bindTeaserList()
    }

    private fun getObjectGraph(): ObjectGraph = (activity as BaseMirrorActivity).objectGraph

    private fun setupViewModel() {
        // The !! throws if the fragment is detached. The provider is scoped to this fragment, so a
        // recreated view gets the same view model and binds a fresh intents stream.
        ViewModelProvider(this, ViewModelFactory.getInstance(context?.applicationContext!!))
            .get(BookmarksViewModel::class.java)
            .let { viewModel ->
                addToDisposables(viewModel.getViewStates().subscribe(::render))
                // States are subscribed before intents are bound, so the state produced by the
                // immediate InitialIntent is rendered.
                viewModel.bindIntents(intents())
            }
    }

    private fun addToDisposables(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * All sources are interleaved. InitialIntent is emitted as soon as the view model subscribes,
     * and the subject-based sources only carry events that happen after that.
     */
    fun intents(): Observable<BookmarksIntent> = Observable.mergeArray(
        initialIntent(),
        updatedFromDetailIntent(),
        userLoggedIntent(),
        removeBookmarkIntent(),
        undoBookmarkIntent(),
        ssoEventIntent()
    )

    private fun initialIntent(): Observable<BookmarksIntent> = Observable.just(BookmarksIntent.InitialIntent)

    /**
     * Resolves the article id at click time; a position that no longer holds an Article.Teaser
     * makes getArticleAtPosition throw inside this stream.
     */
    private fun removeBookmarkIntent(): Observable<BookmarksIntent.RemoveBookmarkIntent> = teaserClicksSubject
        .filter { it is TeaserAdapterClick.Bookmark }
        .map { getArticleAtPosition(it.position).articleId }
        .map { BookmarksIntent.RemoveBookmarkIntent(it) }

    private fun undoBookmarkIntent(): Observable<BookmarksIntent.UndoBookmarkRemovedIntent> = undoBookmarkSubject
        .map { BookmarksIntent.UndoBookmarkRemovedIntent }

    private fun updatedFromDetailIntent(): Observable<BookmarksIntent> = updatedFromDetailSubject
        .map { BookmarksIntent.UpdatedFromArticleDetailIntent }

    /**
     * Every SSO event becomes the same SsoEventIntent, whatever it carries.
     */
    private fun ssoEventIntent(): Observable<BookmarksIntent> =
        create(
            getObjectGraph()
                .get(SsoServiceProvider::class.java)
                .ssoService
                .ssoEvents,
            disposables
        )
            .map { BookmarksIntent.SsoEventIntent }

    private fun userLoggedIntent(): Observable<BookmarksIntent> = userLoggedSubject.map { BookmarksIntent.UserLoggedIntent }

    /**
     * An error state shows a snackbar and returns at once, so nothing else changes. For example,
     * an error state with isLoading true leaves the progress bar as it was.
     */
    fun render(state: BookmarksViewState) {
        when {
            state.error != null -> {
                val errorMessage = state.error.localizedMessage
                showErrorSnackbar(errorMessage)
                return
            }
        }

        progressBar.visibility = state.isLoading.toVisibility()

        if (state.showBookmarkRemovedSnackbar) {
            // Shown for every rendered state that has the flag set.
            showRemovedSnackbar("Bookmark removed")
        }

        // The initial state stops here, so the list and the empty views keep their layout defaults
        // until the first loaded state.
        if (state.isInitialState) {
            return
        }

        when {
            // With no bookmarks, the list is hidden and the login flag picks one of the two empty
            // views.
            state.bookmarks.isEmpty() -> {
                hideRecyclerView()
                showEmptyState(state.isUserLoggedIn)
            }
            else -> {
                hideEmptyLists()
                showRecyclerView()
            }
        }

        // Runs for empty lists too, so removing the last bookmark still clears the adapter.
        updateTeasers(state.bookmarks)
    }

    private fun showRecyclerView() {
        recyclerView.visibility = View.VISIBLE
    }

    private fun hideRecyclerView() {
        recyclerView.visibility = View.GONE
    }

    private fun showErrorSnackbar(message: String) {
        // Skips silently when the activity is unavailable. The cast below assumes the host
        // implements SnackBarContainer.
        if (ActivityUtils.isUnavailable(activity)) {
            return
        }
        val snackbarContainer = activity as SnackbarUtils.SnackBarContainer
        snackbarContainer.showError(message)
    }

    /**
     * The tapped View is emitted, but undoBookmarkIntent ignores it and maps every tap to
     * UndoBookmarkRemovedIntent.
     */
    private val undoClickListener: View.OnClickListener = View.OnClickListener {
        undoBookmarkSubject.onNext(it)
    }

    private fun showRemovedSnackbar(message: String) {
        if (ActivityUtils.isUnavailable(activity)) {
            return
        }
        val snackbarContainer = activity as SnackbarUtils.SnackBarContainer
        snackbarContainer.showAction(message,
            getString(R.string.bookmarks_undo),
            undoClickListener)
    }

    private fun showEmptyState(isLogged: Boolean) {
        // Both views are hidden first, so a change in login state never leaves both visible.
        hideEmptyLists()
        if (isLogged) showLoggedEmptyList() else showNotLoggedEmptyList()
    }

    private fun showLoggedEmptyList() {
        view?.showEmptyList(emptyListLoggedStub, R.id.bookmarks_empty_list_logged)
    }

    private fun hideEmptyLists() {
        hideLoggedEmptyList()
        hideNotLoggedEmptyList()
    }

    private fun hideLoggedEmptyList() {
        view?.hideEmptyList(emptyListLoggedStub, R.id.bookmarks_empty_list_logged)
    }

    private fun showNotLoggedEmptyList() {
        view?.showEmptyList(emptyListNotLoggedStub, R.id.bookmarks_empty_list_not_logged)
        // The button listener is attached again each time this view is shown. The login result
        // comes back through handleLoginResult.
        view?.let {
            requireView().findViewById<Button>(R.id.bookmarks_empty_list_not_logged_button)?.setOnClickListener {
                context?.also {
                    navigator.login(object : RefreshListener {
                        override fun onRefresh(ssoUserInfoResult: SsoResult<UserInfo>) {
                            handleLoginResult(ssoUserInfoResult)
                        }
                    })
                }
            }
        }
    }

    private fun hideNotLoggedEmptyList() {
        view?.hideEmptyList(emptyListNotLoggedStub, R.id.bookmarks_empty_list_not_logged)
    }

    private fun createListConfig(objectGraph: ObjectGraph) = BookmarksListConfig(objectGraph, this)

    /**
     * Adapter configuration backed by live fragment values; each getter is evaluated on every
     * access.
     */
    class BookmarksListConfig(
        private val objectGraph: ObjectGraph,
        private val fragment: BookmarksFragment
    ) : TeaserAdapterHelper {
        val timeFormatter: TimeFormatter = objectGraph.get(TimeFormatter::class.java)

        private val flavorConfig: FlavorConfig = objectGraph.get(FlavorConfig::class.java)

        // Both view types return the span sizes read from resources, not separate type constants.
        override val largeViewType: Int
            get() = fragment.largeTeaserSpanSize

        override val smallViewType: Int
            get() = fragment.smallTeaserSpanSize

        // Tied to the debug flag. adPositionCheck and isAdAtPosition return false for every
        // position, so no item is treated as an ad.
        override val isAdsEnabled: Boolean
            get() = flavorConfig.isDebug()

        override val isHorizontalLayout: Boolean
            get() = fragment.isTablet

        override val adPositionCheck: Function1<Int, Boolean>
            get() = { _ -> false }

        // Re-reads the configuration on each call, so it turns true only while the device is in
        // landscape.
        override val adsEnabledProvider: Function0<Boolean>
            get() = {
                val orientation = fragment.resources.configuration.orientation
                orientation == Configuration.ORIENTATION_LANDSCAPE
            }

        // Reads the fragment's adapter, which is lateinit, so it only works after bindTeaserList
        // has run.
        override val itemCount: Int
            get() = fragment.teaserListAdapter.itemCount

        // Returns the full column count from resources.
        override val emptySpaceViewType: Int
            get() = fragment.spanCount

        override val dateFormatter: (Long) -> String
            get() = { timestamp -> timeFormatter.getTeaserDate(timestamp) }

        override fun isAdAtPosition(position: Int): Boolean = false

        override val isNativeAdsEnabled: Boolean
            get() = flavorConfig.isBetaBuild()
    }

    /**
     * A failed result is ignored. On success the logged-in empty view is shown right away, before
     * any new state arrives, and UserLoggedIntent is emitted; its payload is never read.
     */
    private fun handleLoginResult(ssoUserInfoResult: SsoResult<UserInfo>) {
        if (!ssoUserInfoResult.isSuccess()) {
            return
        }
        hideNotLoggedEmptyList()
        showLoggedEmptyList()
        userLoggedSubject.onNext(DisposableUtils)
    }

    private fun updateTeasers(items: List<Article>) {
        // The diff must be calculated against the adapter's old items before setContentData replaces
        // them. Otherwise the old and new lists would be the same list and no changes would be
        // dispatched.
        val result = DiffUtil.calculateDiff(TeaserDiffCallback(teaserListAdapter.getItems(),
            items,
            teaserAdapterDelegate))

        teaserListAdapter.setContentData(items)
        // Dispatches the changes calculated before setContentData, so the RecyclerView animates
        // from the old items to the new ones.
        result.dispatchUpdatesTo(teaserListAdapter)
    }

    private fun bindTeaserList() {
        // The span lookup reads teaserAdapterDelegate, which is assigned below; this works because
        // the lookup only runs at layout time.
        recyclerView.layoutManager = createLayoutManager(activity as Activity)
        val objectGraph = getObjectGraph()
        // A fresh comments-count interactor is created for each view creation.
        val commentsCountInteractor = objectGraph.get(CommentsCountInteractor.Factory::class.java).create()

        teaserAdapterDelegate = BookmarksTeaserAdapter(commentsCountInteractor, createListConfig(objectGraph))
        teaserListAdapter = TeaserListAdapter(teaserAdapterDelegate, teaserClicksSubject)
        recyclerView.adapter = teaserListAdapter

        // Each click type gets its own subscription. isValidClick drops clicks while the fragment
        // is hidden or the activity is finishing.
        teaserClicksSubject
            .filter { it is TeaserAdapterClick.Teaser }
            .filter { isValidClick(it) }
            .subscribe { onArticleClicked(it) }
            .let { addToDisposables(it) }

        teaserClicksSubject
            .filter { it is TeaserAdapterClick.Comment }
            .filter { isValidClick(it) }
            .subscribe { onCommentsClicked(it) }
            .let { addToDisposables(it) }

        teaserClicksSubject
            .filter { it is TeaserAdapterClick.Tag }
            .filter { isValidClick(it) }
            .subscribe { onTagClicked(it) }
            .let { addToDisposables(it) }
    }

    companion object {
        /**
         * Takes no arguments, so nothing is put in the fragment's arguments bundle.
         */
        @JvmStatic
        fun newInstance(): BookmarksFragment = BookmarksFragment()
    }

    /**
     * Any article-read event, whatever it carries, triggers a refresh intent.
     */
    @Subscribe
    fun onArticleReadEvent(articleReadEvent: ArticleReadEvent) {
        updatedFromDetailSubject.onNext(DisposableUtils)
    }

    @Subscribe
    fun onBookmarkUpdatedEvent(bookmarkUpdatedEvent: BookmarkUpdatedEvent) {
        // Only events whose origin is 1 trigger a refresh; all other origins are ignored.
        if (bookmarkUpdatedEvent.origin == 1) {
            updatedFromDetailSubject.onNext(DisposableUtils)
        }
    }

    /**
     * With no activity, the comparison null == false fails, so the click is treated as invalid.
     */
    private fun isValidClick(e: TeaserAdapterClick): Boolean = isVisible && activity?.isFinishing == false

    private fun onArticleClicked(e: TeaserAdapterClick) {
        val article = getArticleAtPosition(e.position)
        navigator.openArticle(activity as Context, article)
    }

    private fun onCommentsClicked(e: TeaserAdapterClick) {
        val article = getArticleAtPosition(e.position)
        navigator.openComments(activity as Context, article)
    }

    private fun onTagClicked(e: TeaserAdapterClick) {
        val article = getArticleAtPosition(e.position)
        navigator.openTag(activity as Context, article)
    }

    /**
     * Every position is passed to the delegate with Article.EmptySpace, so the delegate decides
     * the span size from the position alone.
     */
    private fun createLayoutManager(activity: Activity): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return teaserAdapterDelegate.getSpanSize(Article.EmptySpace, position)
                }
            }
        }
    }

    /**
     * Positions holding anything but a teaser throw; for example, an empty-space item at position
     * 3 fails with "Position 3 is not an article".
     */
    private fun getArticleAtPosition(position: Int): ArticleUi {
        return (teaserListAdapter.getItem(position) as? Article.Teaser)?.article
            ?: throw IllegalArgumentException("Position $position is not an article")
    }


}
