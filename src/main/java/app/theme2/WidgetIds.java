package app.theme2;

import com.jaltevio.leedslive.R;

/** View ids of the shared widget layouts. */
public final class WidgetIds {
    /**
     * Each constant holds the same id as its R field.
     */
    public static final int lblTwoLineViewFirstLine = R.id.lblTwoLineViewFirstLine;
    public static final int lblTwoLineViewSecondLine = R.id.lblTwoLineViewSecondLine;
}
