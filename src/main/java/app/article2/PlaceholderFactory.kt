/*
 * Produces flat, solid-colour GradientDrawable placeholders for images that have not loaded yet.
 * The unsized variant uses the surface-variant colour, the large-logo dimension resources and
 * square corners. The sized variant asks the ViewWidthResolver for the width recorded under a
 * viewId; bindView feeds that width by having the resolver observe the view's layout. When a view
 * width and image size are both known, the placeholder spans the view's width at the image's
 * aspect ratio. Otherwise the PlaceholderSizeEstimator decides the size.
 */
package app.article2

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ui.corners.CornersType
import com.jaltevio.leedslive.R

interface PlaceholderFactory {
    fun createPlaceholder(resources: Resources, theme: Resources.Theme): Drawable
    fun createSizedPlaceholder(
        context: Context,
        viewId: String,
        width: Int,
        height: Int,
        placeholderSizeEstimator: PlaceholderSizeEstimator,
        @ColorRes colorRes: Int,
        cornersType: CornersType,
        cornersCornerRadius: Float): Drawable
    fun bindView(viewId: String, view: View)

    class DefaultPlaceholderFactory(private val viewWidthProvider: ViewWidthResolver) : PlaceholderFactory{

        override fun createPlaceholder(resources: Resources, theme: Resources.Theme): Drawable {
            return createDrawable(ResourcesCompat.getColor(resources, R.color.colorSurfaceVariant, theme),
                resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_width),
                resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height),
                CornersType.NoCorners,
                0f)
        }

        override fun createSizedPlaceholder(context: Context, viewId: String, width: Int, height: Int, placeholderSizeEstimator: PlaceholderSizeEstimator, @ColorRes colorRes: Int, cornersType: CornersType, cornersCornerRadius: Float): Drawable {
            // The colour is resolved through the given context, so it follows that context's
            // theme.
            val backgroundColor = ContextCompat.getColor(context, colorRes)
            val resources = context.resources
            val viewWidth = viewWidthProvider.widthFor(resources, viewId)
            val size = calculateDrawableSize(context, viewWidth, width, height, placeholderSizeEstimator)
            return createDrawable(backgroundColor, size[0], size[1], cornersType, cornersCornerRadius)
        }

        override fun bindView(viewId: String, view: View) {
            viewWidthProvider.observeLayout(viewId, view)
        }

        private fun createDrawable(color: Int, width: Int, height: Int, cornersType: CornersType, cornersCornerRadius: Float): Drawable {
            val drawable = GradientDrawable()
            drawable.setColor(color)
            // setSize fixes the drawable's intrinsic width and height, and those give the
            // placeholder its size when it is shown.
            drawable.setSize(width, height)
            drawable.cornerRadii = CornersType.cornerRadii(cornersType, cornersCornerRadius)
            return drawable
        }

        // Scales to the known view width keeping the aspect ratio, otherwise falls back to the estimator
        private fun calculateDrawableSize(context: Context, viewWidth: Int, width: Int, height: Int, placeholderSizeEstimator: PlaceholderSizeEstimator): IntArray {
            return if (width > 0 && height > 0 && viewWidth > 0) {
                // This uses integer arithmetic. For example, a view width of 1080 and a 1600x900
                // image give 1080 * 900 / 1600 = 607, since 607.5 is truncated.
                intArrayOf(viewWidth, viewWidth * height / width)
            } else {
                // This branch is reached when either image dimension is zero or negative, or when
                // no positive width is known for the view.
                placeholderSizeEstimator.estimateSize(context, width, height)
            }
        }
    }
}
