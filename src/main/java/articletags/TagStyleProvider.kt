/*
 * Gives every tag button one fixed style attribute for any painter, plus all-caps text.
 */
package articletags

import com.jaltevio.leedslive.R
import theme.colorway.ColorwayPainter

class TagStyleProvider {
    fun getTagButtonStyle(colorwayWidgetPainter: ColorwayPainter): Int {
        return   R.attr.standardTagButtonStyle
    }

    fun isAllCaps() =  true
}
