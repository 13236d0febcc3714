/*
 * A text paragraph item whose body, possibly null, is read from data.attributes; its type comes
 * from data.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentParagraph(val data: Data) : ArticleContent() {
    override val type: String get() = data.type
    val body: String? get() = data.attributes.body

    data class Data(val type: String, val attributes: Attributes) : Serializable
    data class Attributes(val body: String?) : Serializable
}
