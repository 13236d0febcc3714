/*
 * Builds an error message from the article and content identifiers; with null content, each
 * content field prints as null.
 */
package article.cover

import com.jaltevio.model.Content

class ContentDetailsException(
    topicKey: String?,
    articleId: String?,
    content: Content?
) : Exception(
    "topicKey=$topicKey, articleId=$articleId, Content: tableId=${content?.tableId}, generatedId=${content?.generatedId}, type=${content?.type}, subType=${content?.subType}"
)
