package snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows snackbars in a coordinator layout, anchored above a view (the bottom navigation) so they
 * do not cover it.
 */
public final class SnackbarHelper {

    private SnackbarHelper() {
    }

    public static void showMessage(View container, View anchor, String message) {
        // showMessage and showErrorMessage build the same long snackbar.
        make(container, anchor, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showErrorMessage(View container, View anchor, String message) {
        make(container, anchor, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The snackbar stays until its action is clicked or another snackbar replaces it.
     */
    public static void showActionMessage(View container, View anchor, String message, String actionLabel,
            View.OnClickListener actionClickListener) {
        make(container, anchor, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(actionLabel, actionClickListener)
                .show();
    }

    /**
     * Like showActionMessage, but the snackbar goes away after the long duration.
     */
    public static void showSnackbarWithAction(View container, View anchor, String message, String actionLabel,
            View.OnClickListener actionClickListener) {
        make(container, anchor, message, Snackbar.LENGTH_LONG)
                .setAction(actionLabel, actionClickListener)
                .show();
    }

    private static Snackbar make(View container, View anchor, String message, int duration) {
        // Snackbar.make looks up from container for a CoordinatorLayout, or else the window's
        // content view, to hold the snackbar.
        Snackbar snackbar = Snackbar.make(container, message, duration);
        // The anchor is set before show, so the snackbar appears above the anchor from its first
        // layout.
        snackbar.setAnchorView(anchor);
        return snackbar;
    }
}
