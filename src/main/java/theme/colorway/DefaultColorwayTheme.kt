package theme.colorway

import app.theme2.ColorwayAltColors
import app.theme2.StyleResourceIds
import app.theme2.TrackingContracts

/**
 * articleStyle is ignored, so every style gets the same default resources.
 */
class DefaultColorwayTheme(@Suppress("unused") articleStyle: String?) : ColorwayTheme {
    override val themeRes = StyleResourceIds.ColorwayDefaultTheme
    override val colorwayColorRes = TrackingContracts.colorwayDefault
    override val colorwayAltColorRes = ColorwayAltColors.colorwayDefault
}
