package article.layout

/**
 * Layout measurements in pixels (letter spacing in ems) that ContentSplitter needs to work out
 * where text wraps beside an image.
 */
interface TrackingContracts {
    fun getSubtitleTextSize(): Int
    fun getViewMargin(): Int
    fun getLineSpacingExtraParagraph(): Int
    fun getParagraphVerticalMargin(): Int
    fun getViewMarginLarge(): Int
    fun getLineSpacingExtraSubtitle(): Int
    /**
     * Letter spacing is measured in ems and can be fractional, so only this value is a Float.
     */
    fun getLetterSpacing(): Float
    fun getContentMarginLeft(): Int
    fun getWindowRight(): Int
}
