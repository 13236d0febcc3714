/*
 * Footer item for article detail, with nothing beyond its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class FooterContent : Content("article-detail-footer")
