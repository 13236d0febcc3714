/*
 * Groups article paragraphs, one overflow paragraph and an image into a single content item built
 * through the Builder.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content
import com.jaltevio.model.ContentType2

data class OverFlowingContent(
        val paragraphs: List<Content>,
        val overFlowParagraph: Content,
        val image: Content,
        private val hash: Int) : Content("overflowing-content", hash) {

    data class Builder(
            var paragraphs: List<Content> = emptyList(),
            var overFlowParagraph: Content = Content(ContentType2.PARAGRAPH.name),
            var image: Content = Content("image")) {
        /**
         * The builder's data-class hashCode over its three fields is passed on as the item's hash.
         */
        fun build() = OverFlowingContent(paragraphs, overFlowParagraph, image, this.hashCode())
    }
}
