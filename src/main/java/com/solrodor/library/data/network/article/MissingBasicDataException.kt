/*
 * Exception whose message records topic, article id, type, contents size and URL.
 */
package com.solrodor.library.data.network.article

class MissingBasicDataException(
    topicKey: String,
    url: String?,
    articleId: Long,
    articleType: String,
    contentsSize: Int
) : Exception("[${topicKey}]: articleId=${articleId}, type=${articleType}, contentsSize=${contentsSize}, url=$url")
