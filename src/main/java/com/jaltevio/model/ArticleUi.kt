package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An article as shown in lists and on the article screen, read from a row of the
 * article_content_type table (see app.articles.ArticleCache2.buildArticleUi).
 */
data class ArticleUi(
    /** The table row's _id. */
    val id: String,
    /** The article_id column, as the server sent it. */
    val originArticleId: String,
    /** The article id, taken from the owner URL when it carries one, else originArticleId. */
    val articleId: String,
    val socialHeadline: String?,
    val wideImageUrl: String?,
    val imageUrl: String?,
    val lastModified: Long,
    val publishedDate: Long,
    val authors: List<Author>,
    val heading: String?,
    val standfirst: String?,
    val contentType: String?,
    val leadMediaType: String?,
    val headline: String,
    val url: String?,
    val shareUrl: String?,
    val flagType: String?,
    val topicKey: String?,
    val tags: List<Tag>,
    val tagNames: String?,
    val isCommentsEnabled: Boolean,
    var bookmarked: Boolean,
    var alreadyRead: Boolean,
    val articleStyle: String? = null,
    val megaphone: String? = null,
    val highlight: String? = null,
    val emoji: String? = null,
    val volume: String? = null,
    val channel: String? = null,
    val teaserStyle: String? = null,
) : Parcelable {

    /**
     * The article's comment count, filled in once fetched; not stored in the database.
     */
    var commentsCount: Int = 0

    /** The headline column ("title" in the server's attributes). */
    val title: String get() = headline

    /**
     * bookmarked and alreadyRead are constructor properties, so flipping one changes equals and
     * hashCode; don't mutate an instance used as a hash key. commentsCount is declared in the body
     * and is left out of equals, hashCode and copy.
     */
    val isRead: Boolean get() = alreadyRead

    val isBookmarked: Boolean get() = bookmarked

    /** The server's article type (the contentType column) is "opinion". */
    val isOpinion: Boolean get() = contentType.equals("opinion", ignoreCase = true)

    /** The server's article type is "live-event" or "live-event-clone". */
    val isLive: Boolean get() = contentType?.startsWith("live-event", ignoreCase = true) == true

    /** Podcast entries are not saved as bookmarks; every other article type is. */
    val isBookmarkable: Boolean get() = !contentType.equals("podcast", ignoreCase = true)

    /** The article's flag (the server's subtype), shown as the teaser label. */
    val label: String? get() = flagType

    /** The article's subtype flags it as paid-for content. */
    val isAdvert: Boolean
        get() = flagType.equals("advertorial", ignoreCase = true) || flagType.equals("sponsored", ignoreCase = true)

    /** The lead text (standfirst column). */
    val summary: String? get() = standfirst

    /** The channel the article was published in. */
    val section: String? get() = channel

    /** The topic the article row was stored for (article_subcategory column). */
    val subsection: String? get() = topicKey

    /**
     * Null and empty leadMediaType both mean no lead media, which also turns the day-mode scrim
     * off.
     */
    fun hasLeadMedia(): Boolean = !leadMediaType.isNullOrEmpty()

    /**
     * By day the toolbar scrim only sits over a lead image or video; an article without lead
     * media has none under its toolbar, so the scrim is left off.
     */
    val isDayModeScrimDisabled: Boolean get() = !hasLeadMedia()

    /**
     * The write order must match createFromParcel field for field; a property added in one place
     * but not the same place in the other shifts every later read. commentsCount is not written,
     * so an unparcelled copy starts at 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id, originArticleId, articleId and headline are non-null, so the reader's !! holds for
        // parcels written here.
        dest.writeString(id)
        dest.writeString(originArticleId)
        dest.writeString(articleId)
        dest.writeString(socialHeadline)
        dest.writeString(wideImageUrl)
        dest.writeString(imageUrl)
        dest.writeLong(lastModified)
        dest.writeLong(publishedDate)
        // Authors and tags go through their own CREATORs; an empty list reads back empty, and a
        // null one is read as empty.
        dest.writeTypedList(authors)
        dest.writeString(heading)
        dest.writeString(standfirst)
        dest.writeString(contentType)
        dest.writeString(leadMediaType)
        dest.writeString(headline)
        dest.writeString(url)
        dest.writeString(shareUrl)
        dest.writeString(flagType)
        dest.writeString(topicKey)
        dest.writeTypedList(tags)
        dest.writeString(tagNames)
        // Booleans are written as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(if (isCommentsEnabled) 1 else 0)
        dest.writeInt(if (bookmarked) 1 else 0)
        dest.writeInt(if (alreadyRead) 1 else 0)
        dest.writeString(articleStyle)
        dest.writeString(megaphone)
        dest.writeString(highlight)
        dest.writeString(emoji)
        dest.writeString(volume)
        dest.writeString(channel)
        dest.writeString(teaserStyle)
    }

    /**
     * No file descriptors are parcelled, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArticleUi> {
            // readString()!! throws NullPointerException if a required string arrives null, as it
            // would from a parcel written in another order.
            override fun createFromParcel(source: Parcel): ArticleUi = ArticleUi(
                id = source.readString()!!,
                originArticleId = source.readString()!!,
                articleId = source.readString()!!,
                socialHeadline = source.readString(),
                wideImageUrl = source.readString(),
                imageUrl = source.readString(),
                lastModified = source.readLong(),
                publishedDate = source.readLong(),
                authors = source.createTypedArrayList(Author.CREATOR) ?: emptyList(),
                heading = source.readString(),
                standfirst = source.readString(),
                contentType = source.readString(),
                leadMediaType = source.readString(),
                headline = source.readString()!!,
                url = source.readString(),
                shareUrl = source.readString(),
                flagType = source.readString(),
                topicKey = source.readString(),
                tags = source.createTypedArrayList(Tag.CREATOR) ?: emptyList(),
                tagNames = source.readString(),
                isCommentsEnabled = source.readInt() == 1,
                bookmarked = source.readInt() == 1,
                alreadyRead = source.readInt() == 1,
                articleStyle = source.readString(),
                megaphone = source.readString(),
                highlight = source.readString(),
                emoji = source.readString(),
                volume = source.readString(),
                channel = source.readString(),
                teaserStyle = source.readString(),
            )

            override fun newArray(size: Int): Array<ArticleUi?> = arrayOfNulls(size)
        }
    }
}
