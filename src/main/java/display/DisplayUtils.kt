package display

import android.content.Context
import android.graphics.Rect

object DisplayUtils {

    /**
     * The display's bounds in pixels, from (0, 0) to (width, height) in the current orientation.
     */
    @JvmStatic
    fun getWindowBounds(context: Context): Rect {
        // The metrics are read on each call, so width and height follow rotation.
        val metrics = context.resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }
}
