/*
 * Builds a small filled circle in the colorLiveBreaking colour and an endlessly repeating alpha
 * animator that makes such a drawable pulse. The two calls are independent, but the animator is
 * built to take the drawable from createDrawable and change its alpha.
 */
package app.resources

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.animation.Interpolator
import androidx.core.content.ContextCompat

object LiveIndicator {

    /**
     * Created on first use and shared by every animator this object returns.
     */
    private val interpolator: Interpolator by lazy { androidx.interpolator.view.animation.FastOutSlowInInterpolator() }

    fun createDrawable(ctx: Context): Drawable {
        val res = ctx.resources
        val shapeDrawable = ShapeDrawable(OvalShape()).also { shape ->
            shape.paint.color = ContextCompat.getColor(ctx, R.color.colorLiveBreaking)
        }
        // Width and height both come from the same dimension, so the oval draws as a circle at its
        // intrinsic size.
        val size = res.getDimensionPixelSize(R.dimen.liveCircleSize)
        shapeDrawable.intrinsicWidth = size
        shapeDrawable.intrinsicHeight = size
        return shapeDrawable
    }

    // Endless alpha pulse that fades in and back out.
    fun createAnimator(drawable: Drawable?): ObjectAnimator {
        val alphaKey = "alpha"
        val alphaFrom = 0
        val alphaTo = 255
        // ObjectAnimator sets "alpha" through the drawable's setAlpha(int), so the holder is built
        // with ints from fully transparent to opaque.
        return ObjectAnimator.ofPropertyValuesHolder(
            drawable,
            PropertyValuesHolder.ofInt(alphaKey, alphaFrom, alphaTo)
        ).apply {
            target = drawable
            duration = 500
            // With REVERSE, runs alternate 0→255 and 255→0 at 500 ms each, so one fade in and out
            // lasts 1000 ms.
            repeatMode = ValueAnimator.REVERSE
            interpolator = LiveIndicator.interpolator
            repeatCount = ValueAnimator.INFINITE
        }
    }
}
