/*
 * Span that sets one typeface on the paint for both drawing and measuring, so measured widths
 * match the drawn glyphs.
 */
package text

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        // A null typeface here puts the paint back on the default typeface.
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
