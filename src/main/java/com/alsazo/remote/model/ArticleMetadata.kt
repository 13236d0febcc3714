package com.alsazo.remote.model

import com.alsazo.remote.model.content.LeadMediaContent
import java.io.Serializable

/**
 * The "data" object of an article response: the article's type and id, its attributes and links.
 */
data class ArticleMetadata(
    val type: String,
    val id: Long,
    val attributes: Attributes,
    val links: Links?
) : Serializable {

    /**
     * The three dates are required; validation rejects an article with any of them empty.
     */
    data class Attributes(
        val createdDate: String,
        val publishedDate: String,
        val lastModifiedDate: String,
        val state: String?,
        val authors: List<Author>?,
        val leadText: String?,
        val heading: String?,
        val comments: Boolean,
        val socialHeadline: String?,
        val title: String?,
        val leadMedia: LeadMediaContent?,
        val checksum: String?,
        val subtype: String?,
        val tags: List<String>?,
        val searchTags: List<SearchTag>?,
        val articleStyle: String?,
        val megaphone: String?,
        val highlight: String?,
        val emoji: String? = null,
        val volume: String? = null,
        val channel: String? = null,
        val teaserStyle: String? = null
    ) : Serializable

    /**
     * url is the online content, ownerUrl the article's own page, offlineUrl the offline copy.
     */
    data class Links(
        val ownerUrl: String?,
        val url: String?,
        val offlineUrl: String?
    ) : Serializable

    /**
     * The wire form of an author, separate from com.jaltevio.model.Author; every field here may be
     * null, so callers check each one.
     */
    data class Author(
        val id: String?,
        val name: String?,
        val imageUrl: String?,
        val jobTitle: String?
    ) : Serializable

    /**
     * tag_id is a non-null Int, while name may be null.
     */
    data class SearchTag(
        val tag_id: Int,
        val name: String?
    ) : Serializable
}
