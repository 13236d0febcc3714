/*
 * Extension helpers on Context that find the hosting Activity, measure the window bounds on old
 * and new API levels, and report whether night mode is on.
 */
package app.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

fun Context.findActivity(): Activity? {
    var context = this
    // Unwraps ContextWrapper layers until an Activity appears; a context that is not a wrapper
    // ends the loop with null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

@Suppress("DEPRECATION")
fun Context.getWindowBounds(): Rect {
    // API 30 and newer read the current window metrics; older releases use the default display's
    // size, with the origin at 0,0.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds
    } else {
        val metrics = DisplayMetrics()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .getMetrics(metrics)
        Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }
}

fun Context.isNightMode(): Boolean {
    val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
}
