/*
 * Fills a recommendations card view for an article. On bind it fetches recommendations for the
 * article's share URL and hides the view when none come back. Otherwise it shows them and routes
 * card taps to the hosting activity as links.
 */
package article.holder

import app.article2.LinkHandler
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.taboola.data.TaboolaRecommendation
import taboola.RecommendationsRepository
import taboola.ui.TaboolaCardsView

internal class TaboolaHolder(
    private val repository: RecommendationsRepository,
    private val taboolaContainer: TaboolaCardsView
) : ArticleContentHolder(taboolaContainer) {

    private fun loadRecommendations(shareUrl: String?): List<TaboolaRecommendation> =
        if (shareUrl.isNullOrEmpty()) {
            emptyList()
        } else {
            // blockingGet waits for the repository result on the calling thread, so bind does not
            // return until the fetch ends.
            repository.getRecommendations(shareUrl).blockingGet()
        }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val recommendations = loadRecommendations(articleUi.shareUrl)
        if (recommendations.isEmpty()) {
            taboolaContainer.hide()
        } else {
            taboolaContainer.bind(recommendations)
            taboolaContainer.setClickLinkListener(clickLinkListener)
        }
    }

    private val clickLinkListener = object : TaboolaCardsView.OnTaboolaClickListener {
        override fun onLinkClicked(url: String) {
            val activity = itemView.context
            // A tap opens a link only when the context is a LinkHandler; otherwise it is ignored.
            if (activity is LinkHandler) {
                activity.openLink(url, true)
            }
        }
    }
}
