/*
 * Closed set of bookmark screen events as ResultSink values, from first load and user edits to
 * login and SSO signals.
 */
package com.solrodor.news.bookmarks.ui.list

import app.rx2.ResultSink

sealed class BookmarksIntent : ResultSink {
  object InitialIntent : BookmarksIntent()
  
  /**
   * Carries one id, while the matching action takes a list.
   */
  data class RemoveBookmarkIntent(val articleId: String) : BookmarksIntent()
  
  object UndoBookmarkRemovedIntent : BookmarksIntent()
  
  object UpdatedFromArticleDetailIntent : BookmarksIntent()
  
  object UserLoggedIntent : BookmarksIntent()
  
  object SsoEventIntent : BookmarksIntent()
}
