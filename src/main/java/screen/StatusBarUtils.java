package screen;

import android.content.res.Resources;

/**
 * Reads the system status bar's size.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * The height in pixels from the platform's status_bar_height dimension, or 0 when the
     * platform does not define it.
     */
    public static int getStatusBarHeight(Resources resources) {
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so checking for a positive id is
        // what detects a missing dimension.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
