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
        view.visibility = View.GONE
    }

    @JvmStatic
    fun invisible(view: View) {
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
