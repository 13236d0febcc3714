package app.article.view

import androidx.annotation.StyleRes

/** How a teaser shows its tag. */
interface TagStyleConfig {
    /** Tags are tappable buttons, drawn with a background. */
    val isDarkTag: Boolean

    /** The teaser shows its bottom bar (date, comments, bookmark). */
    val isShowTag: Boolean

    /**
     * The style resource applied to the tag's text.
     */
    @get:StyleRes
    val tagTextStyle: Int
}
