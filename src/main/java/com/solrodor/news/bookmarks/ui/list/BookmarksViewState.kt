/*
 * Immutable snapshot the bookmarks list screen renders, used as a ListViewState.
 */
package com.solrodor.news.bookmarks.ui.list

import app.teaser.model.Article
import app.rx2.ListViewState

data class BookmarksViewState(
  val isInitialState: Boolean,
  val isLoading: Boolean,
  val isUserLoggedIn: Boolean,
  val bookmarks: List<Article>,
  val error: Throwable?,
  val showBookmarkRemovedSnackbar: Boolean
) : ListViewState {
  companion object {
    /**
     * Starts with nothing loading, no bookmarks or error and the snackbar hidden; only the login
     * status comes from the caller.
     */
    fun createInitialState(isUserLoggedIn: Boolean) =
      BookmarksViewState(
        isInitialState = true,
        isLoading = false,
        isUserLoggedIn = isUserLoggedIn,
        bookmarks = listOf(),
        error = null,
        showBookmarkRemovedSnackbar = false
      )
  }
}
