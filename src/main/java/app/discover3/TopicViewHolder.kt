/*
 * Renders one topic row and turns its clicks into TopicAction streams. bind stores the TopicItem
 * in the row's tag, and both click streams read it back, so an action refers to the item most
 * recently bound to this holder. A toggle tap flips that item's selection, swaps the check icon
 * and disables the toggle for 500 ms. The streams are returned unsubscribed, and the caller owns
 * their subscriptions.
 */
package app.discover3

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import app.common.DisposableUtils
import app.common.ViewUtils
import androidx.appcompat.content.res.AppCompatResources
import app.discover.R
import io.reactivex.android.schedulers.AndroidSchedulers
import app.topics.TopicAction
import app.topics.TopicRow
import app.ui.IconResolver
import ui.ViewVisibility
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView by lazy {
        itemView.findViewById<TextView>(R.id.discover_topic_name)
    }

    private val iconView by lazy {
        itemView.findViewById<TextView>(R.id.discover_topic_icon)
    }

    private val toggleView: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.discover_topic_toggle)
    }

    private val sectionsIcon: String by lazy {
        itemView.context.getString(R.string.sections_icon)
    }

    /**
     * Pending re-enable timer for the toggle, replaced on each toggle click so only the newest
     * delay re-enables it.
     */
    private var subscription: Disposable? = null

    init {
        // Posted so the visible rectangle is measured on a later main-thread pass rather than
        // during construction, when the row may not have a size yet.
        itemView.post { expandTouchArea(itemView, this) }
    }

    private fun expandTouchArea(view: View, holder: TopicViewHolder) {
        val visibleRect = ViewVisibility.visibleRect(view)
        view.touchDelegate = ViewUtils.touchDelegate(holder.toggleView, visibleRect)
    }

    fun bind(topic: TopicRow.TopicItem) {
        itemView.tag = topic
        titleView.text = topic.topicName
        iconView.text = IconResolver.resolveIcon(topic.icon, sectionsIcon)
        toggleView.setImageDrawable(iconForState(topic.isSelected))
    }

    fun observeToggleClicks(): Observable<TopicAction> {
        // doOnNext sits before throttleFirst, so each raw click restarts the disable timer, while
        // only the first click in a 500 ms window becomes a ToggleTopic action.
        return toggleView.clicks()
                .doOnNext { disableToggleDuringThrottle() }
                .throttleFirst(TOGGLE_CLICK_THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .map { toggleTopic(itemView) }
    }

    fun observeItemClicks(): Observable<TopicAction> {
        // With the 500 ms window, taps at 0, 300 and 550 ms emit OpenTopic for the 0 and 550 ms
        // taps only.
        return itemView.clicks()
                .throttleFirst(TOGGLE_CLICK_THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .map { TopicAction.OpenTopic(getTopicItem(itemView)) }
    }

    private fun disableToggleDuringThrottle() {
        // Disposing the previous delay first keeps an older timer from re-enabling the toggle
        // early.
        DisposableUtils.dispose(subscription)
        subscription = throttleDelay()
                .doOnSubscribe { toggleView.isEnabled = false }
                .subscribe { ViewUtils.findActivity(itemView)!!.let { activity ->
                    if (!activity.isFinishing) {
                        // Re-enabled only while the host activity is not finishing.
                        toggleView.isEnabled = true
                    }
                }}
    }

    private fun throttleDelay(): Completable =
            Completable.complete()
                    .delay(TOGGLE_CLICK_THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())

    private fun toggleTopic(view: View): TopicAction {
        val topic = getTopicItem(view)
        // Mutates the item held in the tag, so a later bind of the same object shows the new state
        // through iconForState.
        topic.isSelected = !topic.isSelected
        updateToggleIcon(topic.isSelected)
        return TopicAction.ToggleTopic(topic)
    }

    private fun updateToggleIcon(selected: Boolean) {
        // Below Lollipop the static icon is set, and on newer versions the drawable that animates
        // from the old state to the new one.
        val iconDrawable: Drawable? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            iconForState(selected)
        } else if (selected) {
            AppCompatResources.getDrawable(itemView.context, R.drawable.discover_avd_unchecked_checked)
        } else {
            AppCompatResources.getDrawable(itemView.context, R.drawable.discover_avd_checked_unchecked)
        }
        toggleView.setImageDrawable(iconDrawable)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && toggleView.drawable is AnimatedVectorDrawable) {
            (toggleView.drawable as AnimatedVectorDrawable).start()
        }
    }

    private fun iconForState(selected: Boolean): Drawable {
        return if (selected)
            AppCompatResources.getDrawable(itemView.context, R.drawable.ic_topic_checked_v2)!!
        else
            AppCompatResources.getDrawable(itemView.context, R.drawable.ic_topic_unchecked_v2)!!
    }

    /**
     * Throws ClassCastException if the tag is not a TopicItem, so bind must run before any click
     * is handled.
     */
    private fun getTopicItem(view: View): TopicRow.TopicItem = view.tag as TopicRow.TopicItem

    companion object {
        private val TOGGLE_CLICK_THROTTLE_DURATION = 500L
    }

}
