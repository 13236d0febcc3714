package extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/** Resolves a colour theme attribute of this context's theme, e.g. colorOnError. */
@ColorInt
fun Context.colorFromAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // Passing true follows references to the final value. An attribute that cannot be resolved
    // leaves data at 0.
    theme.resolveAttribute(attr, value, true)
    return value.data
}
