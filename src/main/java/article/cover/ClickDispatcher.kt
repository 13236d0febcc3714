/*
 * Picks the content action for a lead media click from the presenter's current content. Photo
 * galleries go to PhotoGalleryAction, and videos go to the Brightcove, YouTube or JW Player action
 * according to their subtype. Any other type or video subtype is logged as a
 * ContentDetailsException, and the click then does nothing. It implements ContentActionListener,
 * but callers use onClick, since openContent throws.
 */
package article.cover

import android.content.Context
import android.view.View
import app.article.detail.ArticleDetailPresenter
import article.holder.ArticleContentHolder.ContentActionListener
import app.article.cover2.CoverPresenter
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType2
import logging.Logger

/**
 * Opens the presenter's current content with the action matching its type and video subtype.
 */
class ClickDispatcher(private val contentHolder: ArticleDetailPresenter) : ContentActionListener {
    private var clickListener: ContentActionListener? = null

    /**
     * Calls must go through onClick; this entry point always throws IllegalStateException.
     */
    override fun openContent(context: Context, content: Content?) {
        throw IllegalStateException("Unsupported operation")
    }

    /**
     * Reads the content from the presenter (this.contentHolder), not from the cover argument. If
     * no action resolves, the click has no effect.
     */
    fun onClick(v: View, contentHolder: CoverPresenter?) {
        val content = this.contentHolder.content
        val clickListener = resolveListener(content)
        clickListener?.openContent(v.context, content)
    }

    /**
     * Null content gives null without logging anything; otherwise an action is created from the
     * content.
     */
    private fun resolveListener(content: Content?): ContentActionListener? {
        return clickListener ?: if (content == null) {
            null
        } else createListener(content)
    }

    private fun createListener(content: Content): ContentActionListener? {
        val contentType = content.type
        var clickListener: ContentActionListener? = null

        // Example: type VIDEO with a JW subtype yields JwPlayerAction, while type VIDEO with an
        // unknown subtype is logged and returns null.
        when {
            ContentType2.PHOTO_GALLERY.matchesTypeName(contentType) -> clickListener = PhotoGalleryAction(this.contentHolder)
            ContentType2.VIDEO.matchesTypeName(contentType) -> {
                val subType = content.subType
                when {
                    // Subtypes are tested in the order Brightcove, YouTube, JW, and the first
                    // match wins.
                    isBrightcoveVideo(subType) -> clickListener = BrightcoveVideoAction(this.contentHolder)
                    isYoutubeVideo(subType) -> clickListener = YoutubeVideoAction(this.contentHolder)
                    isJwVideo(subType) -> clickListener = JwPlayerAction(this.contentHolder)
                    else -> Logger.logError(
                        ContentDetailsException(
                            this.contentHolder.articleUi.topicKey, this.contentHolder.articleUi.articleId, content
                        )
                    )
                }
            }
            else -> Logger.logError(
                ContentDetailsException(
                    contentHolder.articleUi.topicKey, contentHolder.articleUi.articleId, content
                )
            )
        }

        return clickListener

    }

    /**
     * Thin wrappers over ContentType2.matchesTypeName for the three video subtypes.
     */
    companion object VideoTypeChecks {
        private fun isBrightcoveVideo(type: String): Boolean {
            return ContentType2.BRIGHTCOVE_VIDEO.matchesTypeName(type)
        }

        private fun isJwVideo(type: String): Boolean {
            return ContentType2.JW_VIDEO.matchesTypeName(type)
        }

        private fun isYoutubeVideo(type: String): Boolean {
            return ContentType2.YOUTUBE_VIDEO.matchesTypeName(type)
        }
    }

}
