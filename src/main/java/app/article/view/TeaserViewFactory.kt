/*
 * Creates TeaserView instances for fixed TeaserStyles presets, passing a null attribute set and
 * differing only in the style passed to the constructor.
 */
package app.article.view

import android.content.Context

/**
 * Each call returns a new view that sets its own layout params but is not added to any parent.
 */
object TeaserViewFactory {

    fun createSubtitleFlaggedTeaser(context: Context): TeaserView {
        return TeaserView(context, null, TeaserStyles.subtitleFlagged)
    }

    fun createOnSecondaryTeaser(context: Context): TeaserView {
        return TeaserView(context, null, TeaserStyles.onSecondary)
    }

    fun createSubtitleAltTeaser(context: Context): TeaserView {
        return TeaserView(context, null, TeaserStyles.subtitleAlt)
    }

    fun createPrimaryTeaser(context: Context): TeaserView {
        return TeaserView(context, null, TeaserStyles.primary)
    }

    fun createPortraitTeaser(context: Context): TeaserView {
        return TeaserView(context, null, TeaserStyles.portrait)
    }

    fun createOnPrimaryTeaser(context: Context): TeaserView {
        return TeaserView(context, null, TeaserStyles.onPrimary)
    }

    fun createSubtitleTeaser(context: Context): TeaserView {
        return TeaserView(context, null, TeaserStyles.subtitle)
    }
}
