/*
 * Turns a stream of bookmark-list actions into a stream of results: loading the saved articles,
 * removing some with a timed undo window, and restoring a removal. The action stream is shared
 * once and split by action type into three flows whose results are merged back, and any other
 * action type becomes an error. Removal and undo share undoQueue: a removal appends its ids after
 * the repository call completes, an undo re-adds the ids at the head, and a delayed callback drops
 * the entry once the snackbar time ends. Every flow reloads the list from the repository and
 * appends a trailing spacer item.
 */
package bookmarks

import app.analytics.Tracker2
import com.solrodor.news.bookmarks.ui.list.BookmarksAction
import com.solrodor.news.bookmarks.ui.list.BookmarksResult
import com.jaltevio.model.ArticleUi
import app.common.DisposableUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import app.teaser.model.Article as TeaserItem
import app.rx2.ResultTransformers
import sso.SsoAccount
import news.bookmarks.BookmarkRepository
import java.util.LinkedList

class BookmarksActionProcessor constructor(
    private val repository: BookmarkRepository,
    private val account: SsoAccount,
    private val ioScheduler: io.reactivex.Scheduler,
    private val uiScheduler: io.reactivex.Scheduler,
    private val analyticsModule: Tracker2
) {
    companion object {
        /**
         * Delay between a removal's Success and its HideUiNotification, which is also how long its
         * ids stay in the undo queue.
         */
        private const val SNACKBAR_DURATION_MS = 3000L
    }

    /**
     * Each entry is the id list of one removal, appended at the tail; undo reads the head, and the
     * delayed callback removes the first entry equal to its ids.
     */
    private val undoQueue: LinkedList<List<String>> = LinkedList()

    val transformer = ObservableTransformer<BookmarksAction, BookmarksResult> { actions -> processActions(actions) }
    private val loadTransformer = ObservableTransformer<BookmarksAction.LoadBookmarksAction, BookmarksResult.LoadBookmarksResult> { actions -> loadBookmarks(actions) }
    private val removeTransformer = ObservableTransformer<BookmarksAction.RemoveBookmarksAction, BookmarksResult.RemoveBookmarksResult> { actions -> removeBookmarks(actions) }
    private val undoTransformer = ObservableTransformer<BookmarksAction.UndoAction, BookmarksResult.UndoResult> { actions -> undoFlow(actions) }

    /**
     * publish gives the three ofType branches and the unknown-action check one shared upstream
     * subscription, so each action reaches every branch once without resubscribing.
     */
    private fun processActions(actions: io.reactivex.Observable<BookmarksAction>) = actions.publish { shared -> mergeActionFlows(shared) }

    private fun mergeActionFlows(action: io.reactivex.Observable<BookmarksAction>): io.reactivex.Observable<BookmarksResult> {
        return Observable.merge(action.ofType(BookmarksAction.LoadBookmarksAction::class.java).compose(loadTransformer),
                action.ofType(BookmarksAction.RemoveBookmarksAction::class.java).compose(removeTransformer),
                action.ofType(BookmarksAction.UndoAction::class.java).compose(undoTransformer))
                .mergeWith(action.errorOnUnknownActions())
    }

    /**
     * flatMap runs each load independently, so a second load does not cancel the first and their
     * results can interleave.
     */
    private fun loadBookmarks(actions: io.reactivex.Observable<BookmarksAction.LoadBookmarksAction>) = actions
            .flatMap { action -> action.loadBookmarksFor() }

    private fun BookmarksAction.LoadBookmarksAction.loadBookmarksFor() = getBookmarkedItems()
            .doOnNext { trackBookmarksCount(it) }
            .compose(loadBookmarksTransformer())

    private fun loadBookmarksTransformer() = ResultTransformers.instance.load<List<TeaserItem>, BookmarksResult.LoadBookmarksResult>(BookmarksResult.LoadBookmarksResult::class.java, BookmarksResult.LoadBookmarksResult.Loading,
            ::toLoadSuccess, ::toLoadError, ioScheduler, uiScheduler)

    private fun toLoadSuccess(articles: List<TeaserItem>) = BookmarksResult.LoadBookmarksResult.Success(articles, isSignedIn())

    private fun toLoadError(t: Throwable) = BookmarksResult.LoadBookmarksResult.Error(t)

    private fun isSignedIn() = account.isLoggedIn()

    /**
     * The trailing EmptySpace spacer is left out of the count, so three articles plus the spacer
     * report 3.
     */
    private fun trackBookmarksCount(list: List<TeaserItem>) = analyticsModule.whenBookmarksScreen().trackBookmarksCount(list.count { it != TeaserItem.EmptySpace })

    private fun undoFlow(actions: io.reactivex.Observable<BookmarksAction.UndoAction>) = actions
            .flatMap { undoBookmarksFor(it) }

    /**
     * undoQueue.first is read while the chain is built, here and in trackUndoOnList, so both use
     * the oldest pending removal, and on an empty queue LinkedList throws NoSuchElementException
     * at this point. Undo does not remove the entry; only the delayed callback does.
     */
    private fun undoBookmarksFor(it: BookmarksAction.UndoAction) = restoreBookmarks(undoQueue.first)
            .andThen(trackUndoOnList())
            .andThen(getBookmarkedItems())
            .compose(undoBookmarksTransformer())

    private fun restoreBookmarks(articleIds: List<String>) = repository.addBookmarks(articleIds)

    /**
     * The map makes one tracking call per id when the Completable is subscribed; mapped values are
     * discarded and only completion is passed on.
     */
    private fun trackUndoOnList() = Completable.fromObservable(Observable.fromIterable(undoQueue.first).map { trackUndoItem(it) })

    private fun trackUndoItem(articleId: String) = analyticsModule.whenBookmarksScreen().trackUndoActionOnList(articleId)

    private fun undoBookmarksTransformer() = ResultTransformers.instance.load<List<TeaserItem>, BookmarksResult.UndoResult>(BookmarksResult.UndoResult::class.java, BookmarksResult.UndoResult.Loading,
            ::toUndoSuccess, ::toUndoError, ioScheduler, uiScheduler)

    private fun toUndoSuccess(articles: List<TeaserItem>) = BookmarksResult.UndoResult.Success(articles)

    private fun toUndoError(t: Throwable) = BookmarksResult.UndoResult.Error(t)

    private fun removeBookmarks(actions: io.reactivex.Observable<BookmarksAction.RemoveBookmarksAction>) = actions
            .flatMap { action -> action.removeBookmarksFor() }

    /**
     * Ids are tracked and queued for undo only after the repository removal completes, and the
     * list is reloaded after that, so a failed removal queues nothing.
     */
    private fun BookmarksAction.RemoveBookmarksAction.removeBookmarksFor() = removeBookmarks(articleIds)
            .andThen(trackRemovals(this))
            .andThen(queueUndo(articleIds))
            .andThen(getBookmarkedItems())
            .compose(removeBookmarksTransformer(this))

    /**
     * fromAction defers the append until this step is subscribed instead of running it while the
     * chain is built.
     */
    private fun queueUndo(articleIds: List<String>) = Completable.fromAction { addToUndoQueue(articleIds) }

    private fun addToUndoQueue(articleIds: List<String>) = undoQueue.add(articleIds)

    private fun trackRemovals(action: BookmarksAction.RemoveBookmarksAction) = Completable.fromObservable(Observable.fromIterable(action.articleIds)
            .map { trackRemoved(it) })

    private fun trackRemoved(articleId: String) = analyticsModule.whenBookmarksScreen().trackRemovedFromBookmarksList(articleId)

    private fun removeBookmarks(list: List<String>) = repository.removeBookmarks(list)

    /**
     * The success mapper is removeSuccessFlow, which captures the action so its delayed callback
     * can drop that action's undo entry.
     */
    private fun removeBookmarksTransformer(action: BookmarksAction.RemoveBookmarksAction) = ResultTransformers.instance.loadWith<List<TeaserItem>, BookmarksResult.RemoveBookmarksResult>(BookmarksResult.RemoveBookmarksResult::class.java,
            BookmarksResult.RemoveBookmarksResult.Loading,
            { articles -> removeSuccessFlow(action, articles) }, ::toRemoveError, ioScheduler, uiScheduler)

    // Emits Success right away and HideUiNotification once the snackbar time is over, then drops the undo entry.
    private fun removeSuccessFlow(action: BookmarksAction.RemoveBookmarksAction, articles: List<TeaserItem>) = pairWithDelay(
            BookmarksResult.RemoveBookmarksResult.Success(articles, isSignedIn()),
            BookmarksResult.RemoveBookmarksResult.HideUiNotification, clearUndoEntry(action), SNACKBAR_DURATION_MS)

    private fun toRemoveError(t: Throwable) = BookmarksResult.RemoveBookmarksResult.Error(t)

    private fun clearUndoEntry(action: BookmarksAction.RemoveBookmarksAction) = io.reactivex.functions.Consumer<Long> { removeUndoEntry(action, it) }

    /**
     * The Long from the timer is ignored; the entry is matched by list equality with
     * action.articleIds.
     */
    private fun removeUndoEntry(action: BookmarksAction.RemoveBookmarksAction, long: Long) = undoQueue.remove(action.articleIds)

    /**
     * Each repository emission is mapped to Teaser items and padded; load, remove and undo all
     * reload through here.
     */
    private fun getBookmarkedItems(): Observable<List<TeaserItem>> {
        return repository.getAvailableBookmarks()
                .flatMapSingle { it.toTeaserItems() }
                .map { it.appendSpaceToItems() }
    }

    private fun List<TeaserItem>.appendSpaceToItems() = appendSpace(this)

    /**
     * An empty list stays empty so no lone spacer is shown; [A, B] becomes a new list [A, B,
     * EmptySpace], leaving the input untouched.
     */
    private fun appendSpace(list: List<TeaserItem>) = if (list.isNotEmpty()) {
        list.toMutableList().apply {
            add(TeaserItem.EmptySpace)
        }
    } else list

    /**
     * cast widens each Teaser to the Article base type so toList yields List<TeaserItem>, which
     * the EmptySpace entry can later join.
     */
    private fun List<ArticleUi>.toTeaserItems(): Single<List<TeaserItem>> = Observable.fromIterable(this)
            .map { it.toArticleItem() }
            .cast(TeaserItem::class.java)
            .toList()

    private fun ArticleUi.toArticleItem() = TeaserItem.Teaser(this)

    private fun io.reactivex.Observable<BookmarksAction>.errorOnUnknownActions(): Observable<BookmarksResult> {
        return filter { isUnknownAction(it) }
                .flatMap { unknownActionError(it) }
    }

    /**
     * Load and undo actions are compared by identity as single instances, while removal is checked
     * by type since each carries its own ids.
     */
    private fun isUnknownAction(action: BookmarksAction) = action !== BookmarksAction.LoadBookmarksAction && action !is BookmarksAction.RemoveBookmarksAction && action !== BookmarksAction.UndoAction

    /**
     * This error ends the merged result stream, so one unknown action stops all further
     * processing.
     */
    private fun unknownActionError(it: BookmarksAction) = Observable.error<BookmarksResult>(IllegalArgumentException("Unknown Action type: $it"))

    private fun <T> pairWithDelay(source1: T, source2: T, delay: io.reactivex.functions.Consumer<in Long>, durationInMillis: Long) = DisposableUtils.pairWithDelay(durationInMillis, source1, source2, delay)
}
