/*
 * Builds the reader's dialogs and returns them without showing them, so the caller must call show
 * and keep the reference. The three error dialogs share createErrorView, which draws an icon above
 * a message, and they differ only in text and in which listeners are attached. The progress dialog
 * is a bare, titleless window. The text resize dialog is a themed builder with confirm, dismiss
 * and reset buttons, and its window is moved to the bottom of the screen.
 */
package app.reader

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat
import app.common.AppUtils.dpToPx
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltevio.leedslive.R

object ErrorDialogs {

    @JvmStatic
    fun createOfflineDialog(
            context: Context,
            onRetry: DialogInterface.OnClickListener,
            onDismiss: DialogInterface.OnClickListener
    ): Dialog {
        val errorView = createErrorView(context)
        errorView.text = context.getString(R.string.dialog_error_user_offline_with_retry)

        // Dismiss is placed on the positive button slot and retry on the negative slot, so
        // onDismiss and onRetry run from those respective buttons.
        return MaterialAlertDialogBuilder(context)
                .setView(errorView)
                .setPositiveButton(R.string.article_error_push_dismiss, onDismiss)
                .setNegativeButton(R.string.article_error_push_retry, onRetry)
                .create()
    }

    @JvmStatic
    fun createNoArticleDialog(context: Context, listener: DialogInterface.OnClickListener): Dialog {
        val errorView = createErrorView(context)
        errorView.text = context.getString(R.string.dialog_error_no_article_available)

        return MaterialAlertDialogBuilder(context)
                .setView(errorView)
                .setPositiveButton(R.string.article_error_push_dismiss, listener)
                .create()
    }

    @JvmStatic
    fun createRetryDialog(
            context: Context,
            onRetry: DialogInterface.OnClickListener,
            onDismiss: DialogInterface.OnClickListener
    ): Dialog {
        val errorView = createErrorView(context)
        errorView.text = context.getString(R.string.dialog_error_no_article_with_retry)

        return MaterialAlertDialogBuilder(context)
                .setView(errorView)
                .setPositiveButton(R.string.article_error_push_dismiss, onDismiss)
                .setNegativeButton(R.string.article_error_push_retry, onRetry)
                .create()
    }

    @JvmStatic
    fun createProgressDialog(context: Context): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background means only the content of progress_dialog_view is drawn,
        // without the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.progress_dialog_view)
        // The back button can cancel the progress dialog, but a tap outside it cannot.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    @JvmStatic
    fun createTextResizeDialog(
            context: Context,
            onConfirmListener: DialogInterface.OnClickListener,
            onDismissListener: DialogInterface.OnClickListener,
            onResetListener: DialogInterface.OnClickListener,
            onCancelListener: DialogInterface.OnCancelListener
    ): Dialog {
        val dialogBuilder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogOverlay)
                .setTitle(R.string.text_resize_dialog_title)
                .setPositiveButton(R.string.text_resize_dialog_confirm, onConfirmListener)
                .setNegativeButton(R.string.text_resize_dialog_dismiss, onDismissListener)
                .setNeutralButton(R.string.text_resize_dialog_reset, onResetListener)
                .setOnCancelListener(onCancelListener)
                .setView(R.layout.dialog_text_resize)

        // An alpha of 240 out of 255 leaves the background about 94% opaque. If the builder has no
        // background, this step is skipped.
        dialogBuilder.background?.alpha = 240

        val dialog = dialogBuilder.create()

        val spaceAtBottom =
                context.resources.getDimensionPixelSize(R.dimen.text_resize_dialog_bottom_margin)
        // With gravity BOTTOM, y moves the window up from the bottom edge. The window exists once
        // create() has returned, which is why it is read only after that call.
        val layoutParams = dialog.window!!.attributes.apply {
            gravity = Gravity.BOTTOM
            y = dpToPx(spaceAtBottom).toInt()
        }
        // The changed attributes are assigned back so the window applies the new gravity and
        // offset.
        dialog.window!!.attributes = layoutParams

        return dialog
    }

    /**
     * Builds the shared message view with start and end padding of smallGap, top padding of bigGap
     * and no bottom padding. The icon sits in the top compound slot, separated from the text by
     * smallGap.
     */
    private fun createErrorView(context: Context): TextView {
        val errorView = TextView(ContextThemeWrapper(context, R.style.Text_H6))
        val smallGap = context.resources.getDimensionPixelSize(R.dimen.general_error_gap_big)
        val bigGap = context.resources.getDimensionPixelSize(R.dimen.general_error_gap_extra_big)
        val iconValue = context.resources.getDimensionPixelSize(R.dimen.error_push_article_dialog_icon)

        errorView.setPaddingRelative(smallGap, bigGap, smallGap, 0)

        // The drawable is resolved against the view's themed context. setCompoundDrawablesRelative
        // uses the drawable's current bounds, so they must be set first; otherwise the icon would
        // not be sized to iconValue square. A null icon is passed through and leaves the top slot
        // empty.
        val icon = AppCompatResources.getDrawable(errorView.context, R.drawable.ic_general_error_no_connection)
        icon?.setBounds(0, 0, iconValue, iconValue)
        TextViewCompat.setCompoundDrawablesRelative(errorView, null, icon, null, null)
        errorView.compoundDrawablePadding = smallGap

        return errorView
    }
}
