/*
 * Lead content item, either empty with its fixed type or built from an existing Content.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class ArticleLeadContent : Content {
    constructor() : super("article-detail-lead")

    constructor(content: Content) : super(content)
}
