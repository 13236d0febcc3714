package app.article.view

import android.content.Context
import androidx.annotation.StyleRes

/** Colours of a teaser card and the text appearance of its date line. */
interface TextColorStyle {
    /**
     * The style resource applied to the date line's text.
     */
    @get:StyleRes
    val textAppearance: Int

    /** Tint of the bottom bar's text and icons. */
    fun textColor(context: Context): Int

    /** Background of the card's content. */
    fun backgroundColor(context: Context): Int

    /** Background of the card's footer. */
    fun dividerColor(context: Context): Int
}
