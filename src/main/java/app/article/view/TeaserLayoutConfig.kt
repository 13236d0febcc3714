package app.article.view

import android.content.Context
import android.content.res.Resources

/** Sizes of a teaser card. */
interface TeaserLayoutConfig {
    /** Padding around the media (play or gallery) icon. */
    fun shareIconPadding(context: Context): Int

    /** The teaser shows its subtitle. */
    fun isFeatureEnabled(context: Context): Boolean

    /**
     * The height of the teaser image, read from the given resources.
     */
    fun imageHeight(res: Resources): Int

    /** Width and height of the media icon. */
    fun mediaIconSize(context: Context): Int
}
