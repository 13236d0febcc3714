/*
 * Sealed click events, each carrying the tapped view and its list position; ArticleItem.create
 * maps each subtype to its ArticleItem counterpart.
 */
package app.teaser.model

import android.view.View

sealed class ViewClick {
    abstract val view: View
    abstract val position: Int

    data class Teaser(override val view: View, override val position: Int) :
        ViewClick()

    data class Comment(override val view: View, override val position: Int) :
        ViewClick()

    data class Bookmark(override val view: View, override val position: Int) :
        ViewClick()

    data class Tag(override val view: View, override val position: Int) :
        ViewClick()
}
