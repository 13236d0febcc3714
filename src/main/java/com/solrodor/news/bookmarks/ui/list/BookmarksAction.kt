/*
 * Closed set of bookmark operations as ResultSource values; only removal carries data, the article
 * ids.
 */
package com.solrodor.news.bookmarks.ui.list

import app.rx2.ResultSource

sealed class BookmarksAction : ResultSource {
  data class RemoveBookmarksAction(val articleIds: List<String>) : BookmarksAction()
  
  object UndoAction : BookmarksAction()
  
  object LoadBookmarksAction : BookmarksAction()
  
}
