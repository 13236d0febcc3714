/*
 * Turns each kind of remote article content into one ContentDb row. Every map overload copies the
 * topic, parent article id, parent table id, position and type from Input and the content. It then
 * fills the remaining generic columns in its own way, so the same column holds different data per
 * type, such as podcast duration in width or factbox sponsorship fields in url and externalId.
 * Image-bearing types go through processImage, which chooses between a cropped alternate built
 * from a template URL and the plain URL with its stored sizes. Video ids are trimmed and stripped
 * of control characters before storage.
 */
package com.solrodor.library.data.network.article.mapper

import app.common.AppUtils
import com.jaltevio.database.model.ContentDb
import com.solrodor.library.data.network.article.mapper.RemoteContentMapper.Input
import com.alsazo.remote.model.content.ContentEmbed
import com.alsazo.remote.model.content.ContentFactbox
import com.alsazo.remote.model.content.ContentGallery
import com.alsazo.remote.model.content.ContentImage
import com.alsazo.remote.model.content.ContentInstagram
import com.alsazo.remote.model.content.ContentLiveEvent
import com.alsazo.remote.model.content.ContentParagraph
import com.alsazo.remote.model.content.ContentPodcast
import com.alsazo.remote.model.content.ContentTweet
import com.alsazo.remote.model.content.ContentVideo
import com.alsazo.remote.util.RemoteImageAlternatesUtil

/**
 * Common logic that can be used across many of the different content types.
 */
internal class ArticleRemoteContentMapper(
        private val imageAlternatesUtil: RemoteImageAlternatesUtil,

) :
        RemoteContentMapper {

    /**
     * A null paragraph body is stored as an empty string, so bodyText is never null for this type.
     */
    override fun map(input: Input, content: ContentParagraph): ContentDb {
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                bodyText = content.body ?: ""
        )
    }

    /**
     * processImage never returns null for a present image, and a missing width or height is stored
     * as 0.
     */
    override fun map(input: Input, content: ContentImage): ContentDb {
        val image = processImage(content)
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                caption = image.caption,
                imageSource = image.imageSrc,
                width = image.width,
                height = image.height,
                imageCredit = image.imageCredit
        )
    }

    /**
     * If the lead media yields no image URL, the screenshot link is used instead; a null lead
     * media gives a 0×0 image with no caption or credit.
     */
    override fun map(input: Input, content: ContentVideo): ContentDb {
        val image = processImage(content.data.attributes.leadMedia)
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                title = content.title,
                caption = image.caption,
                videoId = removeNonPrintableUnicode(content.videoId),
                subType = content.subType,
                imageSource = image.imageSrc ?: content.data.links?.screenshotUrl,
                width = image.width,
                height = image.height,
                imageCredit = image.imageCredit,
                duration = content.videoDuration,
                lanneRo = content.lanneRo
        )
    }

    /**
     * Only the title and the lead-media image are stored for galleries; other gallery data is not
     * mapped here.
     */
    override fun map(input: Input, content: ContentGallery): ContentDb {
        val image = processImage(content.data.attributes.leadMedia)
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                title = content.title,
                caption = image.caption,
                imageSource = image.imageSrc,
                width = image.width,
                height = image.height,
                imageCredit = image.imageCredit
        )
    }

    /**
     * The tweet id goes into the url column, not into externalId.
     */
    override fun map(input: Input, content: ContentTweet): ContentDb {
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                url = content.tweetId
        )
    }

    /**
     * The Instagram id is kept in externalId; no HTML is stored at mapping time.
     */
    override fun map(input: Input, content: ContentInstagram): ContentDb {
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                externalId = content.instagramId
        )
    }

    /**
     * The embed label is stored as body text and its url in the imageSource column.
     */
    override fun map(input: Input, content: ContentEmbed): ContentDb {
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                bodyText = content.label,
                title = content.title,
                imageSource = content.url
        )
    }

    override fun map(input: Input, content: ContentLiveEvent): ContentDb {
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                url = content.url
        )
    }

    /**
     * Podcast fields reuse generic columns: the id as text in videoId, duration converted with
     * toInt into width, publishedDate in subType, and category in imageCredit.
     */
    override fun map(input: Input, content: ContentPodcast): ContentDb {
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                videoId = "${content.id}",
                url = content.data.attributes.podcastUrl,
                title = content.data.attributes.title,
                caption = content.data.attributes.description,
                imageSource = content.data.attributes.episodeImage,
                width = content.data.attributes.duration.toInt(),
                subType = content.data.attributes.publishedDate,
                imageCredit = content.data.attributes.category,
        )
    }

    /**
     * The commercial flag is stored as the text of AppUtils.boolToInt, with null treated as false;
     * sponsorship name, type and URL go into subType, url and externalId.
     */
    override fun map(input: Input, content: ContentFactbox): ContentDb {
        val image = processImage(content.data.attributes.leadMedia)
        return ContentDb(
                topicKey = input.topicKey,
                articleId = input.parentArticleId,
                articleTableId = input.parentTableId,
                position = input.orderInParent,
                type = content.type,
                title = content.data.attributes.title,
                bodyText = content.data.attributes.body,
                caption = image.caption,
                imageSource = image.imageSrc,
                width = image.width,
                height = image.height,
                imageCredit = image.imageCredit,
                videoId = "${AppUtils.boolToInt(content.data.attributes.commercial ?: false)}",
                subType = content.data.attributes.sponsorshipName,
                url = content.data.attributes.sponsorshipType,
                externalId = content.data.attributes.sponsorshipUrl
        )
    }

    /**
     * Resolves the image URL, size, caption and credit for a content image.
     */
    private fun processImage(content: ContentImage?): ImageResult {
        // With no image at all, the result has no source, caption or credit and a size of 0×0.
        if (content == null) {
            return ImageResult(null, 0, 0, null, null)
        }
        val links = content.data.links
        val attributes = content.data.attributes

        // Vertical here means height greater than width, with missing sizes read as 0; equal
        // sizes count as not vertical.
        val alternate = imageAlternatesUtil.getAlternateForContentImage(
                alternates = attributes.alternates ?: emptyList(),
                isVertical = (content.height ?: 0) > (content.width ?: 0)
        )
        val baseUrl: String?
        val width: Int?
        val height: Int?
        val imageCredit: String?
        val templateUrl = links.templateUrl

        // The alternate path needs all three conditions; if any fails, the plain URL and the
        // attribute sizes are used.
        if (!imageAlternatesUtil.isEnabled || alternate == null || templateUrl.isNullOrEmpty()) {
            // Either feature flag is off, no alternates, or no templateUrl
            baseUrl = links.url
            width = attributes.width
            height = attributes.height
            imageCredit = attributes.imageCredit
        }
        else {
            // templateUrl is a format string that receives the crop as its first argument. For
            // example, a template ending "/%s.jpg" with crop "wide" yields a URL ending
            // "/wide.jpg". The width and height then come from the alternate, not the original.
            baseUrl = String.format(templateUrl, alternate.crop)
            width = alternate.width
            height = alternate.height
            imageCredit = attributes.imageCredit
        }

        // Null sizes become 0, and the caption always comes from the attributes on either path.
        return ImageResult(
                imageSrc = baseUrl,
                width = width ?: 0,
                height = height ?: 0,
                caption = attributes.caption,
                imageCredit = imageCredit
        )
    }

    /**
     * Holds processImage's result; width and height are non-null here, unlike in the remote model.
     */
    private data class ImageResult(
            val imageSrc: String?,

            val width: Int,

            val height: Int,

            val caption: String?,

            val imageCredit: String?
    )

    /**
     * Removes all spaces and control characters before and at the end of the string,
     * then removes all non-printable characters.
     */
    private fun removeNonPrintableUnicode(input: String?): String {
        /**
         * A null id maps to an empty string rather than null.
         */
        val sb = input ?: return ""

        /**
         * While startFound is false the loop advances left; once a printable char is found it
         * moves right inward instead.
         */
        var startFound = false
        var left = 0
        var right = sb.length - 1

        /**
         * Example: "  ab\n" has length 5. left skips indices 0 and 1 and stops at 'a' (2); right
         * drops the '\n' at 4 and stops at 'b' (3), giving "ab". For an all-space string, left
         * passes right and the substring is empty. Afterwards, a regex removes every remaining
         * char of Unicode category C, including ones in the middle.
         */
        while (left <= right) {
            // Any char at or below U+0020, meaning space and the ASCII controls, counts as
            // trimmable, the same test String.trim uses.
            val isSpace = sb[if (!startFound) left else right] <= '\u0020'

            if (!startFound) {
                if (!isSpace) {
                    startFound = true
                } else {
                    left++
                }
            } else {
                if (!isSpace) {
                    break
                } else {
                    right--
                }
            }
        }

        // non printable characters
        return sb.subSequence(left, right + 1).toString()?.replace("\\p{C}".toRegex(), "") ?: ""
    }
}
