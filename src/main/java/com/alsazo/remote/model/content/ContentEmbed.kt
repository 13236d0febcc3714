/*
 * An embedded item made of data.type plus label, title and url attributes; the getters expose
 * these nested values directly, and each may be null.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentEmbed(val data: Data) : ArticleContent() {
    override val type: String get() = data.type
    val label: String? get() = data.attributes.label
    val title: String? get() = data.attributes.title
    val url: String? get() = data.attributes.url

    data class Data(val type: String, val attributes: Attributes) : Serializable
    data class Attributes(val label: String?, val title: String?, val url: String?) : Serializable
}
