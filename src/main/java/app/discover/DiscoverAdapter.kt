/*
 * Shows a list of TopicRow items in a RecyclerView, mapping each row variant to a view type and a
 * matching holder, and funnels the click streams of the holders it subscribes to into one subject
 * that callers read through getClickEvents. setTopics replaces the whole list and adds a trailing
 * spacing row. Topic and followed-count holders are subscribed once when created, and group
 * holders are subscribed on each bind. All of these subscriptions are collected in one
 * CompositeDisposable that dispose clears.
 */
package app.discover

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discover3.DividerViewHolder
import app.discover3.FollowedCardsViewHolder
import app.discover3.GroupNameViewHolder
import app.discover3.PlaceholderViewHolder
import app.discover3.TopicGroupViewHolder
import app.discover3.TopicViewHolder
import extensions.inflate
import app.topics.TopicAction
import app.topics.TopicRow
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class DiscoverAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; after any setTopics call the last row is always TopicRow.Empty.
     */
    private val items: MutableList<TopicRow> = mutableListOf()
    /**
     * A PublishSubject keeps no history, so clicks emitted before a caller subscribes to
     * getClickEvents are not delivered to that caller.
     */
    private val clickSubject: PublishSubject<TopicAction> = PublishSubject.create<TopicAction>()
    private val disposables = CompositeDisposable()
    /**
     * Keyed by holder instance, so a recycled group holder reuses its SerialDisposable rather than
     * adding a new one to disposables on every bind.
     */
    private val groupClicks = HashMap<TopicGroupViewHolder, SerialDisposable>()

    /**
     * Disposes all click subscriptions made by this adapter; holders bound later subscribe again
     */
    fun dispose() = disposables.clear()


    /**
     * Get the amount of items
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each row class maps to a constant that onCreateViewHolder maps back to a holder; for
     * example, rows [TopicHeader, TopicItem] plus the appended Empty give types 2, 1 and 4 at
     * positions 0, 1 and 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is TopicRow.TopicHeader -> TYPE_HEADER
            is TopicRow.FollowedCount -> TYPE_FOLLOWED_COUNT
            is TopicRow.TopicItem -> TYPE_ITEM
            is TopicRow.Loading -> TYPE_LOADER
            is TopicRow.Group -> TYPE_GROUPED
            is TopicRow.Empty -> TYPE_SPACING
            else -> throw IllegalStateException("unknown item type : $item")
        }
    }

    /**
     * returns observable with the underlying subject as hot observable.
     * This is so that we don't accidentally send in other emissions outside of here
     */
    fun getClickEvents(): Observable<TopicAction> = clickSubject.hide()

    /**
     * Sets the topics, appends the bottom spacing row and notifies the adapter about the update
     */
    fun setTopics(topics: List<TopicRow>) {
        // The list is replaced rather than diffed, so notifyDataSetChanged rebinds every visible
        // row; an empty input still leaves a count of 1 because of the spacing row.
        items.clear()
        items += topics
        items += TopicRow.Empty
        notifyDataSetChanged()
    }

    /**
     * The casts depend on getItemViewType and onCreateViewHolder agreeing on which row goes with
     * which holder; divider and placeholder holders fall through with nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is TopicViewHolder -> holder.bind(item as TopicRow.TopicItem)
            is GroupNameViewHolder -> holder.bind(item as TopicRow.TopicHeader)
            is FollowedCardsViewHolder -> holder.bind(item as TopicRow.FollowedCount)
            is TopicGroupViewHolder -> {
                holder.bind(item as TopicRow.Group)
                // Bind runs each time a row is rebound or recycled, so each bind replaces the
                // holder's previous subscription; all are released when dispose is called.
                val serial = groupClicks.getOrPut(holder) { SerialDisposable().also { disposables.add(it) } }
                // Setting a new subscription disposes the one left from this holder's previous
                // bind, so a recycled holder forwards clicks only once.
                serial.set(
                    Observable.merge(holder.getClickStreams())
                        .subscribe(Consumer { clickSubject.onNext(it) })
                )
            }
        }
    }

    /**
     * Unknown view types throw, as getItemViewType does, so adding a row variant needs a new
     * constant and a branch in both methods.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> createHeaderViewHolder(parent)
            TYPE_FOLLOWED_COUNT -> createFollowedCountViewHolder(parent)
            TYPE_ITEM -> createTopicViewHolder(parent)
            TYPE_LOADER -> createFooterViewHolder(parent)
            TYPE_SPACING -> createBottomSpacingViewHolder(parent)
            TYPE_GROUPED -> createGroupViewHolder(parent)
            else -> throw IllegalStateException("unknown item type : $viewType")
        }
    }

    private fun createFollowedCountViewHolder(group: ViewGroup): FollowedCardsViewHolder {
        // Subscriptions are made here once per created holder, not per bind, so the holder's
        // streams must cover whatever row it is later bound to.
        return FollowedCardsViewHolder(group.inflate(R.layout.discover_followed_count_item)).also { holder ->
            disposables.add(
                holder.authorsClicks().map { it }
                    .subscribe(Consumer { clickSubject.onNext(it) })
            )
            disposables.add(
                holder.tagsClicks().map { it }
                    .subscribe(Consumer { clickSubject.onNext(it) })
            )
        }
    }

    private fun createBottomSpacingViewHolder(group: ViewGroup): PlaceholderViewHolder =
        PlaceholderViewHolder(group.inflate(R.layout.discover_bottom_spacing_item))

    private fun createFooterViewHolder(group: ViewGroup): DividerViewHolder =
        DividerViewHolder(group.inflate(R.layout.discover_footer_item))

    private fun createHeaderViewHolder(group: ViewGroup): GroupNameViewHolder =
        GroupNameViewHolder(group.inflate(R.layout.discover_header_item))

    /**
     * Item and toggle clicks are subscribed once at creation and stay active until dispose clears
     * them.
     */
    private fun createTopicViewHolder(group: ViewGroup): TopicViewHolder {
        val v = group.inflate(R.layout.discover_topic_item)
        return TopicViewHolder(v).also { holder ->

            disposables.add(
                holder.observeItemClicks()
                    .subscribe(Consumer { clickSubject.onNext(it) })
            )
            disposables.add(
                holder.observeToggleClicks()
                    .subscribe(Consumer { clickSubject.onNext(it) })

            )
        }
    }

    private fun createGroupViewHolder(group: ViewGroup): TopicGroupViewHolder {
        return TopicGroupViewHolder(group.inflate(R.layout.discover_group_item))
    }

    /**
     * The constants only need to be distinct; their order and values carry no other meaning.
     */
    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_SPACING = 4
        private const val TYPE_HEADER = 2
        private const val TYPE_LOADER = 3
        private const val TYPE_FOLLOWED_COUNT = 0
        private const val TYPE_GROUPED = 5
    }
}
