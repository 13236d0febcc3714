package com.solrodor.news.ui.article.shared.bottom_toolbar

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.solrodor.news.utils.NestedScrollViewBehavior

@Suppress("unused")
class BottomToolbarBehavior(callback: NestedScrollViewBehavior.ScrollVisibilityListener) : NestedScrollViewBehavior<LinearLayout>(callback) {

    // Anchors the snackbar to the top centre of the toolbar.
    private fun positionAboveSnackbar(toolbar: LinearLayout, snackbar: Snackbar.SnackbarLayout) {
        with(snackbar) {
            // The snackbar is changed only when a CoordinatorLayout is its parent; otherwise it
            // keeps its params.
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                (layoutParams as CoordinatorLayout.LayoutParams).apply {
                    anchorId = toolbar.id
                    anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    // Setting the params again makes the view request a layout, so the new anchor
                    // takes effect.
                    snackbar.layoutParams = this
                }
            }
        }
    }

    /**
     * CoordinatorLayout calls this for sibling views, which serves here as a hook to reposition a
     * snackbar; a toolbar that is not visible leaves the snackbar's placement as it is.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean {
        if (child.visibility == View.VISIBLE && dependency is Snackbar.SnackbarLayout) {
            positionAboveSnackbar(child, dependency)
        }
        // The answer comes from the superclass, so repositioning does not change which views the
        // toolbar depends on.
        return super.layoutDependsOn(parent, child, dependency)
    }

}
