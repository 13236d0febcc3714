package app.article.scroll

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import app.article.detail.ArticleDetailView

/*
 * Scroll listener that shows a prompt once the list comes to rest.
 * The prompt is shown straight away when the first item is fully visible
 * or the last item is visible, otherwise after a delay.
 */
internal class DelayedScrollPrompt(
    private val view: ArticleDetailView,
    private val handler: Handler,
    private val listener: PromptListener
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {

            /*
              The list is idle or settling.
              Show the prompt at once when the list is at its start or end,
              otherwise schedule it after a delay.
             */
            RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_SETTLING -> {

                // The adapter can be null when none is set yet; then the end-of-list check is
                // false and only the first-item check can show the prompt at once.
                val registeredAdapter = recyclerView.adapter
                val layoutManager = view.getLayoutManager()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val firstCompletelyVisibleItemPosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                val isLastItem = registeredAdapter != null &&
                    lastVisibleItemPosition == registeredAdapter.itemCount - 1
                // An empty list gives positions of -1, so neither check passes and the prompt is
                // only scheduled; the delay is 5000 ms.
                if (firstCompletelyVisibleItemPosition != 0 && !isLastItem) {
                    // Each idle or settling event cancels the last callback before posting, so a
                    // fling that settles and then goes idle queues only one prompt.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({ showPrompt() }, 5000)
                } else {
                    listener.show()
                }
            }

            /*
              Any other state cancels the pending prompt.
             */
            else -> handler.removeCallbacksAndMessages(null)
        }
    }

    private fun showPrompt() {
        listener.show()
    }

    /**
     * Call this when the view goes away so a queued prompt does not fire on a detached screen.
     */
    fun cancelPending() {
        handler.removeCallbacksAndMessages(null)
    }

    fun interface PromptListener {
        fun show()
    }
}
