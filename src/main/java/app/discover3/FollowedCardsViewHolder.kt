/*
 * Binds the followed-authors and followed-tags counters of a TopicRow.FollowedCount row and turns
 * taps on the two cards into throttled TopicAction streams, which the caller subscribes to after
 * binding.
 */
package app.discover3

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import app.topics.TopicAction
import app.topics.TopicRow
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** Shows the followed authors and followed tags cards with their counters. */
internal class FollowedCardsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each view is looked up on first access and then reused for the holder's lifetime, so
     * rebinding does not search the view tree again.
     */
    private val authorsCard: View by lazy {
        itemView.findViewById<View>(R.id.discover_followed_authors_card)
    }
    private val authorsCounter: TextView by lazy {
        itemView.findViewById<TextView>(R.id.discover_followed_authors_counter)
    }
    private val tagsCard: View by lazy {
        itemView.findViewById<View>(R.id.discover_followed_tags_card)
    }
    private val tagsCounter: TextView by lazy {
        itemView.findViewById<TextView>(R.id.discover_followed_tags_counter)
    }

    /**
     * Counts are shown as plain numbers through toString, so a count of 12 is shown as "12".
     */
    fun bind(item: TopicRow.FollowedCount) {
        authorsCounter.text = item.followedAuthorsCount.toString()
        tagsCounter.text = item.followedTagsCount.toString()
    }

    /**
     * throttleFirst passes the first click and drops any others within the next 500 ms, so taps at
     * 0 ms and 300 ms emit a single Discover action.
     */
    fun authorsClicks(): Observable<TopicAction> {
        return authorsCard
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { TopicAction.Discover }
    }

    fun tagsClicks(): Observable<TopicAction> {
        return tagsCard
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { TopicAction.Dismiss }
    }
}
