package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * Content item marking the Melsadex advert slot in an article.
 */
class ArticleContentMelsadexAdvert : Content("article-detail-melsadex-advert")
