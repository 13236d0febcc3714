package app.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View

/** View, window and screen helpers shared by the UI code. */
object ViewUtils {

  /** @return true on screens at least 600dp wide in their shortest direction. */
  @JvmStatic
  fun isTablet(resources: Resources): Boolean {
    // Uses the smallest width, so the answer is the same in both orientations.
    return resources.configuration.smallestScreenWidthDp >= 600
  }

  /** @return the theme's action bar height in pixels, or 0 if the theme defines none. */
  @JvmStatic
  fun getToolbarHeight(resources: Resources, theme: Resources.Theme): Int {
    val value = TypedValue()
    // resolveRefs true follows references down to the dimension. False means the theme does not
    // define the attribute.
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
      // Converts the packed dimension, such as 56dp, to pixels for this screen's density.
      TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
    } else {
      0
    }
  }

  /** @return the height of the app bar, which holds one toolbar. */
  @JvmStatic
  fun getAppBarHeight(resources: Resources, theme: Resources.Theme): Int {
    return getToolbarHeight(resources, theme)
  }

  /**
   * INVISIBLE and GONE both count as not visible. Parent views are not checked.
   */
  @JvmStatic
  fun isVisible(view: View): Boolean {
    return view.visibility == View.VISIBLE
  }

  /** @return the activity that [context] belongs to, unwrapping context wrappers, or null. */
  @JvmStatic
  fun findActivity(context: Context?): Activity? {
    var current = context
    // Stops at the first context that is not a wrapper, such as the application context, and
    // returns null. A null context gives null too.
    while (current is ContextWrapper) {
      // An Activity is itself a ContextWrapper, so it must be tested before unwrapping.
      if (current is Activity) {
        return current
      }
      current = current.baseContext
    }
    return null
  }

  /** @return the activity hosting [view], or null. */
  @JvmStatic
  fun findActivity(view: View?): Activity? {
    return findActivity(view?.context)
  }

  @JvmStatic
  fun getActivity(view: View?): Activity? {
    return findActivity(view)
  }

  /** @return the activity that hosts [view]; the screens implement their view contracts there. */
  @JvmStatic
  fun findParent(view: View): Activity? {
    return findActivity(view)
  }

  /** @return the activity behind [context]; it implements the screen's callback interfaces. */
  @JvmStatic
  fun getApi(context: Context): Any? {
    return findActivity(context)
  }

  /** @return a delegate that routes touches inside [bounds] to [view]. */
  @JvmStatic
  fun touchDelegate(view: View, bounds: Rect): TouchDelegate {
    return TouchDelegate(bounds, view)
  }

  /** @return a delegate for [view] whose hit area is grown by the sides of [padding]. */
  @JvmStatic
  fun touchDelegateFor(view: View, padding: Rect): TouchDelegate {
    val bounds = Rect()
    // getHitRect gives bounds in the parent's coordinates, so the delegate belongs on the parent
    // view.
    view.getHitRect(bounds)
    // Example: hit rect (10,10)-(50,50) with 8 on every side becomes (2,2)-(58,58).
    bounds.left -= padding.left
    bounds.top -= padding.top
    bounds.right += padding.right
    bounds.bottom += padding.bottom
    return TouchDelegate(bounds, view)
  }

  /** @return a copy of [bitmap] with every opaque pixel painted in [color]. */
  @JvmStatic
  fun tintBitmap(bitmap: Bitmap, color: Int): Bitmap {
    // ARGB_8888 keeps the alpha channel that the tint is cut to.
    val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val paint = Paint()
    // SRC_IN keeps each pixel's alpha and replaces its colour, so soft edges stay soft.
    paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    Canvas(result).drawBitmap(bitmap, 0f, 0f, paint)
    return result
  }
}
