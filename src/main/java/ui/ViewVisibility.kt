package ui

import android.graphics.Rect
import android.view.View

/** Visibility helpers for views. */
object ViewVisibility {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        // GONE gives the view's space back to the layout.
        view.visibility = View.GONE
    }

    @JvmStatic
    fun invisible(view: View) {
        // INVISIBLE hides the view but keeps its space in the layout.
        view.visibility = View.INVISIBLE
    }

    /** @return the part of [view] that is visible on screen, in the view's own coordinates. */
    @JvmStatic
    fun visibleRect(view: View): Rect {
        val rect = Rect()
        view.getLocalVisibleRect(rect)
        return rect
    }
}

/** Makes this view visible, as [ViewVisibility.show]. */
fun View.show() = ViewVisibility.show(this)

/** Removes this view from the layout, as [ViewVisibility.hide]. */
fun View.hide() = ViewVisibility.hide(this)
