/*
 * Shows followed items in a RecyclerView driven by an MVI view model: user actions and topic
 * updates become FollowedIntent values, and each FollowedViewState the model emits is drawn into
 * the list, the empty-state views, the delete button and the listener callbacks. Subclasses supply
 * the view model, the empty-state text and the animation. Adapter events, enableEditMode and the
 * snackbar's undo action all go through the one clicks subject, which clickIntents maps to intents
 * carrying the adapter's current items. onViewCreated must create the adapter before binding the
 * view model, and onDestroyView releases both.
 */
package app.followed.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.view.clicks
import com.jaltevio.discover.followed_content.mvi.FollowedIntent
import com.jaltevio.discover.followed_content.mvi.FollowedViewState

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import app.discover.DiscoverModule
import app.discover.DiscoverNavigator
import discover.R

import app.topics.FollowedItem
import app.topics.Screen

import adapter.TrackingContracts

import disposables.DisposableBag
import logging.Logger
import reactive.bindTo
import uiutils.ActivityUtils

abstract class FollowedContentFragment : Fragment() {

  abstract val title: String
  abstract fun createViewModel(): FollowedContentViewModel
  abstract val emptyTitleResId: Int

  abstract fun bindEmptyAnimation(view: LottieAnimationView)

  /**
   * Written only in render, so isEditMode reads false until the first state has been rendered.
   */
  private var editMode = false
  val isEditMode: Boolean
    get() = editMode

  private lateinit var contentAdapter: TrackingContracts
  private var callback: FollowedContentListener? = null
  /**
   * Created once per fragment instance and handed to each new adapter, so it outlives view
   * recreation and every new intent stream maps from the same subject.
   */
  val clicks: PublishSubject<FollowedContentClickEvent> =
    PublishSubject.create()

  /**
   * EnableEditMode is mapped to a ToggleEditMode intent, and the view model flips the current
   * mode, so a call while edit mode is on turns it off.
   */
  fun enableEditMode() {
    clicks.onNext(FollowedContentClickEvent.EnableEditMode)
  }

  /**
   * Resolved on the first presenter access, in openContent; requireActivity throws if the fragment
   * is detached at that moment.
   */
  private val presenterLazy = lazy {
    DiscoverModule.config.navigationProvider(requireActivity())
  }
  /**
   * Holds the state subscription and the topic-update binding; it is cleared in onDestroyView, not
   * onDestroy.
   */
  private val disposables = DisposableBag()

  fun setCallback(callback: FollowedContentListener) {
    this.callback = callback
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(
      R.layout.fragment_followed_item,
      container,
      false
    )


  /**
   * Views are looked up from the current view on each access; access must come after
   * onCreateView, since view!! throws while no view exists.
   */
  private val emptyTitle: TextView
    get() = view!!.findViewById(R.id.followed_empty_title)

  private val emptyAnimation: LottieAnimationView
    get() = view!!.findViewById(R.id.followed_empty_animation)

  private val presenter: DiscoverNavigator
    get() = presenterLazy.value

  private val recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.followed_content_recyclerView)

  private val deleteButton: FloatingActionButton
    get() = view!!.findViewById(R.id.followed_content_delete_button)

  /**
   * Subscriptions are cleared before the adapter is disposed, so no state emission reaches a
   * disposed adapter.
   */
  override fun onDestroyView() {
    Logger.log("#onDestroyView")
    disposables.clear()
    contentAdapter.dispose()
    super.onDestroyView()
  }

  /**
   * The adapter must exist before bindViewModel, because the Initial intent can lead to a render
   * that calls submitItems on the lateinit contentAdapter, which throws while unset.
   */
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    Logger.log("#onViewCreated")
    tintDeleteButton()
    setupRecyclerView()
    bindViewModel()
  }

  private fun bindViewModel() {
    // Called on every onViewCreated; bindIntents on the returned model replaces any intent binding
    // it already held.
    val model = createViewModel()
    // The state subscriber is attached before intents are bound, so it is in place when the
    // Initial intent is processed.
    disposables.add(
        model.state
            .subscribe { render(it) }
    )
    model.bindIntents(intents)
  }

  /**
   * Updates from any screen except DISCOVER become ItemUpdated, which the view model maps to
   * LoadItems, reloading the list.
   */
  private fun createItemUpdates(): Observable<FollowedIntent.ItemUpdated> = DiscoverModule.config.topicsUpdatedObservable
      .bindTo(disposables)
      .filter { it != Screen.DISCOVER }
      .map { FollowedIntent.ItemUpdated }

  /**
   * The list is read at event time, so each intent carries what the adapter shows then: a long
   * click on B over [A, B, C] gives LongClick([A, B, C], B). DeleteItems and UndoClick carry their
   * own lists instead.
   */
  private val clickIntents: Observable<FollowedIntent>
    get() = clicks.map {
      when (it) {
        is FollowedContentClickEvent.LongClick -> FollowedIntent.LongClick(
            contentAdapter.itemsList,
            it.item
        )
        is FollowedContentClickEvent.EnableEditMode -> FollowedIntent.ToggleEditMode(
            contentAdapter.itemsList
        )
        is FollowedContentClickEvent.DeleteItems -> FollowedIntent.DeleteItems(
            it.items
        )
        is FollowedContentClickEvent.ToggleItem -> FollowedIntent.ToggleItem(
            contentAdapter.itemsList,
            it.item
        )
        is FollowedContentClickEvent.OpenFollowedContent -> FollowedIntent.OpenItem(
            contentAdapter.itemsList,
            it.item
        )
        is FollowedContentClickEvent.UndoClick -> FollowedIntent.UndoDeletedItems(it.deletedItems)
      }
    }

  private val deleteButtonClicks: Observable<FollowedIntent.DeleteItems>
    get() = deleteButton.clicks()
        .map {
          // Each tap sends the adapter's full current list, read at tap time.
          FollowedIntent.DeleteItems(contentAdapter.itemsList)
        }

  /**
   * Each access builds new streams and a new button-click binding, so it is read once per
   * bindViewModel; Initial is emitted first and triggers the first load.
   */
  private val intents: Observable<FollowedIntent>
    get() = Observable.merge(
        Observable.just(FollowedIntent.Initial),
        clickIntents,
        deleteButtonClicks,
        createItemUpdates()
    )

  private fun render(state: FollowedViewState) {
    // Runs before the openItem check, so the snackbar appears even for a state that also opens an
    // item.
    if(!state.deletedItems.isEmpty()) {
      showRemovedSnackbar(state.deletedItems)
    }

    editMode = state.isEditMode
    val openItem = state.openItem
    // A state with an open item only navigates; the list, delete button, callbacks and empty views
    // keep what was last rendered.
    when {
      openItem != null ->
        openContent(openItem)
      else -> {
        callback?.let {
          it.onEditModeChanged(state.isEditMode)
          // In edit mode canBeDeleted marks the user's selection.
          it.onSelectionChanged(state.items.any { item -> item.canBeDeleted })
        }
        setDeleteButtonVisible(state.isEditMode)
        submitItems(state.items, state.isEditMode)
        // bindEmptyAnimation runs on every render of an empty list, after the animation view has
        // been made visible.
        if (state.items.isNullOrEmpty()) {
          emptyTitle.visibility = View.VISIBLE
          emptyTitle.text = resources.getString(emptyTitleResId)
          emptyAnimation.visibility = View.VISIBLE
          bindEmptyAnimation(emptyAnimation)
        } else {
          emptyTitle.visibility = View.GONE
          emptyAnimation.visibility = View.GONE
        }
      }
    }
  }

  private fun tintDeleteButton() {
    val color = ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
    ImageViewCompat.setImageTintList(deleteButton, ColorStateList.valueOf(color))
  }

  private fun setDeleteButtonVisible(visible: Boolean) {
    when (visible) {
      true -> deleteButton.visibility = View.VISIBLE
      else -> deleteButton.visibility = View.GONE
    }
  }

  /**
   * The undo action captures this exact list, so undo restores what this state reported deleted
   * even if later states differ.
   */
  private fun showRemovedSnackbar(items: List<FollowedItem>) {
    Snackbar.make(
        view!!,
        resources.getString(R.string.discover_followed_items_removed),
        Snackbar.LENGTH_LONG
    )
        .setAction(resources.getString(R.string.discover_followed_items_undo)) {
          clicks.onNext(FollowedContentClickEvent.UndoClick(items))
        }
        .show()
  }

  private fun openContent(item: FollowedItem) {
    // Navigation is skipped while the activity is finishing; the item's key and name go to
    // openUrl.
    if (!ActivityUtils.isActivityFinishing(activity)) {
      presenter.openUrl(item.key, item.name)
    }
  }

  private fun submitItems(
    items: List<FollowedItem>,
    isEditMode: Boolean
  ) {
    contentAdapter.submit(items, isEditMode)
  }

  /**
   * The adapter also receives isTablet. Tablets lay items in rows from the start edge with a
   * flexbox manager, and phones use a vertical linear list.
   */
  private fun setupRecyclerView() {
    contentAdapter = TrackingContracts(
        DiscoverModule.config.isTablet,
        clicks
    )

    val layoutManager = if (DiscoverModule.config.isTablet) {
      val layoutManager = FlexboxLayoutManager(activity)
      layoutManager.flexDirection = FlexDirection.ROW
      layoutManager.justifyContent = JustifyContent.FLEX_START
      layoutManager
    } else {
      LinearLayoutManager(activity)
    }

    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = contentAdapter
  }
}
