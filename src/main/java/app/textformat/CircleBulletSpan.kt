/*
 * Draws a filled round bullet in the leading margin and indents every covered line by 2*radius+gap
 * pixels. With the defaults, radius 4 and gap 2, that is 10 px. The bullet is drawn only where the
 * span begins.
 */
package app.textformat

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class CircleBulletSpan(
    private val radius: Int = 4,
    private val gap: Int = 2,
    extra: Int = 0
) : LeadingMarginSpan {
    /**
     * Built lazily and centred on the origin, so the same path is reused for each bullet by
     * translating the canvas.
     */
    private var circlePath: Path? = null

    override fun getLeadingMargin(first: Boolean): Int {
        return 2 * radius + gap
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Only the line whose start equals the span's start gets a bullet; wrapped lines keep the
        // indent but show no dot.
        if ((text as Spanned).getSpanStart(this) == start) {
            // The paint is shared with the text, so its style is saved here and restored after
            // drawing.
            val style = paint.style
            paint.style = Paint.Style.FILL
            // With a layout, the centre sits 2*radius above the line's baseline: a baseline of 40
            // and radius 4 give y=32. Without a layout, the centre is the line's vertical middle.
            val newBaseLine: Float = if (layout != null) {
                val lineIndex = layout.getLineForOffset(start)
                val baseLineFromLayout = layout.getLineBaseline(lineIndex)
                baseLineFromLayout.toFloat() - (2 * radius)
            } else {
                (top + bottom) / 2.0f
            }
            // Moves the centre one radius in the text direction: x=0, dir=1, radius 4 gives 4, so
            // the circle's edge starts at the margin.
            val xPosition = (x + dir * radius).toFloat()
            // Hardware-accelerated canvases draw the cached path after a translate; other canvases
            // use drawCircle directly.
            if (canvas.isHardwareAccelerated) {
                if (circlePath == null) {
                    circlePath = Path()
                    circlePath!!.addCircle(0.0f, 0.0f, radius.toFloat(), Path.Direction.CW)
                }
                canvas.save()
                canvas.translate(xPosition, newBaseLine)
                canvas.drawPath(circlePath!!, paint)
                canvas.restore()
            } else {
                canvas.drawCircle(xPosition, newBaseLine, radius.toFloat(), paint)
            }
            paint.style = style
        }
    }
}
