package snackbar

import android.view.View

/** Snackbar contracts shared by the screens. */
object SnackbarUtils {

    /** Implemented by activities that can show a snackbar with a message for their fragments. */
    interface SnackBarContainer {
        /**
         * Shows message without an action; the activity decides how it is presented.
         */
        fun showSnackbar(message: String)

        /** Shows message as an error. */
        fun showError(message: String)

        /** Shows message with an action button labelled actionLabel that runs actionClickListener. */
        fun showAction(message: String, actionLabel: String, actionClickListener: View.OnClickListener)
    }
}
