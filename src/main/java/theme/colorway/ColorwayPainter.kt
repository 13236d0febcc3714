/*
 * Turns colorway resource ids into drawables and colours through lookup functions supplied by the
 * caller, so it holds no resources itself. The theme is always DefaultColorwayTheme, whatever
 * articleStyle is.
 */
package theme.colorway

import android.content.Context
import android.graphics.drawable.Drawable

class ColorwayPainter(articleStyle: String?) {
    private val theme: ColorwayTheme = DefaultColorwayTheme(articleStyle)

    fun resolveDrawable(
        context: Context,
        drawableId: Int,
        getThemedDrawable: (Context, Int, Int) -> Drawable
    ): Drawable {
        return getThemedDrawable.invoke(context, drawableId, theme.themeRes)
    }

    fun resolvePrimaryColor(getColorResCompat: (Int) -> Int): Int {
        return getColorResCompat.invoke(theme.colorwayColorRes)
    }

    fun resolveSecondaryColor(getColorResCompat: (Int) -> Int): Int {
        return getColorResCompat.invoke(theme.colorwayAltColorRes)
    }
}
