package feedback

import android.app.ProgressDialog
import android.content.Context
import androidx.annotation.StringRes

/**
 * The one blocking progress dialog the SSO screens share; showing a new one replaces the
 * previous one.
 */
object LoadingIndicator {
    private var dialog: ProgressDialog? = null

    val showing: Boolean
        get() = dialog?.isShowing == true

    @JvmStatic
    fun show(context: Context, @StringRes message: Int) {
        // Any earlier dialog is dismissed first, so two dialogs never stack and the old one cannot
        // stay on screen without a reference.
        hide()
        @Suppress("DEPRECATION")
        dialog = ProgressDialog(context).apply {
            setMessage(context.getString(message))
            isIndeterminate = true
            // Back and outside taps cannot close it, so only hide() does.
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hide() {
        // Only a dialog that is still showing is dismissed. The reference is cleared either way.
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}
