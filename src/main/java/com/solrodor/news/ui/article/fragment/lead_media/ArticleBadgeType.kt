/*
 * Lists the badge kinds a lead-media headline can be shown with.
 */
package com.solrodor.news.ui.article.fragment.lead_media

enum class ArticleBadgeType {
    NORMAL,
    LIVE,
    BREAKING,
    EXCLUSIVE
}
