/*
 * Reports an SSO error by hiding the soft keyboard and then showing a long snackbar in the theme's
 * error colours. The message is the error's first label, or a generic string when there are no
 * labels.
 */
package ui.feedback

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.date.SsoError
import com.google.android.material.snackbar.Snackbar
import extensions.colorFromAttr
import sso.R

object DialogUtils {
    @JvmStatic
    fun showError(error: SsoError, view: View, activity: Activity) {
        hideKeyboard(activity)
        showSnackbar(error, view)
    }

    private fun showSnackbar(error: SsoError, view: View) {
        val errorMessage = if (error.labels.isNotEmpty()) {
            error.labels[0]
        } else {
            view.context.getString(R.string.trinity_mirror_error_generic_error)
        }

        Snackbar.make(view, errorMessage, Snackbar.LENGTH_LONG).apply {
            // Colours come from theme attributes of the snackbar's context, so they follow the
            // active theme.
            setBackgroundTint(context.colorFromAttr(R.attr.colorErrorSurface))
            setTextColor(context.colorFromAttr(com.google.android.material.R.attr.colorOnError))
            show()
        }
    }

    fun hideKeyboard(activity: Activity) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        activity.currentFocus?.let { view ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
