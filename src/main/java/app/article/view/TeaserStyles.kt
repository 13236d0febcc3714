/*
 * Supplies ready-made ArticleStyle instances by combining private building blocks. TagStyle gives
 * tag flags, CaptionStyle or OnDarkCaptionStyle give colours and caption appearance, and
 * LargeSizes or SmallSizes give dimensions. Each public style class forwards most members to one
 * delegate of each kind, so a style is defined by its colour set, its size set and its own
 * headline text style. Colours and dimensions are resolved from the Context or Resources on every
 * call, not cached. The public vals are shared singletons, created when TeaserStyles is first
 * accessed.
 */
package app.article.view

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import resources.R
import teasers.TeaserModule
import app.teaser.model.AdFormat

object TeaserStyles {
    /**
     * Each public style owns its own TagStyle, so the dark-tag flag is read when that style is
     * constructed.
     */
    private class TagStyle : TagStyleConfig {
        /**
         * Read once here, so TeaserModule.config must be ready before TeaserStyles is first
         * touched, and later config changes don't reach existing styles.
         */
        private val darkTag = TeaserModule.config.isTapTagEnabled
        private val showTag = true

        override val isDarkTag: Boolean
            get() = darkTag
        override val isShowTag: Boolean
            get() = showTag

        /**
         * For example, isTapTagEnabled true gives Text_Body2_Tag_Primary; false gives
         * Text_Body2_Tag.
         */
        @get:StyleRes
        override val tagTextStyle: Int
            get() = if (isDarkTag) R.style.Text_Body2_Tag_Primary else R.style.Text_Body2_Tag
    }
    /**
     * Colour set for light surfaces, used by PortraitStyle and SubtitleStyle.
     */
    private class CaptionStyle : TextColorStyle
    {
        @StyleRes
        override val textAppearance = R.style.TextAppearance_Caption
        override fun textColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorPrimaryVariant)
        }
        override fun backgroundColor(context: Context): Int {
            // As an ARGB colour int, 0 is fully transparent, so no background is painted behind
            // the caption.
            return 0
        }
        override fun dividerColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorDivider)
        }
    }
    /**
     * Dark-surface counterpart of CaptionStyle, used by PrimaryStyle and OnPrimaryStyle; every
     * colour here comes from a resource.
     */
    private class OnDarkCaptionStyle : TextColorStyle{
        override fun backgroundColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorSurfaceDark)
        }
        override fun textColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorPrimaryOnDark)
        }

        @StyleRes
        override val textAppearance = R.style.TextAppearance_Caption_OnPrimarySurfaceSecondary

        override fun dividerColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorDividerOnDark)
        }
    }

    /**
     * Dimensions for the large teaser variants, used by PortraitStyle and PrimaryStyle.
     */
    private class LargeSizes : TeaserLayoutConfig
    {
        override fun shareIconPadding(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.article_cover_share_icon_large_padding)
        }
        override fun isFeatureEnabled(context: Context): Boolean {
            // Checked on each call, so the feature is on only when the config reports a tablet.
            return TeaserModule.config.isTablet
        }
        override fun imageHeight(res: Resources): Int {
            return res.getDimensionPixelSize(R.dimen.vert_large_teaser_image_height)
        }
        override fun mediaIconSize(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.vert_large_teaser_media_icon_size)
        }
    }

    /**
     * Dimensions for the small variants, used by SubtitleStyle and OnPrimaryStyle.
     */
    private class SmallSizes : TeaserLayoutConfig
    {
        override fun shareIconPadding(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.article_cover_share_icon_small_padding)
        }
        override fun isFeatureEnabled(context: Context): Boolean {
            // The feature is always off for small teasers, whatever the device.
            return false
        }
        override fun imageHeight(res: Resources): Int {
            return res.getDimensionPixelSize(R.dimen.vert_small_teaser_image_height)
        }
        override fun mediaIconSize(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.vert_small_teaser_media_icon_size)
        }
    }

    /**
     * Large sizes with light captions and an H5 headline; the tag text style follows the dark-tag
     * setting.
     */
    class PortraitStyle(override val orientation: AdFormat) : ArticleStyle, TextColorStyle,
        TeaserLayoutConfig, TagStyleConfig {
        @StyleRes
        override val textStyle = R.style.Text_H5
        private val caption = CaptionStyle()
        private val sizes = LargeSizes()

        private val tag = TagStyle()

        override val isDarkTag: Boolean
            get() = tag.isDarkTag
        override val isShowTag: Boolean
            get() = tag.isShowTag
        @get:StyleRes
        override val tagTextStyle: Int
            get() = tag.tagTextStyle

        override fun shareIconPadding(context: Context): Int {
            return sizes.shareIconPadding(context)
        }

        override fun backgroundColor(context: Context): Int {
            return caption.backgroundColor(context)
        }
        override fun isFeatureEnabled(context: Context): Boolean {
            return sizes.isFeatureEnabled(context)
        }
        override fun imageHeight(res: Resources): Int {
            return sizes.imageHeight(res)
        }
        override fun textColor(context: Context): Int {
            return caption.textColor(context)
        }
        override fun mediaIconSize(context: Context): Int {
            return sizes.mediaIconSize(context)
        }

        @get:StyleRes
        override val textAppearance: Int
            get() = caption.textAppearance

        override fun dividerColor(context: Context): Int {
            return caption.dividerColor(context)
        }
    }

    /**
     * Small sizes with light captions. isShowTag comes from the constructor, default true, instead
     * of from TagStyle, which lets subtitleFlagged hide tags.
     */
    class SubtitleStyle(override val orientation: AdFormat, override val isShowTag: Boolean = true) : ArticleStyle, TextColorStyle, TeaserLayoutConfig, TagStyleConfig {
        @StyleRes
        override val textStyle = R.style.TextAppearance_Subtitle2

        private val caption = CaptionStyle()
        private val small = SmallSizes()
        private val tag = TagStyle()

        override val isDarkTag: Boolean
            get() = tag.isDarkTag

        @get:StyleRes
        override val tagTextStyle: Int
            get() = tag.tagTextStyle

        override fun shareIconPadding(context: Context): Int {
            return small.shareIconPadding(context)
        }

        override fun backgroundColor(context: Context): Int {
            return caption.backgroundColor(context)
        }

        override fun isFeatureEnabled(context: Context): Boolean {
            return small.isFeatureEnabled(context)
        }
        override fun imageHeight(res: Resources): Int {
            return small.imageHeight(res)
        }

        override fun textColor(context: Context): Int {
            return caption.textColor(context)
        }

        override fun mediaIconSize(context: Context): Int {
            return small.mediaIconSize(context)
        }

        @get:StyleRes
        override val textAppearance: Int
            get() = caption.textAppearance

        override fun dividerColor(context: Context): Int {
            return caption.dividerColor(context)
        }
    }

    /**
     * Instances shared by all callers, so none of their state should be changed per screen.
     */
    val portrait = PortraitStyle(AdFormat.StandardFormat)

    val subtitle = SubtitleStyle(AdFormat.StandardFormat)

    /**
     * Differs from subtitle only in its AdFormat.
     */
    val subtitleAlt = SubtitleStyle(AdFormat.NativeFormat)

    /**
     * Large sizes on a dark surface. tagTextStyle is fixed to the Opinion tag style, so isDarkTag
     * is still reported but doesn't change the text style. For example, with isTapTagEnabled true,
     * PortraitStyle gives Text_Body2_Tag_Primary while this class still gives
     * Text_Body2_Tag_Opinion.
     */
    class PrimaryStyle(override val orientation: AdFormat) : ArticleStyle, TextColorStyle, TeaserLayoutConfig, TagStyleConfig {

        @StyleRes
        override val textStyle = R.style.Text_H5_OnPrimarySurface
        private val onDark = OnDarkCaptionStyle()
        private val sizes = LargeSizes()

        private val tag = TagStyle()

        override val isDarkTag: Boolean
            get() = tag.isDarkTag
        override val isShowTag: Boolean
            get() = tag.isShowTag
        @StyleRes
        override val tagTextStyle: Int = R.style.Text_Body2_Tag_Opinion

        override fun shareIconPadding(context: Context): Int {
            return sizes.shareIconPadding(context)
        }
        override fun backgroundColor(context: Context): Int {
            return onDark.backgroundColor(context)
        }
        override fun isFeatureEnabled(context: Context): Boolean {
            return sizes.isFeatureEnabled(context)
        }
        override fun imageHeight(res: Resources): Int {
            return sizes.imageHeight(res)
        }
        override fun textColor(context: Context): Int {
            return onDark.textColor(context)
        }
        override fun mediaIconSize(context: Context): Int {
            return sizes.mediaIconSize(context)
        }

        @get:StyleRes
        override val textAppearance: Int
            get() = onDark.textAppearance

        override fun dividerColor(context: Context): Int {
            return onDark.dividerColor(context)
        }
    }

    val primary = PrimaryStyle(AdFormat.StandardFormat)

    /**
     * Small sizes on a dark surface. Like PrimaryStyle, it uses the fixed Opinion tag text style
     * regardless of the dark-tag setting.
     */
    class OnPrimaryStyle(override val orientation: AdFormat) : ArticleStyle, TextColorStyle, TeaserLayoutConfig, TagStyleConfig {
        @StyleRes
        override val textStyle = R.style.TextAppearance_Subtitle2_OnPrimarySurface
        private val onDark = OnDarkCaptionStyle()
        private val small = SmallSizes()

        private val tag = TagStyle()

        override val isDarkTag: Boolean
            get() = tag.isDarkTag
        override val isShowTag: Boolean
            get() = tag.isShowTag
        @StyleRes
        override val tagTextStyle: Int = R.style.Text_Body2_Tag_Opinion

        override fun shareIconPadding(context: Context): Int {
            return small.shareIconPadding(context)
        }
        override fun backgroundColor(context: Context): Int {
            return onDark.backgroundColor(context)
        }
        override fun isFeatureEnabled(context: Context): Boolean {
            return small.isFeatureEnabled(context)
        }
        override fun imageHeight(res: Resources): Int {
            return small.imageHeight(res)
        }
        override fun textColor(context: Context): Int {
            return onDark.textColor(context)
        }
        override fun mediaIconSize(context: Context): Int {
            return small.mediaIconSize(context)
        }

        @get:StyleRes
        override val textAppearance: Int
            get() = onDark.textAppearance

        override fun dividerColor(context: Context): Int {
            return onDark.dividerColor(context)
        }
    }

    val onPrimary = OnPrimaryStyle(AdFormat.StandardFormat)

    /**
     * Same class as onPrimary; only the AdFormat differs.
     */
    val onSecondary = OnPrimaryStyle(AdFormat.NativeFormat)

    /**
     * The only predefined style whose isShowTag is false; otherwise it matches subtitle.
     */
    val subtitleFlagged = SubtitleStyle(AdFormat.StandardFormat, false)
}
