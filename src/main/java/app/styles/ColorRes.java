/*
 * Each constant copies one R.color id under the same name, so other packages can import them from
 * app.styles.
 */
package app.styles;

import com.jaltevio.leedslive.R;

/** Colour resource ids. */
public final class ColorRes {
    public static final int colorDivider = R.color.colorDivider;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorSurfaceVariant = R.color.colorSurfaceVariant;
}
