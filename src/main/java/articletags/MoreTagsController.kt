/*
 * Decides from an ArticleUi whether the extra-tags row appears and with which tags, driving a
 * MoreTagsView. It forwards tag clicks as MoreTagsClick events onto the subject handed to bind.
 */
package articletags

import app.reader.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import io.reactivex.subjects.PublishSubject

class MoreTagsController {
    private lateinit var clicksSubject: PublishSubject<ArticleDetailScope.ClickEvent>

    fun bind(
        articleUi: ArticleUi,
        moreTagsView: MoreTagsView,
        clicks: PublishSubject<ArticleDetailScope.ClickEvent>
    ) {
        val tagList = articleUi.tags

        if (tagList.isNullOrEmpty()) {
            moreTagsView.hide()
        } else {
            // Drops the first tag. For tags [A, B, C] the row gets [B, C], while a single tag
            // leaves an empty list and the row is hidden.
            val moreTags = articleUi.tags.subList(1, articleUi.tags.size)

            if (moreTags.isEmpty()) {
                moreTagsView.hide()
            } else {
                moreTagsView.setTags(moreTags, articleUi.articleStyle)

                // With comments on, the comment count row above already ends in a separator.
                if (articleUi.isCommentsEnabled) {
                    moreTagsView.hideDivider()
                } else {
                    moreTagsView.showDivider()
                }

                moreTagsView.show()
                // Assigned only on this path, so onTagClicked must not run before a bind that
                // showed tags.
                this.clicksSubject = clicks
            }
        }
    }

    fun onTagClicked(tag: Tag) {
        clicksSubject.onNext(ArticleDetailScope.ClickEvent.MoreTagsClick(tag))
    }
}
