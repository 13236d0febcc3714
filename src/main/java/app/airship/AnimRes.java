/*
 * Groups four public int constants, one for each named slide animation, so callers can refer to
 * them by name.
 */
package app.airship;

public final class AnimRes {
    public static final int ua_iam_slide_in_bottom = 2130837536;

    public static final int ua_iam_slide_in_top = 2130837537;

    public static final int ua_iam_slide_out_bottom = 2130837538;

    public static final int ua_iam_slide_out_top = 2130837539;
}
