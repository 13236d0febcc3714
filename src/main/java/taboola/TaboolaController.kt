package taboola

import com.jaltevio.model.ArticleUi

/**
 * What the article screens need from the recommendations source: it follows the article being
 * shown, reports when the recommendations come into view, and is released with the screen.
 */
interface TaboolaController {

    /** The screen now shows [articleUi], so its recommendations are loaded. */
    fun onArticleChanged(articleUi: ArticleUi)

    /** The recommendations of [articleUi] came into view. */
    fun trackImpression(articleUi: ArticleUi)

    /** Cancels any pending request; called when the screen is destroyed. */
    fun release()
}
