/*
 * Chooses grid span and teaser view type for bookmark items from one condition: a horizontal
 * layout or enabled ads give the small variants, otherwise the large span is used.
 */
package bookmarks

import com.jaltevio.model.ArticleUi
import comments.CommentsCountInteractor
import app.teaser.model.Article
import teaser.TeaserAdapter
import teaser.TeaserAdapterHelper

class BookmarksTeaserAdapter(commentsCountInteractor: CommentsCountInteractor, teaserAdapterHelperDelegate: TeaserAdapterHelper) : TeaserAdapter(commentsCountInteractor, teaserAdapterHelperDelegate) {
    /**
     * In a vertical layout without ads each teaser takes the large span while its view type is
     * still the horizontal small one.
     */
    override fun getSpanSize(teaserItem: Article, position: Int) = if (isHorizontalLayout || adsEnabledProvider()) {
        smallViewType
    } else {
        largeViewType
    }

    /**
     * The same condition as getSpanSize selects the small variant; otherwise the horizontal
     * small variant is used.
     */
    override fun getViewTypeForArticle(articleUi: ArticleUi, position: Int) = if (isHorizontalLayout || adsEnabledProvider()) {
        super.getSmallTeaserViewType(articleUi)
    } else {
        super.getHorizontalSmallViewType(articleUi)
    }
}
