/*
 * Each constant mirrors one R.dimen id under the same name. The values are resource ids, not pixel
 * sizes, and must be resolved through Resources, for example with getDimensionPixelSize.
 */
package app.styles;

import com.jaltevio.leedslive.R;

/** Dimension resource ids. */
public final class DimenRes {
    public static final int remoteconfig_gap_normal = R.dimen.remoteconfig_gap_normal;
    public static final int remoteconfig_margin_vertical = R.dimen.remoteconfig_margin_vertical;
    public static final int textSizeCaption = R.dimen.textSizeCaption;
    public static final int textSizeH2 = R.dimen.textSizeH2;
    public static final int trinity_mirror_gap_mini = R.dimen.trinity_mirror_gap_mini;
    public static final int trinity_mirror_gap_small = R.dimen.trinity_mirror_gap_small;
    public static final int vert_small_teaser_image_height = R.dimen.vert_small_teaser_image_height;
}
