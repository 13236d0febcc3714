package feedback

import android.app.Activity
import android.view.View
import app.date.SsoError
import ui.feedback.DialogUtils

/** Shows this error's first label in a snackbar on [view], hiding the keyboard first. */
fun SsoError.showSsoError(view: View, activity: Activity) {
    // The activity is passed along so the keyboard can be hidden before the snackbar appears.
    DialogUtils.showError(this, view, activity)
}
