package reader

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Builds the modal progress dialog shown while the article screen waits for a result; the caller
 * shows and dismisses it.
 */
object LoadingDialogs {

    @JvmStatic
    fun create(context: Context): Dialog {
        val dialog = Dialog(context)
        // This must run before setContentView, because requesting a window feature after content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val container = FrameLayout(context)
        container.addView(
            ProgressBar(context),
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        dialog.setContentView(container)
        // Back presses and outside taps do not dismiss it, so the caller has to dismiss it.
        dialog.setCancelable(false)
        return dialog
    }
}
