/*
 * Mirrors two R.layout ids under the same names; inflate them with LayoutInflater to get the
 * views.
 */
package app.styles;

import com.jaltevio.leedslive.R;

/** Layout resource ids. */
public final class LayoutRes {
    public static final int podcast_bottom_spacing_item = R.layout.podcast_bottom_spacing_item;
    public static final int podcast_card_constraint_layout = R.layout.podcast_card_constraint_layout;
}
