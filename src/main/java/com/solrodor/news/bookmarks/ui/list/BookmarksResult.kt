/*
 * Sealed outcomes of the three bookmark operations as ListResult values, each family split into
 * loading, success and error cases.
 */
package com.solrodor.news.bookmarks.ui.list

import app.teaser.model.Article
import app.rx2.ListResult

sealed class BookmarksResult : ListResult {
  sealed class LoadBookmarksResult : BookmarksResult() {
    object Loading : LoadBookmarksResult()
    
    /**
     * Login status travels with the loaded articles so one result can update both.
     */
    data class Success(
      val articles: List<Article>,
      val isUserLogged: Boolean
    ) : LoadBookmarksResult()
    
    data class Error(val t: Throwable) : LoadBookmarksResult()
    
  }
  
  sealed class RemoveBookmarksResult : BookmarksResult() {
    object Loading : RemoveBookmarksResult()
    
    /**
     * Holds the bookmark list as it stands after the removal, not the removed articles.
     */
    data class Success(
      val newBookmarkedArticles: List<Article>,
      val isUserLogged: Boolean
    ) : RemoveBookmarksResult()
    
    data class Error(val t: Throwable) : RemoveBookmarksResult()
    
    /**
     * Payload-free case found only in the removal family.
     */
    object HideUiNotification : RemoveBookmarksResult()
  }
  
  sealed class UndoResult : BookmarksResult() {
    object Loading : UndoResult()
    
    /**
     * Unlike load and removal, an undo success carries no login flag.
     */
    data class Success(val restoredBookmarkedArticles: List<Article>) : UndoResult()
    
    data class Error(val t: Throwable) : UndoResult()
    
  }
}
