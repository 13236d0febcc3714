/*
 * A video item that can serve as lead media. Its title, id, subtype, duration and lanneRo come
 * from data.attributes, and its list image comes from an optional lead image or, failing that, a
 * screenshot link.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentVideo(val data: Data) : LeadMediaContent() {
    override val type: String get() = data.type
    val title: String? get() = data.attributes.title
    val videoId: String? get() = data.attributes.videoId
    val subType: String? get() = data.attributes.subType
    val videoDuration: Int? get() = data.attributes.duration
    val lanneRo: String? get() = data.attributes.lanneRo

    override val leadMediaImageAlternates: List<ContentImage.Alternate>
        get() = data.attributes.leadMedia?.leadMediaImageAlternates ?: emptyList()
    override val leadMediaImageTemplateUrl: String
        get() = data.attributes.leadMedia?.leadMediaImageTemplateUrl ?: ""
    /**
     * The fallback also applies when a lead image exists but has no url; with neither present the
     * result is null. Both sizes use the same address.
     */
    override val largeImageUrl: String? get() = data.attributes.leadMedia?.url ?: data.links?.screenshotUrl
    override val smallImageUrl: String? get() = data.attributes.leadMedia?.url ?: data.links?.screenshotUrl

    data class Data(val type: String, val attributes: Attributes, val links: Links?) : Serializable

    data class Attributes(
        val title: String?,
        val videoId: String?,
        val subType: String?,
        val duration: Int?,
        val lanneRo: String?,
        val leadMedia: ContentImage?
    ) : Serializable

    data class Links(val screenshotUrl: String?) : Serializable
}
