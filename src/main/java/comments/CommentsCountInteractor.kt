package comments

import app.comments.CommentCountSource
import app.common.SchedulerTransformers
import io.reactivex.Observable

/**
 * Loads the comment count of an article from the [CommentCountSource], off the main thread, and
 * delivers it on the main thread for the teaser views.
 */
class CommentsCountInteractor internal constructor(
    private val commentCountSource: CommentCountSource,
    private val schedulers: SchedulerTransformers
) {

    fun getCommentsCount(articleId: String, articleUrl: String): Observable<Int> =
        commentCountSource
            .getCommentCount(articleId, articleUrl)
            .compose(schedulers.observableTransformer())

    /**
     * Registered in the object graph; each screen creates its own interactor from it.
     */
    fun interface Factory {
        fun create(): CommentsCountInteractor
    }
}
