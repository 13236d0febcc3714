package adapter

import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.discover2.TagItemViewHolder
import app.followed.adapter.BaseItemViewHolder
import app.followed.ui.FollowedContentClickEvent
import app.topics.FollowedItem
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.longClicks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Adapter of the followed authors or tags list. A tap opens the item, or in edit mode flips its
 * selection (FollowedItem.canBeDeleted); a long press is reported as LongClick. Every event goes
 * to clicks. With useFlexLayout the rows wrap their text, for a flex layout; otherwise they fill
 * the width.
 */
class TrackingContracts(
    private val useFlexLayout: Boolean,
    private val clicks: PublishSubject<FollowedContentClickEvent>
) : RecyclerView.Adapter<BaseItemViewHolder>() {

    /** The items shown, as last submitted. */
    var itemsList: List<FollowedItem> = emptyList()
        /**
         * Only submit replaces the list. Click handlers index into it, so it must match what the
         * rows were bound from.
         */
        private set

    private var isEditMode = false

    /**
     * Once disposed, any subscription added later is disposed at once, so rows created after
     * dispose send no events.
     */
    private val disposables = CompositeDisposable()

    fun submit(items: List<FollowedItem>, isEditMode: Boolean) {
        itemsList = items
        this.isEditMode = isEditMode
        // The list and the edit mode may both change, so every row is rebound.
        notifyDataSetChanged()
    }

    /** Ends the click subscriptions of every row. */
    fun dispose() = disposables.dispose()

    override fun getItemCount(): Int = itemsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val width = if (useFlexLayout) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        val padding = parent.resources.getDimensionPixelSize(com.jaltevio.leedslive.R.dimen.viewMargin)
        val view = CheckedTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        }
        val holder = TagItemViewHolder(view)
        // Subscribed once per holder, not per bind. The item is looked up by the holder's current
        // position at tap time, so recycled rows report the item they now show.
        disposables.add(view.clicks()
            .filter { holder.adapterPosition != RecyclerView.NO_POSITION }
            .map {
                // Reads isEditMode when the tap happens, so a later submit changes what a tap does
                // without waiting for a rebind.
                val item = itemsList[holder.adapterPosition]
                if (isEditMode) FollowedContentClickEvent.ToggleItem(item) else FollowedContentClickEvent.OpenFollowedContent(item)
            }
            .subscribe { clicks.onNext(it) })
        // A tap with no position, such as during a removal animation, is filtered out rather than
        // indexing the list with -1.
        disposables.add(view.longClicks()
            .filter { holder.adapterPosition != RecyclerView.NO_POSITION }
            .map { FollowedContentClickEvent.LongClick(itemsList[holder.adapterPosition]) }
            .subscribe { clicks.onNext(it) })
        return holder
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        val item = itemsList[position]
        holder.bind(item, item.canBeDeleted)
    }
}
