package app.article.view

import androidx.annotation.StyleRes
import app.teaser.model.AdFormat

/**
 * A complete teaser style: tag rules, layout sizes and colours, plus the headline text style and
 * the ad format it is built for.
 */
interface ArticleStyle : TagStyleConfig, TeaserLayoutConfig, TextColorStyle {
    @get:StyleRes
    val textStyle: Int

    val orientation: AdFormat
}
