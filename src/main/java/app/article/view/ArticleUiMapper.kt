/*
 * Turns an ArticleUi into the three-part ArticleModel that the view renders, using display flags
 * fixed at construction. DefaultArticleUiMapper builds the top, body and bottom sections from
 * small helpers. These pick the image, label, lead-media slot, first tag and timestamp. When data
 * is missing they substitute an empty string, "News" or -1.
 */
package app.article.view

import app.article.view.ArticleView.ArticleModel
import app.article.view.ArticleView.ArticleModel.BodySection
import app.article.view.ArticleView.ArticleModel.BodySection.TagSection
import app.article.view.ArticleView.ArticleModel.BottomSection
import app.article.view.ArticleView.ArticleModel.TopSection
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import java.util.Locale
import app.teaser.model.SlotKind
import app.common.AppUtils.titleCase

interface ArticleUiMapper {
    fun map(source: ArticleUi): ArticleModel

    class DefaultArticleUiMapper(
        private val showAuthor: Boolean,
        private val showLive: Boolean,
        private val showOpinion: Boolean,
        private val showDate: Boolean,
        private val getTeaserDate: (Long) -> String
    ) : ArticleUiMapper {

        override fun map(articleUi: ArticleUi): ArticleModel {
            val headline = articleUi.headline.trim()
            val topSection = TopSection(
                getImageUrl(articleUi),
                getSingleAuthor(articleUi),
                getLabel(articleUi),
                articleUi.isLive,
                getLeadMedia(articleUi),
                articleUi.isOpinion,
                isVideoTag(headline),
                isGalleryTag(headline)
            )
            val bodySection = BodySection(
                headline,
                articleUi.standfirst,
                getFirstTag(articleUi),
                getStandfirst(articleUi),
                articleUi.section,
                articleUi.subsection
            )
            return ArticleModel(
                topSection,
                bodySection,
                BottomSection(
                    getTimestamp(articleUi),
                    showAuthor && articleUi.isCommentsEnabled,
                    if (showAuthor && articleUi.isCommentsEnabled) articleUi.commentsCount else -1,
                    showLive,
                    articleUi.isBookmarked
                ),
                articleUi.isRead
            )
        }

        /**
         * A name comes back only for exactly one author: a null list, no authors, or two or more
         * all give null.
         */
        private fun getSingleAuthor(ui: ArticleUi): String? {
            val authors = ui.authors
            return if (authors != null && authors.isNotEmpty() && authors.size <= 1) {
                authors.first().name
            } else null
        }


        /**
         * Live beats opinion beats the article's own label, so an article that is both live and
         * opinion gets "LIVE". A null or empty label gives "", and Locale.ROOT keeps the
         * upper-casing independent of the device language.
         */
        private fun getLabel(ui: ArticleUi): String {
            return if (ui.isLive) {
                "LIVE"
            } else if (ui.isOpinion) {
                "Opinion"
            } else {
                val label: String = ui.label ?: return ""
                if (label.isNotEmpty()) label.toUpperCase(Locale.ROOT) else ""
            }
        }

        // The wide image is used when either the opinion or the date flag is set
        private fun getImageUrl(ui: ArticleUi): String {
            val imageUrl: String? = if (showOpinion || showDate) ui.wideImageUrl else  ui.imageUrl
            return imageUrl ?: ""
        }

        /**
         * Live articles always get FooterSlot, whatever their lead media type.
         */
        private fun getLeadMedia(ui: ArticleUi): SlotKind {
            return if (ui.isLive) SlotKind.FooterSlot else leadMediaFromType(ui.leadMediaType)
        }

        private fun getStandfirst(ui: ArticleUi): String? {
            return ui.summary
        }

        /**
         * Only the first tag counts. With no tags the id is -1 and the text is "News"; an empty
         * name keeps the tag's id but also shows "News".
         */
        private fun getFirstTag(ui: ArticleUi): TagSection {
            val tags = ui.tags
            if (tags.size < 1) {
                return TagSection(-1, "News")
            }
            val tag: Tag = tags.first()
            return TagSection(
                tag.id,
                if (tag.name.length > 0) tag.name.titleCase() else "News"
            )
        }

        private fun isVideoTag(tag: String?): Boolean {
            return false
        }

        private fun isGalleryTag(tag: String?): Boolean {
            return false
        }

        /**
         * The formatted date is lower-cased with Locale.UK, so "2 Hours Ago" becomes "2 hours
         * ago".
         */
        private fun getTimestamp(ui: ArticleUi): String {
            return getTeaserDate.invoke(ui.publishedDate).toLowerCase(Locale.UK)
        }

        /**
         * Matching is exact and case-sensitive: "Video", null or any other type falls back to
         * FooterSlot.
         */
        private fun leadMediaFromType(type: String?): SlotKind {
            return when (type) {
                "video" -> SlotKind.SidebarSlot
                "image" -> SlotKind.BannerSlot
                "gallery" -> SlotKind.InlineSlot
                else -> SlotKind.FooterSlot
            }
        }
    }
}
