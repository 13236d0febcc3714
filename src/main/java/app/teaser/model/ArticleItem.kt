/*
 * Describes an article row that was acted on, pairing the clicked view and list position with the
 * ArticleUi shown there. ArticleFactory.create turns a ViewClick into the matching subtype, so
 * each click kind maps to exactly one item kind.
 */
package app.teaser.model

import android.view.View
import com.jaltevio.model.ArticleUi

sealed class ArticleItem {

    abstract val view: View
    abstract val position: Int
    abstract val articleUi: ArticleUi

    data class Teaser(override val view: View, override val position: Int, override val articleUi: ArticleUi) :
        ArticleItem()

    data class Comment(override val view: View, override val position: Int, override val articleUi: ArticleUi) :
        ArticleItem()

    data class Bookmark(override val view: View, override val position: Int, override val articleUi: ArticleUi) :
        ArticleItem()

    data class Tag(override val view: View, override val position: Int, override val articleUi: ArticleUi) :
        ArticleItem()

    companion object ArticleFactory {
        fun create(
            teaserClick: ViewClick,
            position: Int,
            articleUi: ArticleUi
        ): ArticleItem {
            // The when is exhaustive over the sealed ViewClick, so adding a click subtype stops
            // compilation until it is mapped here; the position argument is stored, not the
            // click's own position.
            return when (teaserClick) {
                is ViewClick.Teaser -> Teaser(teaserClick.view, position, articleUi)
                is ViewClick.Tag -> Tag(teaserClick.view, position, articleUi)
                is ViewClick.Comment -> Comment(teaserClick.view, position, articleUi)
                is ViewClick.Bookmark -> Bookmark(teaserClick.view, position, articleUi)
            }
        }
    }
}
