package app.melsadex

import android.os.SystemClock
import com.jaltevio.model.ArticleUi

/**
 * Spaces out in-read Melsadex ads: once an article has shown an ad, another article may show one
 * only after the minimum interval has passed. The article that holds the last ad stays allowed, so
 * binding it again keeps its ad.
 */
class MelsadexLimiter {

    private var lastArticleId: String? = null
    private var lastShownAtMillis = 0L

    fun isAllowed(minimumMillis: Int, articleUi: ArticleUi): Boolean {
        // elapsedRealtime does not jump when the wall clock changes.
        val now = SystemClock.elapsedRealtime()
        // Tested before the interval, so binding the same article again is never blocked.
        if (articleUi.id == lastArticleId) return true
        // Example: with a 30000 minimum and an ad at 1000, other articles wait until 31000.
        if (lastArticleId != null && now - lastShownAtMillis < minimumMillis) return false
        lastArticleId = articleUi.id
        lastShownAtMillis = now
        return true
    }
}
