/*
 * Contract supplying a default typeface and a regular typeface to callers.
 */
package app.article.detail

import android.graphics.Typeface

interface TypefaceProvider {
    fun getDefaultTypeface(): Typeface
    fun getRegularTypeface(): Typeface
}
