package com.solrodor.library.data.network.article

import com.jaltevio.model.ArticleUi

/**
 * An article fetched on request: the id the caller asked for, and the article as stored.
 */
data class ArticleRequestResult(
    val requestedArticleId: String,
    val article: ArticleUi
)
