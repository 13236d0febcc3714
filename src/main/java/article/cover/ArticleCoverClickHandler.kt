/*
 * Acts as an RxJava Consumer that turns each ArticleDetailScope.ClickEvent into exactly one call.
 * Most event kinds go to an action object that shares this handler's presenter, while tag taps go
 * straight to the presenter. Each action object is created lazily on the first event of its kind
 * and then reused for later events.
 */
package article.cover

import app.article.detail.ArticleDetailPresenter
import app.reader.ArticleDetailScope
import io.reactivex.functions.Consumer

/**
 * Routes [ArticleDetailScope.ClickEvent] items to the matching action handler.
 */
class ArticleCoverClickHandler(val controller: ArticleDetailPresenter) : Consumer<ArticleDetailScope.ClickEvent> {

    /**
     * Serves lead media clicks. It picks the action from the presenter's current content, so no
     * cover presenter is passed (null).
     */
    private val mediaClickDispatcher by lazy { ClickDispatcher(controller) }
    private val brightcoveVideoAction by lazy { BrightcoveVideoAction(controller) }
    private val closeAction by lazy { CloseAction(controller) }
    private val jwPlayerAction by lazy { JwPlayerAction(controller) }
    private val youtubeVideoAction by lazy { YoutubeVideoAction(controller) }
    private val photoGalleryAction by lazy { PhotoGalleryAction(controller) }
    private val activityCloser by lazy { ActivityCloser() }
    private val authorListController by lazy { AuthorListController() }
    private val articleOpenAction by lazy { ArticleOpenAction() }

    override fun accept(clickEvent: ArticleDetailScope.ClickEvent) {
        // LeadMediaTagClick opens the first tag via CloseAction, OpenCommentsClick opens comments
        // via ActivityCloser, and ShareContentClick shares the article via ArticleOpenAction.
        when (clickEvent) {
            is ArticleDetailScope.ClickEvent.LeadMediaClick -> mediaClickDispatcher.onClick(clickEvent.view, null)
            is ArticleDetailScope.ClickEvent.LeadMediaTagClick -> closeAction.onClose(clickEvent.view)
            is ArticleDetailScope.ClickEvent.MoreTagsClick -> controller.onTagTapped(clickEvent.tag)
            is ArticleDetailScope.ClickEvent.BrightcoveClick -> brightcoveVideoAction.onVideoClick(clickEvent.view, clickEvent.coverViewController)
            is ArticleDetailScope.ClickEvent.JwVideoClick -> jwPlayerAction.onJwClick(clickEvent.view, clickEvent.coverViewController)
            is ArticleDetailScope.ClickEvent.YouTubeClick -> youtubeVideoAction.onYoutubeClick(clickEvent.view, clickEvent.coverViewController)
            is ArticleDetailScope.ClickEvent.GalleryClick -> photoGalleryAction.onPhotoClick(clickEvent.view, clickEvent.coverViewController)
            is ArticleDetailScope.ClickEvent.OpenCommentsClick -> activityCloser.closeActivity(clickEvent.view)
            is ArticleDetailScope.ClickEvent.AuthorsBlockClick -> authorListController.bindAuthors(clickEvent.view, clickEvent.authors)
            is ArticleDetailScope.ClickEvent.ShareContentClick -> articleOpenAction.openArticle(clickEvent.view.context, clickEvent.articleUi)
        }
    }
}
