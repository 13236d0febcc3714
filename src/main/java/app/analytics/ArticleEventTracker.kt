package app.analytics

/**
 * Handles all article related tracking, excluding reading.
 * Reading related tracking is in [TopicTracker]
 */
class ArticleEventTracker(
    private val firebaseAnalyticsManager: AppEventLogger
) : Tracker2.RequestEvents {

    /** User saved the article */
    fun onArticleSaved(articleId: String) = firebaseAnalyticsManager.logBookmarkAddedFromArticle(articleId)

    /** User removed the article */
    fun onArticleUnsaved(articleId: String) = firebaseAnalyticsManager.logBookmarkRemovedFromArticle(articleId)

    /** The article's footer came into view */
    override fun articleViewed(articleId: String) = firebaseAnalyticsManager.logFooterVisible(articleId)

    /** An article was opened from the footer */
    override fun onRequestStarted(id: String) = firebaseAnalyticsManager.logFooterOpenArticle(id)

    /** Finished requests are not reported. */
    override fun onRequestFinished(url: String) {}
}
