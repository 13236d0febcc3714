package app.analytics

/**
 * Handles all article related tracking, excluding reading.
 * Reading related tracking is in [TopicTracker]
 */
class ArticleEventTracker(
    private val firebaseAnalyticsManager: AppEventLogger
) : TrackingContracts.ArticleListener {

    /** User saved the article */
    override fun onArticleSaved(articleId: String) = firebaseAnalyticsManager.trackArticleSaved(articleId)

    /** User removed the article */
    override fun onArticleUnsaved(articleId: String) = firebaseAnalyticsManager.trackArticleUnsaved(articleId)
}
