/*
 * A tweet item; only its tweetId, possibly null, is read, from data.attributes, and its type comes
 * from data.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentTweet(val data: Data) : ArticleContent() {
    override val type: String get() = data.type
    val tweetId: String? get() = data.attributes.tweetId

    data class Data(val type: String, val attributes: Attributes) : Serializable
    data class Attributes(val tweetId: String?) : Serializable
}
