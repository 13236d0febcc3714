/*
 * Supplies platform sans-serif typefaces. Default and regular are both normal weight, and the
 * extra medium typeface is sans-serif-medium in bold style.
 */
package app.article.detail

import android.content.Context
import android.graphics.Typeface

class SansSerifTypefaceProvider(context: Context?) : TypefaceProvider {

    override fun getDefaultTypeface(): Typeface {
        return Typeface.create("sans-serif", Typeface.NORMAL)
    }

    override fun getRegularTypeface(): Typeface {
        return Typeface.create("sans-serif", Typeface.NORMAL)
    }

    fun getMediumTypeface(): Typeface {
        return Typeface.create("sans-serif-medium", Typeface.BOLD)
    }
}
