/*
 * Item for the Taboola slot in article detail, carrying only its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class TaboolaContent : Content("article-detail-taboola")
