/*
 * A podcast episode that can serve as lead media. It has no resized alternates or template, so
 * those give an empty list and "", and the episode image stands for both list image sizes.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentPodcast(val data: Data) : LeadMediaContent() {
    override val type: String get() = data.type
    /**
     * Unlike the gallery's nullable String id, this id is a non-null Long.
     */
    val id: Long get() = data.id

    override val leadMediaImageAlternates: List<ContentImage.Alternate> get() = emptyList()
    override val leadMediaImageTemplateUrl: String get() = ""
    override val largeImageUrl: String? get() = data.attributes.episodeImage
    override val smallImageUrl: String? get() = data.attributes.episodeImage

    data class Data(val type: String, val id: Long, val attributes: Attributes) : Serializable

    /**
     * duration is in seconds.
     */
    data class Attributes(
        val podcastUrl: String?,
        val title: String?,
        val description: String?,
        val episodeImage: String?,
        val duration: Long,
        val publishedDate: String?,
        val category: String?
    ) : Serializable
}
