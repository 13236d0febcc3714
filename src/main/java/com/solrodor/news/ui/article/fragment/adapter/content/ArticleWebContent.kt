/*
 * Item marking where web content sits, with no data beyond its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class ArticleWebContent : Content("article-detail-web-content")
