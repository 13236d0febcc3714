/*
 * Contract between the presenter and the article screen: it has render calls that take an
 * ArticleModel or a count, plus Observable click streams for the bookmark, comments and tag.
 * ArticleModel nests the top, body and bottom sections, which the mapper fills by position.
 */
package app.article.view

import io.reactivex.Observable
import app.teaser.model.SlotKind

interface ArticleView {

    fun showArticle(article: ArticleModel)

    fun setBookmarked(isBookmarked: Boolean);

    /**
     * Receives either a loaded count or -1, which the presenter sends when loading fails.
     */
    fun showCommentsCount(commentsCount: Int)

    fun showArticleWithBookmark(isBookmarked: Boolean, article: ArticleModel)

    fun getBookmarkClicks() : Observable<Unit>

    fun getCommentsClicks() : Observable<Unit>

    fun getTagClicks() : Observable<Unit>

    class ArticleModel(val top: TopSection, val body: BodySection, val bottom: BottomSection, val isShowHeader: Boolean) {
        // The mapper passes the label as liveFlagText, isLive as isVisible and the lead-media slot
        // as adSlotLabel.
        class TopSection(val image: String, s: String?, val liveFlagText: String,
                         val isVisible: Boolean,
                         val adSlotLabel: SlotKind,
                         val isOpinion: Boolean,
                         z: Boolean, z1: Boolean)
        class BodySection (val title: String, val subtitle: String?, val tag: TagSection, s: String?, s1: String?, s2: String?) {
            class TagSection(i: Int, val text: String)
        }
        // Built positionally by the mapper, so argument order must match: timestamp, comments
        // shown, count or -1, bookmark button shown, bookmarked.
        class BottomSection (val summary: String, val isCommentEnabled: Boolean, val commentCount: Int, val isBookmarkEnabled: Boolean, val isBookmarked: Boolean)
    }
}
