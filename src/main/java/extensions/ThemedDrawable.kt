package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Loads a drawable under the given style, so theme attributes inside the drawable (tints, colours)
 * take that style's values.
 */
fun themedDrawable(context: Context, @DrawableRes drawableId: Int, @StyleRes styleId: Int): Drawable {
    // ContextThemeWrapper lays styleId over the context's theme. The !! throws
    // NullPointerException when the id gives no drawable.
    return AppCompatResources.getDrawable(ContextThemeWrapper(context, styleId), drawableId)!!
}
