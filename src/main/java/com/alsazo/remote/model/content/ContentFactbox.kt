/*
 * A fact box item: its type sits in data, while the title, body, optional lead image and
 * sponsorship fields all stay in the nested, nullable attributes.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentFactbox(val data: Data) : ArticleContent() {
    override val type: String get() = data.type

    data class Data(val type: String, val attributes: Attributes) : Serializable

    data class Attributes(
        val title: String?,
        val body: String?,
        val leadMedia: ContentImage?,
        val commercial: Boolean?,
        val sponsorshipName: String?,
        val sponsorshipType: String?,
        val sponsorshipUrl: String?
    ) : Serializable
}
