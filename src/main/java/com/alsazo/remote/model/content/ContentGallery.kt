/*
 * A gallery item whose list image comes from the ContentImage in attributes.leadMedia; each
 * lead-media getter unwraps one field of that image and yields null when the gallery has none.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

/**
 * A photo gallery; its images come in included.
 */
data class ContentGallery(val data: Data, val included: List<ContentImage>) : LeadMediaContent() {
    override val type: String get() = data.type
    val id: String? get() = data.id
    val title: String? get() = data.attributes.title

    val leadMediaUrl: String? get() = data.attributes.leadMedia?.url
    /**
     * The thumbnail reads the same lead image url as leadMediaUrl, so smallImageUrl and
     * largeImageUrl give one address.
     */
    val leadMediaThumbnailUrl: String? get() = data.attributes.leadMedia?.url
    val leadMediaWidth: Int? get() = data.attributes.leadMedia?.width
    val leadMediaHeight: Int? get() = data.attributes.leadMedia?.height
    val leadMediaCredit: String? get() = data.attributes.leadMedia?.imageCredit
    val leadMediaCaption: String? get() = data.attributes.leadMedia?.caption

    override val leadMediaImageAlternates: List<ContentImage.Alternate>
        get() = data.attributes.leadMedia?.leadMediaImageAlternates ?: emptyList()
    /**
     * With no lead image the template is the empty string rather than null, because
     * LeadMediaContent requires a non-null value.
     */
    override val leadMediaImageTemplateUrl: String
        get() = data.attributes.leadMedia?.leadMediaImageTemplateUrl ?: ""
    override val largeImageUrl: String? get() = leadMediaUrl
    override val smallImageUrl: String? get() = leadMediaThumbnailUrl

    data class Data(val type: String, val id: String?, val attributes: Attributes) : Serializable

    data class Attributes(val title: String?, val leadMedia: ContentImage?) : Serializable
}
