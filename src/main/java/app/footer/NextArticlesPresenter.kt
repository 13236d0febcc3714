/*
 * Chooses the articles that follow the current one and pushes them to a FooterView. loadArticles
 * stores the list; updateFooter finds the current article by id, takes up to the footer's card
 * count of following articles with wrap-around, and hides the footer when none qualify.
 */
package app.footer

import com.jaltevio.model.ArticleUi

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

import timber.log.Timber

class NextArticlesPresenter {

    private var articles: List<ArticleUi> = emptyList()

    /**
     * The footer is hidden when no list is loaded, the id is absent, or no other article exists.
     * nextArticles never exceeds the card count, so setArticles' size check passes.
     */
    fun updateFooter(articleId: String, footerView: FooterView) {
        if (articles.isEmpty()) {
            return hideUnavailableFooter(footerView)
        }

        val currentIndex = ArticleNavigator.findArticleIndex(articles, articleId)
        if (currentIndex < 0) {
            return hideUnavailableFooter(footerView)
        }

        val teaserCardsCount = footerView.getTeaserCardsCount()
        val nextArticles = ArticleNavigator.getNextArticles(currentIndex, articles, teaserCardsCount)
        if (nextArticles.isEmpty()) {
            return hideUnavailableFooter(footerView)
        }

        footerView.setArticles(nextArticles);
        footerView.show()
    }

    private fun hideUnavailableFooter(footerView: FooterView) {
        Timber.i("Next articles not available")
        footerView.hide()
    }

    fun clearArticles() {
        this.articles = emptyList()
    }

    fun loadArticles(articlesLoaded: List<ArticleUi>) {
        this.articles = articlesLoaded
    }

    private class IndexedArticleUi(val articleUi: ArticleUi, val index: Int)

    companion object ArticleNavigator {

        private fun matchesArticleId(articleId: String, indexedArticleUi: IndexedArticleUi): Boolean {
            return indexedArticleUi.articleUi.articleId == articleId
        }

        private fun notEqualsArticleId(articleId: String): Predicate<IndexedArticleUi> {
            return Predicate { indexedArticleUi: IndexedArticleUi -> !matchesArticleId(articleId, indexedArticleUi) }
        }

        /**
         * Returns the position of the first article whose articleId equals articleId, or -1 if none
         * matches.
         */
        fun findArticleIndex(articles: List<ArticleUi>, articleId: String): Int {
            // Pairs each article with its position, drops pairs until the first match, and
            // first(-1) supplies -1 when nothing remains; ids [a, b, c] with b give 1.
            return Observable.fromIterable(articles)
                    .zipWith(Observable.range(0, articles.size), BiFunction<ArticleUi, Int, IndexedArticleUi> { articleUi: ArticleUi, index: Int -> IndexedArticleUi(articleUi, index) })
                    .skipWhile(notEqualsArticleId(articleId))
                    .take(1)
                    .map (IndexedArticleUi::index)
                    .first(-1)
                    .blockingGet()
        }

        /**
         * Five articles, current 3, count 4: positions 4,5,6,7 become 4,0,1,2. Three articles,
         * current 1: 2,0,1,2 stops at 1, giving [c, a]. One article yields an empty list. An empty
         * list would divide by zero; updateFooter returns before that.
         */
        fun getNextArticles(currentArticlePosition: Int, articles: List<ArticleUi>, teasersCardCount: Int): List<ArticleUi> {
            val articlesCount = articles.size
            val firstIndex = currentArticlePosition + 1

            // Wraps around the list and stops before reaching the current article again
            return Observable.range(firstIndex, teasersCardCount)
                    .map{ i: Int -> i % articlesCount }
                    .takeWhile{ position: Int -> position != currentArticlePosition }
                    .map(articles::get)
                    .toList()
                    .blockingGet()
        }
    }
}
