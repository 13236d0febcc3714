/*
 * Mirrors two R.drawable ids under their own names, for use outside the R class.
 */
package app.styles;

import com.jaltevio.leedslive.R;

/** Drawable resource ids. */
public final class DrawableRes {
    public static final int ic_pause_small = R.drawable.ic_pause_small;
    public static final int ic_play_arrow = R.drawable.ic_play_arrow;
}
