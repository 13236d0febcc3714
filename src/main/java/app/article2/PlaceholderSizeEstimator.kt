/*
 * Estimates a placeholder's pixel size when the real view width is unknown. ResourceSizeEstimator
 * ignores the requested size and returns the large-logo dimension resources. WindowSizeEstimator
 * extends it. When both requested dimensions are positive, it spans the display width less the
 * article margins at the requested aspect ratio; otherwise it falls back to the resource size.
 */
package app.article2

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.jaltevio.leedslive.R

interface PlaceholderSizeEstimator {
    fun estimateSize(context: Context, width: Int, height: Int): IntArray

    open class ResourceSizeEstimator : PlaceholderSizeEstimator {
        override fun estimateSize(context: Context, width: Int, height: Int): IntArray {
            return intArrayOf(
                    context.resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_width),
                    context.resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height))
        }
    }

    class WindowSizeEstimator : ResourceSizeEstimator() {

        // Fits the article content width of the screen, keeping the aspect ratio
        override fun estimateSize(context: Context, width: Int, height: Int): IntArray {
            if (width > 0 && height > 0) {
                val displaymetrics = DisplayMetrics()
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(displaymetrics)

                // The cover margin is subtracted twice, once for each side, and the left and right
                // content margins are subtracted as well.
                val availableWidth = (displaymetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.article_cover_element_margin) -
                        context.resources.getDimensionPixelSize(R.dimen.article_cover_element_margin) -
                        context.resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_left) -
                        context.resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_right))
                // For example, widthPixels 1080 with cover margins of 16 and content margins of 24
                // gives 1080 - 32 - 48 = 1000. A 400x300 request then yields 1000x750.
                return intArrayOf(availableWidth, availableWidth * height / width)
            } else {
                return super.estimateSize(context, width, height)
            }
        }
    }
}
