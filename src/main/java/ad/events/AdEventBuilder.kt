/*
 * Gathers a video and its article details through chained setters, each returning the same
 * builder, and turns them into the Intent that opens the Brightcove video screen. Nothing is
 * checked until toIntent, so setters may run in any order or not at all. Unset nullable fields go
 * into the Intent as null extras, and the two numeric fields default to 0.
 */
package ad.events

import android.content.Context
import android.content.Intent
import app.text.TextJoiner
import com.brightcove.player.model.Video
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import com.solrodor.news.ui.video.brightcove.BrightcoveVideoActivity

/**
 * Collects the values BrightcoveVideoActivity reads from its extras. Either a loaded video or a
 * video id must be set; the activity plays the video as is, or looks the id up in the catalog.
 */
class AdEventBuilder {

    /**
     * Counts as unset when null or empty, and toIntent needs either this or video.
     */
    private var videoId: String? = null
    private var video: Video? = null
    private var imageUrl: String? = null
    private var articleShortId: String? = null
    private var articleHeadline: String? = null
    /**
     * Defaults to 0 when never set, and is also reported in the exception for a missing video.
     */
    private var orderInParent: Int = 0
    private var topicName: String? = null
    private var contentId: String? = null
    private var articleUrl: String? = null
    private var tags: List<Tag>? = null
    /**
     * Held as a Long, so putExtra stores a long extra, which the reader must fetch as a long.
     */
    private var scrollPosition: Long = 0
    private var authors: List<Author>? = null

    fun setVideoId(videoId: String?) = apply { this.videoId = videoId }

    fun setVideo(video: Video?) = apply { this.video = video }

    fun setImageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }

    fun setArticleShortId(articleShortId: String?) = apply { this.articleShortId = articleShortId }

    fun setArticleHeadline(articleHeadline: String?) = apply { this.articleHeadline = articleHeadline }

    fun setOrderInParent(orderInParent: Int) = apply { this.orderInParent = orderInParent }

    fun setTopicName(topicName: String?) = apply { this.topicName = topicName }

    fun setContentId(contentId: String?) = apply { this.contentId = contentId }

    fun setArticleUrl(articleUrl: String?) = apply { this.articleUrl = articleUrl }

    fun setTags(tags: List<Tag>?) = apply { this.tags = tags }

    fun setScrollPosition(scrollPosition: Long) = apply { this.scrollPosition = scrollPosition }

    fun setAuthors(authors: List<Author>?) = apply { this.authors = authors }

    /**
     * Throws MissingVideoIdException when neither a video nor a video id was set. The tag and
     * author names are each joined into one comma-separated string.
     */
    fun toIntent(context: Context): Intent {
        // An empty id counts as no id. With no video, videoId "" throws while "abc" passes, and a
        // video with no id passes too.
        if (video == null && videoId.isNullOrEmpty()) {
            // toString on a null topicName or articleShortId gives the text "null" rather than
            // failing, so the exception can always be built.
            throw MissingVideoIdException(topicName.toString(), articleShortId.toString(), orderInParent)
        }
        // contentId goes under the video ad id key, and tags are reduced to their names before
        // joining.
        return Intent(context, BrightcoveVideoActivity::class.java)
            .putExtra(BrightcoveVideoActivity.EXTRA_VIDEO_ID, videoId)
            .putExtra(BrightcoveVideoActivity.EXTRA_VIDEO, video)
            .putExtra(BrightcoveVideoActivity.EXTRA_IMAGE_URL, imageUrl)
            .putExtra(BrightcoveVideoActivity.EXTRA_ARTICLE_SHORT_ID, articleShortId)
            .putExtra(BrightcoveVideoActivity.EXTRA_ARTICLE_HEADLINE, articleHeadline)
            .putExtra(BrightcoveVideoActivity.EXTRA_ORDER_IN_PARENT, orderInParent)
            .putExtra(BrightcoveVideoActivity.EXTRA_TOPIC_NAME, topicName)
            .putExtra(BrightcoveVideoActivity.EXTRA_VIDEO_AD_ID, contentId)
            .putExtra(BrightcoveVideoActivity.EXTRA_ARTICLE_URL, articleUrl)
            .putExtra(BrightcoveVideoActivity.EXTRA_TAGS_LIST, TextJoiner.joinStrings(tags?.map { it.name }, ","))
            .putExtra(BrightcoveVideoActivity.EXTRA_SCROLL_POSITION, scrollPosition)
            .putExtra(BrightcoveVideoActivity.EXTRA_AUTHORS, TextJoiner.joinAuthorNames(authors, ","))
    }
}
