/*
 * An image item: its type and its size, caption, credit and alternates sit in data, while both of
 * its addresses sit in data.links. It serves as lead media itself and is also nested as the lead
 * image of galleries, videos and fact boxes.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentImage(val data: Data) : LeadMediaContent() {
    override val type: String get() = data.type
    val width: Int? get() = data.attributes.width
    val height: Int? get() = data.attributes.height
    val caption: String? get() = data.attributes.caption
    val imageCredit: String? get() = data.attributes.imageCredit
    val url: String? get() = data.links.url

    /**
     * Missing alternates or a missing template give an empty list or "", never null, so callers
     * need no null checks.
     */
    override val leadMediaImageAlternates: List<Alternate> get() = data.attributes.alternates ?: emptyList()
    override val leadMediaImageTemplateUrl: String get() = data.links.templateUrl ?: ""
    /**
     * Both sizes resolve to links.url.
     */
    override val largeImageUrl: String? get() = data.links.url
    override val smallImageUrl: String? get() = data.links.url

    data class Data(val type: String, val attributes: Attributes, val links: Links) : Serializable

    data class Attributes(
        val width: Int?,
        val height: Int?,
        val caption: String?,
        val imageCredit: String?,
        val alternates: List<Alternate>?
    ) : Serializable

    /**
     * url is the image itself; templateUrl is a format string whose placeholder takes an
     * alternate's crop.
     */
    data class Links(val url: String?, val templateUrl: String?) : Serializable

    /**
     * A resized version of the image.
     */
    data class Alternate(val crop: String, val width: Int, val height: Int) : Serializable
}
