/*
 * Turns a stream of followed-content actions into results: actionTransformer routes each action by
 * type to one of seven transformers and merges what they emit. Loading, deleting and undoing call
 * the injected loader and mutators, record analytics, then reload the list. Selection actions
 * rebuild the list, copying items with new canBeDeleted flags. Each transformer flatMaps its
 * actions, so several requests can run at once and their results may arrive out of order. Most
 * branches switch threads through SchedulerTransformers; the long-click and open branches do not.
 */
package app.followed.ui

import app.discover.DiscoverAnalytics
import app.topics.FollowedItem
import app.ui.SchedulerTransformers
import com.jaltevio.discover.followed_content.mvi.FollowedAction
import com.jaltevio.discover.followed_content.mvi.FollowedResult
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class FollowedContentProcessor(
    private val loadFollowedContent: () -> Maybe<List<FollowedItem>>,
    private val removeFollowedItems: (List<FollowedItem>) -> Unit,
    private val setFollowedItemsSelected: (List<FollowedItem>) -> Unit,
    private val analytics: DiscoverAnalytics
) {

    /**
     * Each LoadItems triggers a fresh load. The cast widens Success to LoadContent so
     * onErrorReturn can emit Error, and an empty Maybe emits no result at all.
     */
    private val loadItemsTransformer = ObservableTransformer<FollowedAction.LoadItems, FollowedResult.LoadContent> { actions ->
        actions
            .flatMap {
                loadFollowedContent()
                    .toObservable()
                    .map { FollowedResult.LoadContent.Success(it.asPost()) }
                    .cast(FollowedResult.LoadContent::class.java)
                    .onErrorReturn { FollowedResult.LoadContent.Error }
                    .compose(SchedulerTransformers.observableTransformer())
            }
    }

    // Appends a trailing placeholder item to a non-empty list.
    private fun List<FollowedItem>.asPost(): List<FollowedItem> {
        // Only non-empty lists get the extra item: [A, B] becomes [A, B, default], while [] stays
        // [].
        return if (isEmpty()) this
        else toMutableList()
            .apply {
                add(FollowedItem.getDefault())
            }
    }

    /**
     * publish shares one upstream subscription among the seven ofType branches, so each action
     * reaches only the branch for its own type, and actions of any other type yield no result. The
     * branch fields are declared below, but they are read only when this transformer is applied,
     * which happens after construction.
     */
    private val actionTransformer =
        ObservableTransformer<FollowedAction, FollowedResult> { actions ->
            actions.publish {
                Observable.mergeArray(
                    it.ofType(FollowedAction.OpenItem::class.java).compose(openItemTransformer),
                    it.ofType(FollowedAction.LoadItems::class.java).compose(loadItemsTransformer),
                    it.ofType(FollowedAction.ToggleItem::class.java).compose(toggleItemTransformer),
                    it.ofType(FollowedAction.LongClick::class.java).compose(longClickTransformer),
                    it.ofType(FollowedAction.ToggleEditMode::class.java).compose(toggleEditModeTransformer),
                    it.ofType(FollowedAction.DeleteItems::class.java).compose(deleteItemsTransformer),
                    it.ofType(FollowedAction.UndoDeletedItems::class.java).compose(undoDeleteTransformer)
                )
            }
        }

    /**
     * onErrorComplete turns a failed delete or reload into no result, so the error never reaches
     * the merged stream and later actions are still handled.
     */
    private val deleteItemsTransformer =
        ObservableTransformer<FollowedAction.DeleteItems, FollowedResult.DeleteItems> { actions ->
            actions.flatMap { action ->
                action.items.deleteItems()
                    .onErrorComplete()
                    .toObservable()
                    .compose(SchedulerTransformers.observableTransformer())
            }
        }

    /**
     * Errors are handled as in deletion: a failure yields nothing. A successful reload is wrapped
     * with the reloaded list.
     */
    private val undoDeleteTransformer =
        ObservableTransformer<FollowedAction.UndoDeletedItems, FollowedResult.UndoDeletedItems> { actions ->
            actions.flatMap { action ->
                action.deletedItems.undoDeleteItems()
                    .onErrorComplete()
                    .toObservable()
                    .map { FollowedResult.UndoDeletedItems(it) }
                    .compose(SchedulerTransformers.observableTransformer())

            }
        }

    /**
     * No SchedulerTransformers step is applied here, so the selection update runs on the thread
     * that delivers the action.
     */
    private val longClickTransformer =
        ObservableTransformer<FollowedAction.LongClick, FollowedResult.LongClick> { actions ->
            actions.flatMap { longClick ->
                Observable
                    .fromCallable { updateItemSelection(longClick.items, longClick.item) }
                    .map { FollowedResult.LongClick(it) }
            }
        }

    /**
     * The analytics call runs first. concat then ensures OpenItem is emitted before ItemOpened for
     * every action.
     */
    private val openItemTransformer =
        ObservableTransformer<FollowedAction.OpenItem, FollowedResult> { openItems ->
            openItems.flatMap { action ->
                Observable
                    .fromCallable { analytics.trackTagOpened(action.item) }
                    .flatMap {
                        Observable.concat(
                            Observable.just<FollowedResult>(FollowedResult.OpenItem(action.item)),
                            Observable.just<FollowedResult>(FollowedResult.ItemOpened)
                        )
                    }
            }
        }

    private val toggleEditModeTransformer =
        ObservableTransformer<FollowedAction.ToggleEditMode, FollowedResult.ToggleEditMode> { editModes ->
            editModes.flatMap { editMode ->
                Observable
                    .fromCallable {
                        // deselectAll already builds the ToggleEditMode result, so no map step
                        // follows.
                        deselectAll(editMode.items)
                    }
                    .compose(SchedulerTransformers.observableTransformer())
            }
        }

    private val toggleItemTransformer =
        ObservableTransformer<FollowedAction.ToggleItem, FollowedResult.ToggleItem> { actions ->
            actions.flatMap { action ->
                Observable
                    .fromCallable { toggleItemSelection(action.items, action.item) }
                    .map { FollowedResult.ToggleItem(it) }
                    .compose(SchedulerTransformers.observableTransformer())
            }
        }

    /**
     * Only items flagged canBeDeleted are removed: for [A(true), B(false)], just [A] is removed
     * and reported. The steps run in order: remove, track each removed item as deselected, then
     * reload. The result pairs the reloaded list with the removed items, and an empty reload emits
     * nothing.
     */
    private fun List<FollowedItem>.deleteItems(): Maybe<FollowedResult.DeleteItems> {
        val deletedItems = mutableListOf<FollowedItem>()
        forEach {
            if (it.canBeDeleted) {
                deletedItems += it
            }
        }

        return Completable.fromCallable {
            removeFollowedItems(deletedItems)
        }
            .andThen(deletedItems.trackDeselectedItems())
            .andThen(loadFollowedContent())
            .map {
                FollowedResult.DeleteItems(it, deletedItems)
            }
    }

    private fun updateItemSelection(
        items: List<FollowedItem>,
        item: FollowedItem
    ): List<FollowedItem> {
        val toggled = mutableListOf<FollowedItem>()
        items.forEach { i ->
            val index = if (i.key == item.key) {
                // The new flag comes from the passed item, not from the list entry. If B is passed
                // with canBeDeleted true, every entry with B's key gets false, whatever its own
                // flag was.
                i.copy(canBeDeleted = !item.canBeDeleted)
            } else {
                i
            }
            toggled.add(index)
        }
        return toggled
    }

    /**
     * Clears every flag by copying the items; an empty list gives an empty result.
     */
    private fun deselectAll(items: List<FollowedItem>): FollowedResult.ToggleEditMode {
        val deselected = mutableListOf<FollowedItem>()
        items.forEach {
            deselected.add(
                it.copy(canBeDeleted = false)
            )
        }

        return FollowedResult.ToggleEditMode(deselected)
    }

    private fun toggleItemSelection(
        items: List<FollowedItem>,
        itemToToggle: FollowedItem,
    ): List<FollowedItem> {
        val newItems = updateItemSelection(items, itemToToggle)
        return newItems
    }

    private fun List<FollowedItem>.undoDeleteItems(): Maybe<List<FollowedItem>> {
        // Restores the given items, records each one as selected, then reloads the list. An empty
        // reload emits nothing.
        return Completable.fromCallable { setFollowedItemsSelected(this) }
            .andThen(trackSelectedItemsCompletable())
            .andThen(loadFollowedContent())
    }

    private fun List<FollowedItem>.trackDeselectedItems() =
        Completable.fromCallable {
            forEach {
                analytics.trackTagDeselected(it)
            }
        }

    private fun List<FollowedItem>.trackSelectedItemsCompletable() =
        Completable.fromCallable {
            forEach {
                analytics.trackTagSelected(it)
            }
        }

    /**
     * Returns the single instance built when the processor was constructed.
     */
    fun getActionTransformer(): ObservableTransformer<FollowedAction, FollowedResult> {
        return actionTransformer;
    }
}
