package colors

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Turns a colour resource into its colour value for the given context's theme.
 */
object ColorResolver {

    /**
     * JvmStatic lets Java call ColorResolver.getColor without INSTANCE.
     */
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
