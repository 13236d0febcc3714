/*
 * Exception whose message records topic, article id, article type and URL.
 */
package com.solrodor.library.data.network.article

class UnsupportedArticleTypeException(
    topicKey: String,
    url: String?,
    articleId: Long,
    type: String
) : Exception("[${topicKey}]: articleId=${articleId}, articleType=${type}, url=$url")
