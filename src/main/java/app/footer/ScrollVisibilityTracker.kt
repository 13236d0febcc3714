/*
 * Reports an article as viewed at most once: on a scroll state change it scans visible positions,
 * and the first one the detail view can handle triggers tracking.
 */
package app.footer

import androidx.recyclerview.widget.RecyclerView

import app.analytics.Tracker2
import app.article.detail.ArticleDetailView

import com.jaltevio.model.ArticleUi

class ScrollVisibilityTracker(private val view: ArticleDetailView, private val articleUi: ArticleUi, private val tracker: Tracker2.RequestEvents) : RecyclerView.OnScrollListener() {

    private var tracked: Boolean = false
    /**
     * Fetched on the first scroll event, not at construction.
     */
    private val layoutManager = lazy { view.getLayoutManager() }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
    {
        if(tracked) return
        for(i in layoutManager.value.findFirstVisibleItemPosition()..layoutManager.value.findLastVisibleItemPosition()) {
            if(view.canHandleResult(i)) {
                tracker.articleViewed(articleUi.articleId)
                tracked = true
                return
            }
        }
    }
}
