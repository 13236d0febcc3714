/*
 * Slides a toolbar up by its measured height or back to its resting position over 300 ms.
 */
package app.reader

import android.view.View

object ToolbarAnimator {

    fun slideUp(toolbar: View) {
        toolbar.animate()
                .translationY(-1f * toolbar.measuredHeight)
                .setDuration(300)
    }

    fun slideDown(toolbar: View) {
        toolbar.animate()
                .translationY(0f)
                .setDuration(300)
    }
}
