/*
 * Ignores articleStyle and always supplies the default theme style and the default primary and
 * alternate colours.
 */
package theme.colorway

import app.theme2.StyleResourceIds
import com.jaltevio.leedslive.R

class DefaultColorwayTheme(@Suppress("unused") articleStyle: String?) : ColorwayTheme {
    override val themeRes = StyleResourceIds.ColorwayDefaultTheme
    override val colorwayColorRes = R.color.colorwayDefault
    override val colorwayAltColorRes = R.color.colorwayAltDefault
}
