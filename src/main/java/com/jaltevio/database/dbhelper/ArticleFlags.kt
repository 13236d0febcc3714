package com.jaltevio.database.dbhelper

/**
 * Flags stored with an article row of a topic: the row id, topic key, server article id and the
 * two flags kept in the is_read and is_bookmarked columns.
 */
data class ArticleFlags(
    val id: String?,
    val topicKey: String,
    val articleId: String,
    val isLatest: Boolean,
    val isBreaking: Boolean
)
