/*
 * Item for the more-tags row, with no data beyond its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class MoreTagsContent : Content("article-detail-more-tags")
