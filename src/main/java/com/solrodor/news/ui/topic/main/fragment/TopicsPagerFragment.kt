package com.solrodor.news.ui.topic.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import uiutils.ActivityUtils
import app.article2.ViewModelFactory
import app.common.DisposableUtils
import app.topics.pager.TacoPagerAdapter
import app.topics.pager.TopicsPagerViewModel
import com.jaltevio.leedslive.R
import com.jaltevio.model.Taco
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import app.pager.CacheableFragmentStatePagerAdapter
import kotlin.LazyThreadSafetyMode.NONE
import disposables.DisposableBag
import logging.Logger

/**
 * A pager that scrolls through the topic pages.
 */
class TopicsPagerFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): TopicsPagerFragment = TopicsPagerFragment()
    }

    /**
     * The lookup only works once the view exists; reading it before onCreateView or after the
     * view is gone fails.
     */
    private val viewPager: ViewPager get() = view?.findViewById<View>(R.id.topics_pager_root) as ViewPager
    private lateinit var tacosPagerAdapter: TacoPagerAdapter

    /**
     * A subject which is fed by the [onPageSelected] callback. It will emit
     * a new selected topic value.
     */
    private val intentsSubject: PublishSubject<TopicsPagerIntent> = PublishSubject.create()
    private val disposables = DisposableBag()
    /**
     * Scoped to the activity, so the view model and its state outlive this fragment's view.
     */
    private val viewModel: TopicsPagerViewModel by lazy(NONE) {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory.get(context?.applicationContext!!))
            .get(TopicsPagerViewModel::class.java)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            dispatchPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private var parentHost: TopicsPagerHost? = null

    /**
     * Use this interface to force the parent to implement a particular method.
     * This could just be your activity.
     */
    interface TopicsPagerHost {
        /**
         * Invoked from the pager once the viewpager is ready.
         */
        fun attachViewPager(viewPager: ViewPager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is TopicsPagerHost) {
            // Fails fast at attach time, because setupPager later relies on the host being set.
            throw IllegalStateException("$context must implement ParentActivity")
        }
        parentHost = context
    }

    override fun onDetach() {
        super.onDetach()
        parentHost = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topics_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPager()
        bindViewModel()
    }

    override fun onStart() {
        super.onStart()
        viewPager.addOnPageChangeListener(pageChangeListener)

        // Tracks the page shown as opened when the fragment becomes visible again; skipped while
        // the adapter has no page at that index.
        currentTaco?.let { viewModel.onTopicOpened(it) }
    }

    override fun onStop() {
        // Removed before stopping, so page changes made while stopped send no intents.
        viewPager.removeOnPageChangeListener(pageChangeListener)
        super.onStop()
    }

    override fun onDestroyView() {
        // Dropping the state subscription here stops render from touching a destroyed view.
        DisposableUtils.dispose(disposables)
        super.onDestroyView()
    }

    /**
     * Sets up the viewpager and hands it to the host.
     */
    private fun setupPager() {
        tacosPagerAdapter = TacoPagerAdapter(childFragmentManager)
        viewPager.adapter = tacosPagerAdapter

        // Safe only between onAttach and onDetach, when parentHost is set.
        parentHost!!.attachViewPager(viewPager)
    }

    /**
     * Emits a topic selected intent for the page at [position].
     */
    private fun dispatchPageSelected(position: Int) {
        // Page callbacks can fire before any topics are loaded; without this, getTaco would be
        // asked for a missing page.
        if (tacosPagerAdapter.count <= 0) return
        val intent = createTopicSelectedIntent(position)
        intentsSubject.onNext(intent)
    }

    private fun createTopicSelectedIntent(position: Int): TopicsPagerIntent.TopicSelectedIntent {
        val currentTaco = tacosPagerAdapter.getTaco(position)
        return TopicsPagerIntent.TopicSelectedIntent(position, currentTaco.key, currentTaco.name)
    }

    private val cacheableAdapter: CacheableFragmentStatePagerAdapter
        get() = viewPager.adapter as CacheableFragmentStatePagerAdapter

    private val currentTaco: Taco?
        get() {
            val index = viewPager.currentItem
            // An empty adapter still reports currentItem 0, so the range check returns null rather
            // than reading a missing page.
            return if (index < 0 || index >= tacosPagerAdapter.count) {
                null
            } else tacosPagerAdapter.getTaco(index)
        }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Always add subs in the order they occur.
     */
    private fun bindViewModel() {
        // Subscribes to states before binding intents so the state caused by the initial intent is
        // not missed.
        addDisposable(viewModel.states().subscribe(::render))
        viewModel.bind(intents())
    }

    private fun topicSelectedIntent(): Observable<TopicsPagerIntent> =
        intentsSubject.filter { it is TopicsPagerIntent.TopicSelectedIntent }

    private fun updatedConfigIntent(): Observable<TopicsPagerIntent> =
            intentsSubject.filter { it === TopicsPagerIntent.UpdatedFromConfigIntent }

    /**
     * Emitted once per subscription, so each bind triggers a fresh initial load.
     */
    private fun initialIntent(): Observable<TopicsPagerIntent> = Observable.just(TopicsPagerIntent.InitialIntent)

    /**
     * Merges all intents sent to the view model.
     */
    fun intents(): Observable<TopicsPagerIntent> =
            Observable.mergeArray(
                initialIntent(),
                updatedConfigIntent(),
                topicSelectedIntent()
            )

    /**
     * Renders the state.
     */
    fun render(state: TopicsPagerViewState) {
        // States can arrive after the activity starts finishing; rendering then would touch a
        // dying UI.
        if (ActivityUtils.isUnavailable(activity)) {
            Logger.debug("Activity is null or finishing, so stop now.")
            return
        }

        state.error?.let {
            Logger.error(it)
            return
        }

        // The first non-empty state fills an empty adapter even when listUpdated is false.
        if (tacosPagerAdapter.count == 0 || state.listUpdated) {
            tacosPagerAdapter.setTacos(state.topics)
        }

        if (state.resetPosition) {
            // Jumps without animation to the first page, then drops cached pages that belonged to
            // the old list.
            viewPager.setCurrentItem(0, false)
            cacheableAdapter.clearCache()
        } else {
            val currentIndex = viewPager.currentItem
            // Only moves when the position differs, which avoids a selection callback that would
            // echo the same topic back.
            if (currentIndex != state.position) {
                viewPager.setCurrentItem(state.position, true)
            }
        }
    }

}
