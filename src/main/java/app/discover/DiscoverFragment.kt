/*
 * Shows the discover topic list in a RecyclerView and routes its clicks through the presenter.
 * Once the view exists, an initial trigger merged with topic-update notifications from other
 * screens each refetch the rows and hand them to the adapter. Adapter click events go to the
 * presenter, and the result it returns decides between a snackbar, navigation or the sign-in host.
 * Subscriptions live in one DisposableBag that is cleared when the view is destroyed. The first
 * visible row is saved with instance state and restored as the scroll target applied after each
 * content load.
 */
package app.discover

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uiutils.ActivityUtils
import disposables.DisposableBag
import io.reactivex.Observable
import logging.Logger
import app.common.DisposableUtils
import snackbar.SnackbarUtils
import topics.DiscoverClickResult
import app.topics.Screen
import app.topics.TopicRow
import app.ui.SchedulerTransformers

class DiscoverFragment : Fragment() {
    // region Views

    private val recyclerView: RecyclerView
        // Looked up on each use, so it must not be touched before onViewCreated; view being null
        // there throws a cast exception.
        get() = view?.findViewById<View>(R.id.discover_recycler_view) as RecyclerView

    // endregion

    // region Members

    private val disposables = DisposableBag()
    /**
     * A fragment field rather than a view field, so a recreated view is given this same instance
     * again by setupRecyclerView.
     */
    private val adapter: DiscoverAdapter by lazy { DiscoverAdapter() }
    /**
     * requireActivity throws if the fragment is detached; the first use comes from
     * subscribeToEvents in onViewCreated, when an activity is attached.
     */
    private val presenter: DiscoverPresenter by lazy {
        DiscoverPresenter.create(DiscoverModule.config.sso, requireActivity(), DiscoverModule.config)
    }

    /**
     * Stays 0 unless onActivityCreated restores it; it is read in showContent, so only loads
     * delivered after the restore scroll to the saved row.
     */
    private var scrollPosition = 0

    // endregion

    // region Private Methods

    private fun getTopicMessage(topic: TopicRow.TopicItem): String =
        if (topic.isSelected) getString(R.string.snackbar_topic_added) else getString(R.string.snackbar_topic_removed)

    /**
     * Relies on setupRecyclerView having installed a LinearLayoutManager; when no row is visible
     * this returns RecyclerView.NO_POSITION (-1).
     */
    private fun getFirstVisiblePosition(): Int = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /**
     * The tablet flag is read on each call, so every fetch applies the grouping that matches the
     * current config.
     */
    private fun fetchContent() = presenter.fetchContent(DiscoverModule.config.isTablet)

    // endregion

    // region Trigger Methods

    private fun initialTrigger(): Observable<Any> = Observable.just(DisposableUtils.NOTIFICATION)

    /**
     * The single initial emission makes content load as soon as the subscription starts; later
     * emissions come only from update notifications.
     */
    private fun createTriggers(): Observable<Any> = Observable.merge(initialTrigger(), observeTopicUpdates())

    // endregion

    fun showTopicSnackbar(topic: TopicRow.TopicItem) {
        // Bails out when the activity is gone, since the cast below needs a live host activity.
        if (ActivityUtils.isUnavailable(activity)) return

        (activity as SnackbarUtils.SnackBarContainer).showSnackbar(getTopicMessage(topic))
    }

    // region Click Handlers

    private fun handleClickResult(event: DiscoverClickResult) {
        // TopicOpened goes to handleTopicToggle, which opens the topic page; TopicToggled only
        // needs a snackbar, because the presenter has already written the selection to the
        // repository.
        when (event) {
            is DiscoverClickResult.TopicOpened -> handleTopicToggle(event.topic)
            is DiscoverClickResult.TopicToggled -> showTopicSnackbar(event.topic)
            is DiscoverClickResult.FollowedAuthorsOpened -> handleFollowedAuthorsClick()
            is DiscoverClickResult.FollowedTagsOpened -> handleFollowedTagsClick()
            is DiscoverClickResult.RegistrationRequired -> handleRegistrationRequired()
        }
    }

    private fun handleFollowedAuthorsClick() {
        if (ActivityUtils.isUnavailable(activity)) return

        presenter.openFollowedAuthors()
    }

    private fun handleFollowedTagsClick() {
        if (ActivityUtils.isUnavailable(activity)) return

        presenter.openFollowedTags()
    }

    private fun handleRegistrationRequired() {
        // Reloads the rows before showing the sign-in host, as the click that led here changed
        // nothing in the repository.
        loadContent()
        DiscoverModule.config.sso.show(parentFragmentManager)
    }

    private fun handleTopicToggle(topic: TopicRow.TopicItem) {
        if (ActivityUtils.isUnavailable(activity)) return

        presenter.openTopic(topic)
    }

    // endregion

    // region Loaders

    private fun loadContent() {
        // A one-off load is added to the same bag, so it is also cancelled when the view is
        // destroyed.
        disposables.add(
            fetchContent()
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(::showContent, Logger::d)
        )
    }

    // endregion

    fun showContent(content: List<TopicRow>) {
        adapter.setTopics(content)
        // Applied after every load so a restored position holds once rows exist; scrollToPosition
        // on an empty list does nothing.
        recyclerView.layoutManager?.scrollToPosition(scrollPosition)
    }

    // region Initialization

    private fun subscribeToEvents() {
        disposables.add(
            createTriggers().flatMapSingle {
                fetchContent()
            }.compose(SchedulerTransformers.observableTransformer())
                .subscribe(::showContent, Logger::d)
        )

        disposables.add(
            adapter.getClickEvents().switchMapSingle {
                presenter.handleClick(it)
            }
                .compose(SchedulerTransformers.observableTransformer())
                .subscribe({ handleClickResult(it) }, Logger::d)
        )
    }

    private fun setupRecyclerView() {
        // Must run before getFirstVisiblePosition, whose cast expects this LinearLayoutManager.
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    /**
     * Drops notifications tagged as coming from this screen, so only changes made elsewhere reload
     * the list.
     */
    private fun observeTopicUpdates(): Observable<Screen> =
        DiscoverModule.config.topicsUpdatedObservable.filter { it != Screen.DISCOVER }

    // endregion

    // region Fragment Overrides

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.discover_fragment_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // The adapter is attached first, so the first showContent call fills a list that is
        // already on screen.
        subscribeToEvents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes the result on to the sign-in fragment found by its tag; nothing happens if no
        // such fragment exists.
        activity?.supportFragmentManager?.findFragmentByTag(DiscoverModule.config.sso.tag)?.onActivityResult(
            requestCode, resultCode, data
        )
    }

    override fun onDestroyView() {
        // Subscriptions end with the view, as the views they update belong to the destroyed view.
        disposables.clear()
        // Runs after the bag is cleared so no subscription here still consumes adapter events
        // while the adapter shuts down.
        adapter.dispose()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the first visible row; onActivityCreated reads it back under the same key.
        outState.putInt(KEY_SCROLL_POSITION, getFirstVisiblePosition())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Null on first creation, leaving the scroll target at 0.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt(KEY_SCROLL_POSITION)
        }
    }

    // endregion

    // region Factory

    companion object {
        private const val KEY_SCROLL_POSITION = "key_scroll_position"

        /**
         * Lets Java callers use a static method; it delegates to create.
         */
        @JvmStatic
        fun newInstance(): Fragment = create()

        fun create(): Fragment = DiscoverFragment()
    }

    // endregion
}
