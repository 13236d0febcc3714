/*
 * Renders a Drawable into a Bitmap of the requested size and config, reusing or scaling a
 * BitmapDrawable's own bitmap when its config fits.
 */
package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(
  width: Int = intrinsicWidth,
  height: Int = intrinsicHeight,
  config: Bitmap.Config? = null
): Bitmap {
  // A null config accepts the bitmap's own config. The unscaled path returns the drawable's bitmap
  // itself, so it is shared with the drawable.
  if (this is BitmapDrawable && (config == null || bitmap.config == config)) {
    if (width == intrinsicWidth && height == intrinsicHeight) {
      // Fast-path to return original.
      return bitmap
    }

    // Fast-path to return a resized copy.
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
  }

  val oldLeft = bounds.left
  val oldTop = bounds.top
  val oldRight = bounds.right
  val oldBottom = bounds.bottom

  // Drawables without an intrinsic size report -1, so the default arguments make createBitmap
  // throw; the temporary bounds make draw fill exactly width by height.
  val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
  setBounds(0, 0, width, height)
  draw(Canvas(bitmap))

  // Bounds were changed for drawing, restore them.
  setBounds(oldLeft, oldTop, oldRight, oldBottom)

  return bitmap
}
