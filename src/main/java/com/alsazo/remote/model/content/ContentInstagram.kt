/*
 * An Instagram post item; it carries only the post's instagramId under data.attributes, and that
 * id may be null.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentInstagram(val data: Data) : ArticleContent() {
    override val type: String get() = data.type
    val instagramId: String? get() = data.attributes.instagramId

    data class Data(val type: String, val attributes: Attributes) : Serializable
    data class Attributes(val instagramId: String?) : Serializable
}
