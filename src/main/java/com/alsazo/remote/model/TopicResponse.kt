package com.alsazo.remote.model

import java.io.Serializable

/**
 * A topic's article list: each included entry is a full article response. Entries that fail to
 * parse come back as ArticleResponse.IGNORED.
 */
data class TopicResponse(
    val included: List<ArticleResponse>?
) : Serializable {
    /**
     * An absent included list reads as empty, so callers can iterate without a null check.
     */
    val includedSafe: List<ArticleResponse> get() = included ?: emptyList()
}
