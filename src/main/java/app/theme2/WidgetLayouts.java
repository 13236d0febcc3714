package app.theme2;

import com.jaltevio.leedslive.R;

/** Layout resource ids of the shared widgets. */
public final class WidgetLayouts {
    /**
     * Holds the same id as R.layout.view_two_line.
     */
    public static final int view_two_line = R.layout.view_two_line;
}
