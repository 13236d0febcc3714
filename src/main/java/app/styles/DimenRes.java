package app.styles;

import com.jaltevio.leedslive.R;

/** Dimension resource ids. */
public final class DimenRes {
    public static final int trinity_mirror_gap_mini = R.dimen.trinity_mirror_gap_mini;
    public static final int trinity_mirror_gap_small = R.dimen.trinity_mirror_gap_small;
    public static final int vert_small_teaser_image_height = R.dimen.vert_small_teaser_image_height;
}
