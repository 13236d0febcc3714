/*
 * Moves a view up while a snackbar is shown and restores it when the snackbar goes away. Only
 * snackbar layouts are declared as dependencies, so the change and removal callbacks fire only for
 * them.
 */
package com.solrodor.news.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar

class BottomNavigationFABBehavior(context: Context?, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
            dependency is Snackbar.SnackbarLayout

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
            adjustForSnackbar(child, dependency)

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        // Clears the offset so the child returns to its laid-out position.
        child.translationY = 0f
    }

    // Shifts the child up so it stays above the snackbar; returns whether its position changed.
    private fun adjustForSnackbar(child: View, dependency: View): Boolean {
        if (dependency !is Snackbar.SnackbarLayout)
            return false
        else {
            val prevY = child.translationY
            val layout: FrameLayout = dependency
            // For example, a snackbar 48px tall at translationY 0 gives -48, which lifts the child
            // by the snackbar's full height. While the snackbar slides in from translationY 48,
            // the result is 0.
            val newMargin = layout.translationY - layout.height.toFloat()
            child.translationY = newMargin

            // Tells the coordinator whether the child actually moved.
            return prevY != newMargin
        }
    }
}
