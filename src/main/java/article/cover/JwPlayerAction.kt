/*
 * Opens JW Player playback for a content item. It checks connectivity, builds a
 * JwPlayerActivity.Config from the content and the presenter's article, and hands the resulting
 * intent to the presenter to launch.
 */
package article.cover

import android.content.Context
import android.view.View
import app.article.detail.ArticleDetailPresenter
import app.common.ConnectivityChecker
import article.holder.ArticleContentHolder
import app.article.cover2.CoverPresenter
import com.solrodor.news.ui.video.jwplayer.JwPlayerActivity
import com.jaltevio.model.Content

class JwPlayerAction(private val fragmentController: ArticleDetailPresenter) : ArticleContentHolder.ContentActionListener {

    /**
     * When offline, the presenter's retry runs before null content is checked. Null content while
     * online returns without doing anything.
     */
    override fun openContent(context: Context, content: Content?) {
        if (!ConnectivityChecker.isOnline(context)) {
            fragmentController.onRetryClicked()
            return
        }
        val validContent = content ?: return
        val args = createConfig(context, validContent)
        val intent = JwPlayerActivity.createIntent(args)
        fragmentController.launchIntent(intent)
    }

    private fun createConfig(context: Context, content: Content): JwPlayerActivity.Config {
        // A missing image URL, article URL, video ID or tag names becomes an empty string. The
        // topic comes from lazyTopicKey, whereas the other actions use topicKey.
        val articleUi = fragmentController.articleUi
        return JwPlayerActivity.Config(
            context,
            content.imageUrl ?: "",
            articleUi.articleId,
            articleUi.headline,
            content.orderInParent,
            fragmentController.lazyTopicKey,
            fragmentController.contentId,
            articleUi.url ?: "",
            content.videoId ?: "",
            articleUi.tagNames ?: "",
            fragmentController.scrollPosition,
            articleUi.authors,
            content.videoDurationSec,
            content.lanneRo
        )
    }

    /**
     * A null cover presenter gives null content, which openContent drops after the connectivity
     * check.
     */
    fun onJwClick(view: View, contentHolder: CoverPresenter?) {
        val content = contentHolder?.content
        openContent(view.context, content)
    }
}
