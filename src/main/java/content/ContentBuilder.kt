/*
 * Collects the fields of one content item through chained setters, each returning the same
 * builder, and turns them into a Content in build. build first insists on a content type, then
 * derives an integer hash from the id and the type, and finally hands every stored field to the
 * Content constructor. setId and setContentType must therefore both be called before build. Fields
 * never set reach Content as null, or as 0 for the order, duration and image sizes.
 */
package content

import app.common.CollectionUtils
import com.jaltevio.model.Content
import java.util.Arrays

class ContentBuilder {
    private var id: String? = null
    private var text: String? = null
    private var title: String? = null
    private var caption: String? = null
    private var imageSrc: String? = null
    private var contentType: String? = null
    private var videoId: String? = null
    private var videoSubtype: String? = null
    private var instagramId: String? = null
    private var instagramHtml: String? = null
    private var tweetId: String? = null
    private var orderInParent = 0
    private var imageCredit: String? = null
    private var videoDuration = 0
    private var lanneRo: String? = null
    /**
     * Image sizes start at 0, not null; they become null only when a setter passes null.
     */
    private var imageWidth: Int? = 0
    private var imageHeight: Int? = 0

    // Numeric table ids are used as they are; other ids fall back to their hash
    private fun computeHash(): Int {
        var hash: Int
        try {
            // An id such as "42" parses and becomes the hash base 42 directly; "a42" throws
            // NumberFormatException and takes the catch branch.
            hash = id!!.toInt()
        } catch (nfe: NumberFormatException) {
            hash = if (id != null) {
                id.hashCode()
            } else {
                Arrays.hashCode(arrayOf<String?>(text, imageSrc, videoSubtype, instagramId, instagramHtml, imageCredit))
            }
        }
        // The type's hash is added so that items sharing an id but differing in type usually hash
        // differently; for example, id "42" with type T gives 42 + T.hashCode(). Int addition
        // wraps silently on overflow.
        return hash + (if (contentType != null) contentType.hashCode() else 0)
    }

    fun build(): Content {
        // The type check runs before computeHash and before the id!! below, so an empty type fails
        // here with this message before any check of the id.
        if (CollectionUtils.isEmpty(contentType)) {
            throw IllegalArgumentException("Content type cannot be null")
        }
        val hash = computeHash()
        // id!! throws if setId was never called; all other nullable fields pass through unchanged.
        return Content(
                hash, contentType!!, id!!, orderInParent, text, title, caption, imageSrc,
                imageWidth, imageHeight, videoId, videoSubtype, instagramId, instagramHtml, tweetId, imageCredit, videoDuration, lanneRo
        )
    }

    fun setImageCredit(imageCredit: String?): ContentBuilder {
        this.imageCredit = imageCredit
        return this
    }

    fun setText(text: String?): ContentBuilder {
        this.text = text
        return this
    }

    fun setImageSrc(imageSrc: String?): ContentBuilder {
        this.imageSrc = imageSrc
        return this
    }

    fun setVideoId(videoId: String?): ContentBuilder {
        this.videoId = videoId
        return this
    }

    fun setVideoSubtype(videoSubtype: String?): ContentBuilder {
        this.videoSubtype = videoSubtype
        return this
    }

    fun setInstagramId(instagramId: String?): ContentBuilder {
        this.instagramId = instagramId
        return this
    }

    fun setImageWidth(imageWidth: Int?): ContentBuilder {
        this.imageWidth = imageWidth
        return this
    }

    fun setContentType(articleContentType: String): ContentBuilder {
        contentType = articleContentType
        return this
    }

    fun setTweetId(tweetId: String?): ContentBuilder {
        this.tweetId = tweetId
        return this
    }

    /**
     * @param instagramHtml the embed HTML of an Instagram post.
     * @return the builder
     */
    fun setInstagramHtml(instagramHtml: String?): ContentBuilder {
        this.instagramHtml = instagramHtml
        return this
    }

    fun setImageHeight(imageHeight: Int?): ContentBuilder {
        this.imageHeight = imageHeight
        return this
    }

    fun setVideoDuration(videoDuration: Int): ContentBuilder {
        this.videoDuration = videoDuration
        return this
    }

    fun setOrderInParent(orderInParent: Int): ContentBuilder {
        this.orderInParent = orderInParent
        return this
    }

    fun setTitle(title: String?): ContentBuilder {
        this.title = title
        return this
    }

    fun setLanneRo(lanneRo: String?): ContentBuilder {
        this.lanneRo = lanneRo
        return this
    }

    fun setCaption(caption: String?): ContentBuilder {
        this.caption = caption
        return this
    }

    fun setId(id: String): ContentBuilder {
        this.id = id
        return this
    }

}
