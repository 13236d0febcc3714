/*
 * Presents the bookmarks list through a generic MVI pipeline. User intents are turned into
 * actions, the actions are processed into results by the injected processor's transformer, and the
 * results are folded into view states. Loading, login and SSO intents all become the same reload
 * action. The reducer only copies the previous state with a few fields changed. The subscription
 * to the intent stream is held so it can be replaced or disposed with the ViewModel.
 */
package bookmarks

import androidx.lifecycle.ViewModel
import com.solrodor.news.bookmarks.ui.list.BookmarksAction
import com.solrodor.news.bookmarks.ui.list.BookmarksAction.LoadBookmarksAction
import com.solrodor.news.bookmarks.ui.list.BookmarksAction.RemoveBookmarksAction
import com.solrodor.news.bookmarks.ui.list.BookmarksAction.UndoAction
import com.solrodor.news.bookmarks.ui.list.BookmarksIntent
import com.solrodor.news.bookmarks.ui.list.BookmarksIntent.InitialIntent
import com.solrodor.news.bookmarks.ui.list.BookmarksIntent.RemoveBookmarkIntent
import com.solrodor.news.bookmarks.ui.list.BookmarksIntent.SsoEventIntent
import com.solrodor.news.bookmarks.ui.list.BookmarksIntent.UndoBookmarkRemovedIntent
import com.solrodor.news.bookmarks.ui.list.BookmarksIntent.UpdatedFromArticleDetailIntent
import com.solrodor.news.bookmarks.ui.list.BookmarksIntent.UserLoggedIntent
import com.solrodor.news.bookmarks.ui.list.BookmarksResult
import com.solrodor.news.bookmarks.ui.list.BookmarksResult.LoadBookmarksResult
import com.solrodor.news.bookmarks.ui.list.BookmarksResult.RemoveBookmarksResult
import com.solrodor.news.bookmarks.ui.list.BookmarksResult.UndoResult
import com.solrodor.news.bookmarks.ui.list.BookmarksViewState
import com.jaltevio.mvi.GenericMviViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import sso.SsoAccount

class BookmarksViewModel(actionProcessorHolder: BookmarksActionProcessor, private val account: SsoAccount) : ViewModel() {
    private var disposable: Disposable? = null

    private companion object BookmarksViewModelCompanion {
        /**
         * Stored as lambdas because the MVI constructor takes function values.
         */
        private val intentMapper: (BookmarksIntent) -> BookmarksAction = { mapIntentToAction(it) }
        private val reducer: (BookmarksViewState, BookmarksResult) -> BookmarksViewState = { previousState, result -> reduce(previousState, result) }

        /**
         * The when is exhaustive over the intents, so adding an intent type requires a branch
         * here. Removal of one article becomes a one-element list, for example id 42 gives
         * RemoveBookmarksAction([42]).
         */
        private fun mapIntentToAction(intent: BookmarksIntent): BookmarksAction = when (intent) {
            is InitialIntent -> LoadBookmarksAction
            is UpdatedFromArticleDetailIntent -> LoadBookmarksAction
            is UserLoggedIntent -> LoadBookmarksAction
            is SsoEventIntent -> LoadBookmarksAction
            is RemoveBookmarkIntent -> RemoveBookmarksAction(listOf(intent.articleId))
            // Matched without "is", so UndoBookmarkRemovedIntent is a single object.
            UndoBookmarkRemovedIntent -> UndoAction
        }

        /**
         * Every branch copies previousState and changes only the fields it lists, so anything not
         * named carries over. Errors therefore keep the existing bookmarks on screen.
         */
        private fun reduce(previousState: BookmarksViewState, result: BookmarksResult): BookmarksViewState = when (result) {
            is LoadBookmarksResult -> {
                when (result) {
                    is LoadBookmarksResult.Success -> previousState.copy(isInitialState = false, isLoading = false, isUserLoggedIn = result.isUserLogged, bookmarks = result.articles)
                    is LoadBookmarksResult.Error -> previousState.copy(isInitialState = false, isLoading = false, error = result.t)
                    is LoadBookmarksResult.Loading -> previousState.copy(isLoading = true)
                }
            }
            is RemoveBookmarksResult -> {
                when (result) {
                    // Loading sets isLoading only and keeps the current snackbar flag.
                    RemoveBookmarksResult.Loading -> previousState.copy(isLoading = true)
                    is RemoveBookmarksResult.Error -> previousState.copy(isLoading = false, error = result.t)
                    is RemoveBookmarksResult.Success -> previousState.copy(isLoading = false, bookmarks = result.newBookmarkedArticles, isUserLoggedIn = result.isUserLogged, showBookmarkRemovedSnackbar = true)
                    // Resets only the snackbar flag, leaving the list and loading flag unchanged.
                    RemoveBookmarksResult.HideUiNotification -> previousState.copy(showBookmarkRemovedSnackbar = false)
                }
            }
            is UndoResult -> {
                when (result) {
                    // Every undo result, error included, hides the removal snackbar.
                    UndoResult.Loading -> previousState.copy(isLoading = true, showBookmarkRemovedSnackbar = false)
                    is UndoResult.Error -> previousState.copy(isLoading = false, error = result.t, showBookmarkRemovedSnackbar = false)
                    is UndoResult.Success -> previousState.copy(isLoading = false, bookmarks = result.restoredBookmarkedArticles, showBookmarkRemovedSnackbar = false)
                }
            }
        }
    }

    /**
     * Queried from the account on each read, not cached.
     */
    private val isLoggedIn: Boolean
        get() = account.isLoggedIn()

    /**
     * A getter, so each default state reflects the login status at the moment it is built.
     */
    private val createViewState: BookmarksViewState
        get() = BookmarksViewState.createInitialState(isUserLoggedIn = isLoggedIn)

    /**
     * The InitialIntent class, the mapper, the processor's transformer, a factory for the default
     * state, and the reducer are wired together into one pipeline.
     */
    private val mvi = GenericMviViewModel<BookmarksIntent, BookmarksAction, BookmarksResult, BookmarksViewState>(InitialIntent::class.java, intentMapper, actionProcessorHolder.transformer, defaultViewState = { createViewState }, reducer = reducer)

    override fun onCleared() {
        // Releases the intent subscription before the ViewModel is discarded.
        disposable?.dispose()
        super.onCleared()
    }

    fun bindIntents(intents: Observable<BookmarksIntent>) {
        // Drops the previous stream first, so only the most recently bound intent source drives
        // the pipeline, for example after the view is recreated.
        disposable?.dispose()
        disposable = mvi.subscribeIntents(intents)
    }

    fun getViewStates(): Observable<BookmarksViewState> = mvi.viewState
}
