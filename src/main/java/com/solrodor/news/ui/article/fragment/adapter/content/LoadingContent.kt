/*
 * Placeholder item shown while loading, defined solely by its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class LoadingContent : Content("article-detail-loading")
