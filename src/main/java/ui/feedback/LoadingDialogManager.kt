/*
 * Shows a cancelable progress dialog titled from a string resource and tracks the latest one
 * through a weak reference, so the manager does not keep a dialog or its activity alive. A show
 * call while that dialog is visible only changes its title; otherwise a new dialog is built.
 * dismiss and isShowing act on the tracked dialog and do nothing once it has been collected.
 */
package ui.feedback

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import logging.Logger
import com.jaltevio.leedslive.R

object LoadingDialogManager {
    private var currentDialog: WeakReference<Dialog>? = null

    private fun createDialog(activity: Activity): View {
        return ProgressBar(activity).let { progressBar ->
            FrameLayout(activity).apply {
                addView(
                    progressBar,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = activity.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
                        bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_normal)
                        gravity = Gravity.CENTER
                    }
                )
            }
        }
    }

    private fun setDialogTitle(title: String) {
        currentDialog?.get()?.setTitle(title)
    }

    fun dismiss() {
        currentDialog?.get()?.takeIf { it.isShowing }?.dismiss()
    }

    fun isShowing(): Boolean {
        return currentDialog?.get()?.isShowing ?: false
    }

    fun show(activity: Activity, text: Int) {
        // A dialog is not shown for an activity that is going away; the request is logged and
        // dropped.
        if (activity.isFinishing || activity.isDestroyed) {
            Logger.log("Activity is finishing, dialog aborted")
            return
        }

        // This holds even if the caller passes a different activity: the visible dialog is
        // retitled, not replaced.
        if (currentDialog?.get()?.isShowing == true) {
            setDialogTitle(activity.getString(text))
            return
        }

        val dialog = MaterialAlertDialogBuilder(activity)
            .setView(createDialog(activity))
            .setCancelable(true)
            .setTitle(activity.getString(text))
            .show()

        currentDialog = WeakReference(dialog)
    }
}
