/*
 * A live event item; url is null when either the links object or its url is absent.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentLiveEvent(val data: Data) : ArticleContent() {
    override val type: String get() = data.type
    val url: String? get() = data.links?.url

    data class Data(val type: String, val links: Links?) : Serializable
    data class Links(val url: String?) : Serializable
}
