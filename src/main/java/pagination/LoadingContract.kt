package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of a paged list: records how many items of the list have been shown so far,
 * that is the furthest last-visible position reached plus one.
 */
class LoadingContract(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    var loadedCount: Int = 0
        private set

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // findLastVisibleItemPosition returns NO_POSITION (-1) when nothing is shown, which gives
        // 0.
        val shown = layoutManager.findLastVisibleItemPosition() + 1
        // The count only grows. Scrolling back up never lowers it.
        if (shown > loadedCount) {
            loadedCount = shown
        }
    }
}
