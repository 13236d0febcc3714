/*
 * Opens YouTube playback for a content item. The intent is built by YoutubeIntentBuilder from the
 * content and the presenter's article, and the presenter launches it.
 */
package article.cover

import android.content.Context
import android.view.View
import app.article.detail.ArticleDetailPresenter
import app.common.ConnectivityChecker
import article.holder.ArticleContentHolder
import app.article.cover2.CoverPresenter
import com.solrodor.news.ui.video.youtube.YoutubeIntentBuilder
import com.jaltevio.model.Content
import logging.Logger

class YoutubeVideoAction(private val contentHolder: ArticleDetailPresenter) : ArticleContentHolder.ContentActionListener {

    /**
     * Offline takes priority, so retry runs even when content is null. Only null content while
     * online is logged and dropped.
     */
    override fun openContent(context: Context, content: Content?) {
        if (!ConnectivityChecker.isOnline(context)) {
            contentHolder.onRetryClicked()
            return
        }
        if (content == null) {
            Logger.logInfo("content not available")
            return
        }
        val articleUi = contentHolder.articleUi
        // Unlike the Brightcove action, this intent carries no content ID, article URL or scroll
        // position, and tags are sent as tag names.
        val intent = YoutubeIntentBuilder()
            .setVideoId(content.videoId)
            .setVideoTitle(content.title)
            .setArticleShortId(articleUi.articleId)
            .setArticleHeadline(articleUi.headline)
            .setOrderInParent(content.orderInParent)
            .setTopicName(contentHolder.topicKey)
            .setAuthors(articleUi.authors)
            .setTagsList(articleUi.tagNames)
            .toIntent(context)

        contentHolder.launchIntent(intent)
    }

    /**
     * A null cover presenter gives null content, which openContent logs and drops when online.
     */
    fun onYoutubeClick(v: View, contentHolder: CoverPresenter?) {
        val content = contentHolder?.content
        openContent(v.context, content)
    }
}
