package presentation

import android.view.View
import app.reader.ArticleDetailScope
import io.reactivex.subjects.PublishSubject

/**
 * Turns taps on a [PresenterView] row into article screen click events. The click stream is
 * attached on every bind, so taps always go to the current scope's stream.
 */
class ArticlePresenter(private val view: PresenterView) {

    /**
     * This is null until attachEvents runs. Each attach replaces the stream, so only the latest
     * one receives taps.
     */
    private var clicks: PublishSubject<ArticleDetailScope.ClickEvent>? = null

    fun attachEvents(clicks: PublishSubject<ArticleDetailScope.ClickEvent>) {
        this.clicks = clicks
    }

    /**
     * Asks the article screen to open the comments of the article. Taps before any stream is
     * attached are dropped.
     */
    fun onCommentsClicked(articleId: String) {
        // The view must be an Android View; otherwise the cast throws ClassCastException.
        clicks?.onNext(ArticleDetailScope.ClickEvent.OpenCommentsClick(view as View, articleId))
    }
}
