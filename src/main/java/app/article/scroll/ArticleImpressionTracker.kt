/*
 * Reports one impression for the article through the activity's scope manager, on the first scroll
 * state change that finds a feature-enabled position near the visible items.
 */
package app.article.scroll

import androidx.recyclerview.widget.RecyclerView
import app.article.detail.ArticleDetailView
import app.reader.ArticleDetailView2
import com.jaltevio.model.ArticleUi

internal class ArticleImpressionTracker(
    private val view: ArticleDetailView,
    private val articleUi: ArticleUi
) : RecyclerView.OnScrollListener() {

    private var tracked = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (tracked.not()) {
            val layoutManager = view.getLayoutManager()
            // Checks one position past each side of the visible range: visible items 3 to 5 give
            // the scan range 2 to 6.
            val start = layoutManager.findFirstVisibleItemPosition() - 1
            val end = layoutManager.findLastVisibleItemPosition() + 1
            for (i in start..end) {
                if (view.isFeatureEnabled(i)) {
                    (view.getActivity() as ArticleDetailView2)
                        .scopeManager
                        .trackImpression(articleUi)
                    // The flag stays set for the listener's life, so later scrolls skip the scan
                    // entirely.
                    tracked = true
                    break
                }
            }
        }
    }
}
