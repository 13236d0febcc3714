/*
 * Spacing item placed at the bottom of article detail, carrying only its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class BottomSpacingContent : Content("article-detail-bottom-spacing")
