package comments

import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * Loads the comment count shown on a teaser. The count comes from [loadCommentCount] (the app's
 * comment count source, called with the article id and its URL), is fetched on [ioScheduler] and
 * delivered on [uiScheduler]. An article without a URL has no comment thread to ask for, so it
 * emits nothing.
 */
class CommentsCountInteractor(
    private val loadCommentCount: (articleId: String, articleUrl: String) -> Observable<Int>,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
) {

    fun getCommentsCount(articleId: String, articleUrl: String?): Observable<Int> {
        // A null or empty URL gives a stream that completes at once, and loadCommentCount is never
        // called.
        if (articleUrl.isNullOrEmpty()) return Observable.empty()
        // Only the loading runs on ioScheduler. Subscribers always receive the count on
        // uiScheduler.
        return loadCommentCount(articleId, articleUrl)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
    }

    /** Registered in the object graph; each teaser list creates its own interactor. */
    fun interface Factory {
        fun create(): CommentsCountInteractor
    }
}
