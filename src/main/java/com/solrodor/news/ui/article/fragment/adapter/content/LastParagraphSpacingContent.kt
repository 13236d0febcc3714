/*
 * Spacing item that follows the last paragraph and carries only its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class LastParagraphSpacingContent : Content("article-detail-last-paragraph-spacing")
