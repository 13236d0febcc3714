package snackbar

/** Snackbar contracts shared by the screens. */
object SnackbarUtils {

    /** Implemented by activities that can show a snackbar with a message for their fragments. */
    interface SnackBarContainer {
        fun showSnackbar(message: String)
    }
}
