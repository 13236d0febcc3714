/*
 * Item for the comment count row, defined solely by its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class CommentCountContent : Content("article-detail-comments")
