/*
 * Keeps the followed-content screen's state through a generic MVI pipeline: each intent is mapped
 * to an action, the processor's transformer turns actions into results, and a reducer folds each
 * result into the previous FollowedViewState, starting from FollowedViewState.empty(). The
 * fragment reads state and passes its intent stream to bindIntents, which keeps one binding at a
 * time. OpenItem sets openItem and ItemOpened sets it to null. Every other reducer except
 * UndoDeletedItems resets it to FollowedItem.getNone().
 */
package app.followed.ui

import androidx.lifecycle.ViewModel

import com.jaltevio.discover.followed_content.mvi.FollowedAction
import com.jaltevio.discover.followed_content.mvi.FollowedIntent
import com.jaltevio.discover.followed_content.mvi.FollowedResult
import com.jaltevio.discover.followed_content.mvi.FollowedViewState
import com.jaltevio.mvi.GenericMviViewModel

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import app.topics.FollowedItem

import io.reactivex.functions.Function

/**
 * The processor is used only for its action transformer, taken once when mviViewModel is built.
 */
class FollowedContentViewModel(
  actionProcessor: FollowedContentProcessor
) : ViewModel() {
  /**
   * A getter, so it reads mviViewModel, which is initialised after this declaration, only when
   * accessed.
   */
  val state: Observable<FollowedViewState>
    get() = mviViewModel.viewState
  private var disposable: Disposable? = null
  private val mviViewModel =
    GenericMviViewModel<FollowedIntent, FollowedAction, FollowedResult, FollowedViewState>(
        FollowedIntent.Initial::class.java,
        Function { intent -> mapIntentToAction(intent) },
        actionProcessor.getActionTransformer(),
        { initialState() },
        { previousState, result ->
          when (result) {
            is FollowedResult.LoadContent -> applyLoadContent(previousState, result)
            is FollowedResult.ToggleItem -> applyToggleItem(
                previousState,
                result
            )
            is FollowedResult.LongClick -> applyLongClick(previousState, result)
            is FollowedResult.ToggleEditMode -> applyToggleEditMode(
                previousState,
                result
            )
            is FollowedResult.DeleteItems -> applyDeleteItems(previousState, result)
            is FollowedResult.OpenItem -> applyOpenItem(previousState, result)
            is FollowedResult.UndoDeletedItems -> applyUndoDeleted(previousState, result)
            is FollowedResult.ItemOpened -> applyItemOpened(previousState)
          }
        }
    )

  fun bindIntents(intents: Observable<FollowedIntent>) {
    // Binding again disposes the earlier subscription before storing the new one, and the
    // current binding is released in onCleared.
    disposable?.dispose()
    disposable = mviViewModel.subscribeIntents(intents)
  }

  override fun onCleared() {
    disposable?.dispose()
    super.onCleared()
  }

  /**
   * Clearing openItem lets the fragment's render go back to the list branch.
   */
  private fun applyItemOpened(state: FollowedViewState): FollowedViewState = state.copy(openItem = null)

  // Edit mode stays on only while there are items left
  private fun FollowedViewState.withItems(it: List<FollowedItem>): FollowedViewState =
    copy(isEditMode = if (isEditMode) it.isNotEmpty() else isEditMode, items = it, openItem = FollowedItem.getNone())

  /**
   * An error is reduced like an empty result. In edit mode with three items, Success(emptyList())
   * gives no items and turns edit mode off, so the empty view shows.
   */
  private fun applyLoadContent(
    state: FollowedViewState,
    it: FollowedResult.LoadContent
  ) = when (it) {
    is FollowedResult.LoadContent.Success -> state.withItems(it.items)
    is FollowedResult.LoadContent.Error -> state.withItems(emptyList())
  }

  /**
   * A long click always enters edit mode and takes the result's items.
   */
  private fun applyLongClick(
    state: FollowedViewState,
    it: FollowedResult.LongClick
  ) = state.copy(isEditMode = true, items = it.items, openItem = FollowedItem.getNone())

  /**
   * Also drops pending deletedItems, so no removal snackbar is shown for that state.
   */
  private fun applyToggleEditMode(
    state: FollowedViewState,
    it: FollowedResult.ToggleEditMode
  ) = state.copy(
      isEditMode = !state.isEditMode,
      items = it.items,
      deletedItems = emptyList(),
      openItem = FollowedItem.getNone()
  )

  /**
   * Only openItem changes, so the fragment's render takes the navigation branch and leaves the
   * list as it was.
   */
  private fun applyOpenItem(
    state: FollowedViewState,
    it: FollowedResult.OpenItem
  ): FollowedViewState = state.copy(openItem = it.item)

  private fun applyToggleItem(
    state: FollowedViewState,
    it: FollowedResult.ToggleItem
  ): FollowedViewState = state.copy(isEditMode = true, items = it.items, openItem = FollowedItem.getNone())

  /**
   * Edit mode stays on while items remain. Deleting 2 of 5 leaves 3 items, edit mode stays on, and
   * the 2 deleted items drive the undo snackbar; deleting all 5 turns edit mode off.
   */
  private fun applyDeleteItems(
    state: FollowedViewState,
    deleteItems: FollowedResult.DeleteItems
  ): FollowedViewState =
    state.copy(
        isEditMode = deleteItems.items.isNotEmpty(),
        items = deleteItems.items,
        deletedItems = deleteItems.deletedItems,
        openItem = FollowedItem.getNone()
    )

  /**
   * Edit mode and openItem are left as they were; only the items are restored and the pending
   * deletions cleared.
   */
  private fun applyUndoDeleted(
    state: FollowedViewState,
    it: FollowedResult.UndoDeletedItems
  ) = state.copy(items = it.items, deletedItems = emptyList())

  companion object {
    // Initial and ItemUpdated both map to LoadItems, so a topic update reloads through the same
    // path as the first load.
    private fun mapIntentToAction(it: FollowedIntent): FollowedAction =
      when (it) {
        is FollowedIntent.Initial -> FollowedAction.LoadItems
        is FollowedIntent.OpenItem -> FollowedAction.OpenItem(it.item)
        is FollowedIntent.ToggleItem -> FollowedAction.ToggleItem(
            it.items,
            it.item
        )
        is FollowedIntent.LongClick -> FollowedAction.LongClick(
            it.items,
            it.item
        )
        is FollowedIntent.ToggleEditMode -> FollowedAction.ToggleEditMode(it.items)
        is FollowedIntent.DeleteItems -> FollowedAction.DeleteItems(it.items)
        is FollowedIntent.UndoDeletedItems -> FollowedAction.UndoDeletedItems(it.deletedItems)
        is FollowedIntent.ItemUpdated -> FollowedAction.LoadItems
        is FollowedIntent.ItemOpened -> FollowedAction.ItemOpened
      }

    private fun initialState() = FollowedViewState.empty()
  }
}
