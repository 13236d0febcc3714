package app.article.view

import io.reactivex.Observable
import app.teaser.model.SlotKind

interface ArticleView {

    fun showArticle(article: ArticleModel)

    fun setBookmarked(isBookmarked: Boolean);

    fun showCommentsCount(commentsCount: Int)

    fun showArticleWithBookmark(isBookmarked: Boolean, article: ArticleModel)

    fun getBookmarkClicks() : Observable<Unit>

    fun getCommentsClicks() : Observable<Unit>

    fun getTagClicks() : Observable<Unit>

    /**
     * Immutable snapshot of one teaser, split into the areas it is drawn in.
     */
    class ArticleModel(val top: TopSection, val body: BodySection, val bottom: BottomSection, val showHeader: Boolean) {
        // The parameters without val are accepted but not stored, so their values cannot be read
        // after construction.
        class TopSection(val imageUrl: String, s: String?, val flag: String,
                         val isFlagged: Boolean,
                         val leadMediaType: SlotKind,
                         val isLive: Boolean,
                         z: Boolean, z1: Boolean)
        class BodySection (val headline: String, val standfirst: String?, val tag: TagSection, s: String?, s1: String?, s2: String?) {
            class TagSection(i: Int, val name: String)
        }
        // Built positionally by the mapper, so argument order must match: timestamp, comments
        // shown, count or -1, live flag, bookmarked.
        class BottomSection (val timestamp: String, val hasLead: Boolean, val leadHeight: Int, val isOpinion: Boolean, val isCommentable: Boolean)
    }
}
