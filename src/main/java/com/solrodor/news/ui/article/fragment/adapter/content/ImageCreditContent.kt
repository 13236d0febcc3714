package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content
import content.ContentBuilder

class ImageCreditContent private constructor(content: Content?) : Content(content) {
    
    companion object {
        /**
         * Wraps the credit as the image credit of an image-credit item; the table id is always empty.
         */
        fun create(imageCredit: String?): ImageCreditContent {
            return ImageCreditContent(
                    ContentBuilder()
                    .setContentType("article-detail-image-credit")
                    .setId("")
                    .setImageCredit(imageCredit)
                    .build())
        }
    }
}
