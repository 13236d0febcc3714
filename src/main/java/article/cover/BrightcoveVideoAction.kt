/*
 * Starts Brightcove video playback with an intent built by AdEventBuilder and launched by the
 * presenter. openContent works from a Content and passes its video ID, while onVideoClick works
 * from a cover and passes its Video object. Both paths gather the same article metadata from the
 * presenter. When offline, openContent calls the presenter's retry, and onVideoClick does so
 * unless the cover first shows its not-available state.
 */
package article.cover

import ad.events.AdEventBuilder
import android.content.Context
import android.view.View
import app.article.cover.ArticleContentCoverView
import app.article.detail.ArticleDetailPresenter
import app.common.ConnectivityChecker
import article.holder.ArticleContentHolder
import com.brightcove.player.model.Video
import app.article.cover2.BrightcoveCover
import app.article.cover2.CoverPresenter
import com.jaltevio.model.Content

class BrightcoveVideoAction(private val fragmentController: ArticleDetailPresenter) : ArticleContentHolder.ContentActionListener {

    /**
     * Reached when ClickDispatcher picks this action. A null content still launches, with a null
     * video ID and image URL and order 0.
     */
    override fun openContent(context: Context, content: Content?) {
        if (!ConnectivityChecker.isOnline(context)) {
            fragmentController.onRetryClicked()
            return
        }
        val articleUi = fragmentController.articleUi
        val topic = fragmentController.topicKey
        val articleShortId = articleUi.articleId
        val headline = articleUi.headline
        val videoId = content?.videoId
        val imageUrl = content?.imageUrl
        // Both a missing content and a missing order give position 0.
        val orderInParent = content?.orderInParent ?: 0
        val contentId = fragmentController.contentId
        val articleUrl = articleUi.url
        val tags = articleUi.tags
        val scrollPosition = fragmentController.scrollPosition
        val authors = articleUi.authors

        val intent = AdEventBuilder()
            .setVideoId(videoId)
            .setImageUrl(imageUrl)
            .setArticleShortId(articleShortId)
            .setArticleHeadline(headline)
            .setOrderInParent(orderInParent)
            .setTopicName(topic)
            .setContentId(contentId)
            .setArticleUrl(articleUrl)
            .setTags(tags)
            .setScrollPosition(scrollPosition)
            .setAuthors(authors)
            .toIntent(context)

        // The presenter starts the activity, so this class never launches anything itself.
        fragmentController.launchIntent(intent)
    }

    /**
     * Expects v to be an ArticleContentCoverView and contentHolder a BrightcoveCover; any other
     * type, including null, makes the cast throw ClassCastException.
     */
    fun onVideoClick(v: View, contentHolder: CoverPresenter?) {
        val coverView = v as ArticleContentCoverView
        val brightcoveCover = contentHolder as BrightcoveCover
        val brightcoveVideo = brightcoveCover.video

        // Order matters. A cover showing the not-available state is rebound before the network is
        // checked. Only an online click with a non-null video launches playback; if the video is
        // null, the placeholder is shown instead.
        when {
            coverView.isContentNotAvailableShown() -> brightcoveCover.bind(coverView)
            !ConnectivityChecker.isOnline(v.context) -> fragmentController.onRetryClicked()
            brightcoveVideo == null -> coverView.showPlaceholder()
            else -> launchVideo(v, contentHolder, brightcoveVideo, fragmentController.contentId)
        }
    }

    /**
     * Unlike openContent, the image URL comes from the cover and the order from the cover's
     * content, and the caller supplies contentId.
     */
    private fun launchVideo(v: View, cover: BrightcoveCover, video: Video, contentId: String?) {
        val articleUi = fragmentController.articleUi
        val topic = fragmentController.topicKey
        val articleShortId = articleUi.articleId
        val headline = articleUi.headline
        val imageUrl = cover.imageUrl
        val orderInParent = cover.content?.orderInParent ?: 0
        val articleUrl = articleUi.url
        val tags = articleUi.tags
        val scrollPosition = fragmentController.scrollPosition
        val authors = articleUi.authors

        // Passes the Video object itself rather than a video ID.
        val intent = AdEventBuilder()
            .setVideo(video)
            .setImageUrl(imageUrl)
            .setArticleShortId(articleShortId)
            .setArticleHeadline(headline)
            .setOrderInParent(orderInParent)
            .setTopicName(topic)
            .setContentId(contentId)
            .setArticleUrl(articleUrl)
            .setTags(tags)
            .setScrollPosition(scrollPosition)
            .setAuthors(authors)
            .toIntent(v.context)

        fragmentController.launchIntent(intent)
    }
}
