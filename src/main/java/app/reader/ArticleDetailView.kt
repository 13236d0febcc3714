/*
 * Declares what a presenter drives: a stream of bottom-toolbar item ids, plus toolbar, bookmark
 * and comments state.
 */
package app.reader

import io.reactivex.Observable

interface ArticleDetailView{

    fun bottomToolbarClicks(): Observable<Int>

    fun setToolbarVisible(visible: Boolean)

    fun setBookmarkVisible(visible: Boolean)

    fun setBookmarked(bookmarked: Boolean)

    fun setCommentsVisible(visible: Boolean)

    fun showBookmarkAdded()

    fun showBookmarkRemoved()
}
