/*
 * Sets up the home feed screen: a teaser grid whose item widths can vary, plus a date spinner and
 * a toolbar title that follow the topic section in view. The list must be built before the spinner
 * is wired, because the scroll listener and the spinner handler both cast the RecyclerView's
 * layout manager. Scrolling maps the visible position to the section start at or before it and
 * updates the toolbar, while a spinner choice snaps the list to that section's start. The idling
 * counter goes up and down around scrolls and spinner jumps.
 */
package com.jaltevio.topic.ui.homefeed

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.topic.R
import com.jaltevio.topic.view.SnappedGridLayoutManager
import databinding.FragmentHomeFeedBinding
import java.time.LocalDate
import teaser.TeaserListAdapter
import util.ActivityUtils
import util.ViewUtils

class HomeFeedFragment : BaseFragment() {

    private val binding by viewBinding(FragmentHomeFeedBinding::bind)

    private val viewModel: HomeFeedViewModel by viewModels()

    private val activityViewModel: MainViewModel by activityViewModels()

    private lateinit var teaserListAdapter: TeaserListAdapter

    val topicIdlingResource: TopicIdlingResource by lazy {
        TopicIdlingResource()
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_feed

    /**
     * Order matters: setTeaserList assigns the adapter and layout manager that
     * setCurrentDateDisplay's listeners rely on.
     */
    override fun initView() {
        setTeaserList()
        setCurrentDateDisplay()
    }

    private fun setTeaserList() {
        teaserListAdapter = TeaserListAdapter()
        val activity = requireActivity()
        binding.rvHomeFeedFragment.apply {
            layoutManager = SnappedGridLayoutManager(
                activity = activity,
                spanCount = SPAN_COUNT,
                orientation = GridLayoutManager.VERTICAL,
                reverseLayout = false,
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // On tablets every item takes one span; on other devices, items the
                        // adapter flags as custom ask it for their own width.
                        if (!ActivityUtils.isTablet(activity) && teaserListAdapter.hasCustomSpan(position)) {
                            return teaserListAdapter.getSpanSize(teaserListAdapter.getItemAt(position))
                        }
                        return 1
                    }
                }
            )

            adapter = teaserListAdapter
        }
    }

    private fun setCurrentDateDisplay() {
        // The home position is looked up by today's date in ISO form, for example "2024-03-09"
        // from LocalDate.toString.
        getAdapterOf(this).setIndexView(binding.titleIndicator)
        binding.dateSpinner.adapter = getAdapterOf(this)
        setTopicNavigation(
            getAdapterOf(this).getTitles(),
            getAdapterOf(this).getPositionFor(LocalDate.now().toString())
        )
    }

    private fun setTopicNavigation(topics: Map<Int, Pair<String, String>>, homePosition: Int) {
        // Spinner index i maps to the i-th smallest section start, so with keys {0, 5, 12}, index
        // 1 scrolls to item 5.
        val topicPositions = topics.keys.sorted()

        binding.rvHomeFeedFragment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var sortedPositions: List<Int> = topics.keys.sorted()

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Incrementing only while idle keeps one count per scroll gesture however many
                // state changes occur; reaching IDLE releases it.
                if (topicIdlingResource.counter().isIdle()) {
                    topicIdlingResource.increment()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    topicIdlingResource.decrement()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = binding.rvHomeFeedFragment.layoutManager as LinearLayoutManager
                // The item after the first visible one is used, so with keys {0, 5, 12} and item 4
                // at the top, position 5 selects section 5.
                val position = layoutManager.findFirstVisibleItemPosition() + 1
                val topicPosition = findTopicPosition(position, sortedPositions)
                topics[topicPosition]?.let { (title, topicId) ->
                    if (binding.toolbar.lblTopicName.text != title) {
                        if (topicPosition != homePosition) {
                            binding.toolbar.lblTopicName.text = title
                            ViewUtils.hide(binding.toolbar.ivLogo)
                            ViewUtils.show(binding.toolbar.lblTopicName)
                            // Only non-home sections post TopicChanged; returning home just
                            // restores the logo.
                            postEvent(HomeFeedEvent.TopicChanged(topicId))
                        } else {
                            // The home topic shows the logo instead of a title
                            binding.toolbar.lblTopicName.text = ""
                            ViewUtils.show(binding.toolbar.ivLogo)
                            ViewUtils.hide(binding.toolbar.lblTopicName)
                        }
                    }
                }
            }
        })

        binding.dateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val itemPosition = topicPositions[position]
                // The snap is posted so it runs after pending RecyclerView work, and is skipped
                // when the selection came without a view.
                binding.rvHomeFeedFragment.post {
                    if (view != null) {
                        topicIdlingResource.increment()
                        val layoutManager = binding.rvHomeFeedFragment.layoutManager as SnappedGridLayoutManager
                        layoutManager.snapToPosition(binding.rvHomeFeedFragment, itemPosition)
                        // The app bar expands only when jumping to item 0 and collapses for any
                        // other section, animated.
                        binding.toolbar.appBarLayout.setExpanded(itemPosition == 0, true)
                        topicIdlingResource.decrement()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    // Returns the start position of the topic section that contains the given list position
    private fun findTopicPosition(position: Int, topicPositions: List<Int>): Int =
        topicPositions.lastOrNull { it <= position } ?: -1
}
