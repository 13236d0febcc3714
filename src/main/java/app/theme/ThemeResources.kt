package app.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

/**
 * The colour that [attr] resolves to in this context's theme; an attribute pointing at a colour
 * resource (or colour state list) gives that resource's default colour.
 */
@ColorInt
fun Context.getThemeAttrColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // The boolean result is ignored: an attribute that does not resolve falls through to
    // value.data.
    theme.resolveAttribute(attr, value, true)
    // A non-zero resourceId means a colour resource. Otherwise data holds the colour itself.
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

/**
 * Loads [drawableRes] against the theme [styleRes], so theme attributes used inside the drawable
 * (tints, colours) take that theme's values.
 */
fun Context.getThemedDrawable(@DrawableRes drawableRes: Int, @StyleRes styleRes: Int): Drawable? =
    AppCompatResources.getDrawable(ContextThemeWrapper(this, styleRes), drawableRes)
