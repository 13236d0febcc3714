/*
 * Moves a view, such as a floating action button, in step with an AppBarLayout in the same
 * CoordinatorLayout, sliding it down out of sight as the bar scrolls up.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import app.common.ViewUtils

class ScrollingFABBehavior(
    context: Context,
    attrs: AttributeSet,
) : CoordinatorLayout.Behavior<View>(context, attrs) {
    /**
     * The toolbar height, used as the distance over which the view moves fully out of sight.
     */
    private val fabOffset: Int = ViewUtils.getToolbarHeight(context.resources, context.theme)

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        fab: View,
        dependency: View,
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        fab: View,
        dependency: View,
    ): Boolean {
        if (dependency is AppBarLayout) {
            val lp = fab.layoutParams as CoordinatorLayout.LayoutParams
            val fabBottomMargin = lp.bottomMargin
            val distanceToScroll = fab.height + fabBottomMargin
            // Float divided by Int gives a float ratio. Example: offset 56 px, bar at y = -28,
            // view 40 px tall with a 16 px bottom margin: ratio -0.5, so translationY = -56 * -0.5
            // = 28 px down.
            val ratio = dependency.y / fabOffset
            val translationY = -distanceToScroll * ratio

            fab.translationY = translationY
        }
        // Returning true tells the CoordinatorLayout that the view's position changed.
        return true
    }
}
