/*
 * Renders a TopicRow.Group as a name header plus one inflated row per topic, and rebuilds the rows
 * on every bind. For each row it builds three click streams: one that opens the topic, and two
 * that toggle it, from the checkbox or from the selection background. These streams are collected
 * in clickStreams for the caller to subscribe to after bind. A toggle flips the topic's isSelected
 * in place, redraws both toggle views and emits a ToggleTopic action. While a toggle's clicks are
 * throttled, the tapped view stays disabled, and one timer shared by the whole holder decides when
 * it is enabled again.
 */
package app.discover3

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import app.common.DisposableUtils
import app.common.ViewUtils
import app.discover.R
import app.topics.TopicAction
import app.topics.TopicRow
import app.ui.IconResolver
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Displays a named group of topics, each with a selection toggle. */
internal class TopicGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val groupName: TextView by lazy {
        itemView.findViewById<TextView>(R.id.discovery_group_name)
    }
    private val groupContainer: LinearLayout by lazy {
        itemView.findViewById<LinearLayout>(R.id.discovery_group_container)
    }
    /**
     * Holds three streams per topic in row order, so a group of 4 topics yields 12; each bind
     * clears and refills it.
     */
    private val clickStreams: MutableList<Observable<TopicAction>> = ArrayList()
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(itemView.context) }
    /**
     * The pending re-enable timer shared by every toggle in this holder; it is null until the
     * first toggle tap.
     */
    private var hideDisposable: Disposable? = null

    internal fun bind(topics: TopicRow.Group) {
        // Click listeners of the old rows are detached before those rows are removed, so views
        // from the previous bind stop emitting clicks.
        groupContainer.forEach { it.setOnClickListener(null) }
        groupContainer.removeAllViews()
        // Clearing drops the streams built for the previous group, so callers must fetch the
        // streams again after each bind.
        clickStreams.clear()
        groupName.text = topics.groupName
        addTopics(topics.topics)
    }

    /**
     * Returns the live list, not a copy, so its contents change when the holder is bound again.
     */
    fun getClickStreams(): List<Observable<TopicAction>> {
        return clickStreams
    }

    private fun addTopics(topics: List<TopicRow.TopicItem>) {
        topics.forEach { topic -> addTopicView(inflater, topic) }
    }

    private fun addTopicView(inflater: LayoutInflater, topic: TopicRow.TopicItem) {
        // The row is inflated with attachToRoot set to false, so the container supplies its layout
        // params; it is added to the container only after it is bound and its streams are built.
        val topicView =
            inflater.inflate(R.layout.discover_topic_item, groupContainer, false)
        val topicName = topicView.findViewById<View>(R.id.discover_topic_name) as TextView
        val iconView = topicView.findViewById<View>(R.id.discover_topic_icon) as TextView

        val selectTopicCheckbox = topicView.findViewById<View>(R.id.discover_topic_toggle) as ImageView
        val selectTopicBackground =
            topicView.findViewById<View>(R.id.discover_tablet_selection_background) as ImageView

        bindTopic(
            topic,
            topicName,
            iconView,
            selectTopicCheckbox,
            selectTopicBackground,
        )
        // For each topic the streams are added in this order: open, checkbox, background.
        clickStreams.run {
            add(topicClicks(topicView, topic))
            add(checkboxClicks(selectTopicCheckbox, selectTopicBackground, topic))
            add(backgroundClicks(selectTopicCheckbox, selectTopicBackground, topic))
        }

        groupContainer.addView(topicView)
    }

    private fun bindTopic(
        topic: TopicRow.TopicItem,
        topicName: TextView,
        iconView: TextView,
        selectTopicCheckbox: ImageView,
        selectTopicBackground: ImageView,
    ) {
        topicName.text = topic.topicName
        iconView.text =
            IconResolver
                .resolveIcon(topic.icon, itemView.context.getString(R.string.sections_icon))
        // Both toggle views start from the topic's current isSelected, so a rebound row shows its
        // saved state without starting an animation.
        selectTopicCheckbox.setImageDrawable(createIcon(topic.isSelected))
        selectTopicBackground.setImageDrawable(createBackground(topic.isSelected))
    }

    private fun topicClicks(topicView: View, topic: TopicRow.TopicItem): Observable<TopicAction> {
        return topicView
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { TopicAction.OpenTopic(topic) }
    }

    private fun checkboxClicks(
        selectTopicCheckbox: ImageView,
        selectTopicBackground: ImageView,
        topic: TopicRow.TopicItem,
    ): Observable<TopicAction> {
        // The disable step runs before the throttle, so every tap, even one that the throttle
        // drops, restarts the 500 ms disabled period.
        return selectTopicCheckbox
            .clicks()
            .doOnNext { selectTopicCheckbox.disableToggleDuringThrottle() }
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { toggleTopic(topic, selectTopicCheckbox, selectTopicBackground) }
    }

    private fun backgroundClicks(
        selectTopicCheckbox: ImageView,
        selectTopicBackground: ImageView,
        topic: TopicRow.TopicItem,
    ): Observable<TopicAction> {
        // Mirrors checkboxClicks, so a tap on either the checkbox or the background toggles the
        // same topic and updates both views.
        return selectTopicBackground
            .clicks()
            .doOnNext { selectTopicBackground.disableToggleDuringThrottle() }
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { toggleTopic(topic, selectTopicCheckbox, selectTopicBackground) }
    }

    private fun toggleTopic(
        topic: TopicRow.TopicItem,
        selectTopicCheckbox: ImageView,
        selectTopicBackground: ImageView,
    ): TopicAction.ToggleTopic {
        // The flag is flipped before the redraw and before the action is built, so the views and
        // the emitted ToggleTopic both carry the new state; for example, false becomes true, and
        // the checked icon and the primary colour appear.
        topic.isSelected = !topic.isSelected
        updateToggleViews(selectTopicCheckbox, topic.isSelected, selectTopicBackground)
        return TopicAction.ToggleTopic(topic)
    }

    private fun updateToggleViews(
        selectTopicCheckbox: ImageView,
        isEnabled: Boolean,
        selectTopicBackground: ImageView,
    ) {
        selectTopicCheckbox.setImageDrawable(createIcon(isEnabled))
        selectTopicBackground.setImageDrawable(createBackground(isEnabled))
        // AnimatedVectorDrawable exists only from API 21, and only a drawable of that type is
        // started; on older devices, or with a static drawable, the new icon simply appears.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                selectTopicCheckbox.getDrawable() is AnimatedVectorDrawable
        ) {
            val animatedIcon = selectTopicCheckbox.getDrawable() as AnimatedVectorDrawable
            animatedIcon.start()
        }
    }

    /**
     * Selected rows get a colorPrimary fill and unselected rows get colorSurfaceVariant; each call
     * creates a new ColorDrawable.
     */
    private fun createBackground(isEnabled: Boolean): Drawable {
        return if (isEnabled) {
            ColorDrawable(
                ContextCompat.getColor(itemView.context, R.color.colorPrimary),
            )
        } else {
            ColorDrawable(
                ContextCompat.getColor(itemView.context, R.color.colorSurfaceVariant),
            )
        }
    }

    private fun createIcon(isEnabled: Boolean): Drawable {
        return if (isEnabled) {
            // AppCompatResources can load vector drawables on API levels that lack built-in vector
            // support.
            AppCompatResources.getDrawable(
                itemView.context,
                R.drawable.ic_topic_tablet_checked_v2,
            )!!
        } else {
            AppCompatResources.getDrawable(
                itemView.context,
                R.drawable.ic_topic_tablet_unchecked_v2,
            )!!
        }
    }

    private fun createHideDelay(): Completable {
        // Keeps a toggle disabled while its clicks are throttled, so the delay matches the
        // 500 millisecond throttle
        return Completable.complete()
            .delay(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only one timer is tracked for the whole holder, so a tap on another toggle cancels the
     * pending timer of the earlier one, which re-enables that toggle at once.
     */
    private fun View.disableToggleDuringThrottle() {
        // cancel any previously set timers
        DisposableUtils.safeDispose(hideDisposable)
        // Subscribing disables the view at once. If a later tap disposes this timer, doOnDispose
        // enables the view again at once. Otherwise the view is enabled again on the main thread
        // 500 ms later, unless the hosting activity is finishing.
        hideDisposable =
            createHideDelay()
                .doOnSubscribe { this.setEnabled(false) }
                .doOnDispose { this.setEnabled(true) }
                .subscribe {
                    val activity = ViewUtils.getActivity(itemView)!!
                    if (!activity.isFinishing()) {
                        this.setEnabled(true)
                    }
                }
    }
}
