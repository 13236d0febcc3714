/*
 * Holds the shared rendering pieces behind a cover view. These are a PlaceholderFactory supplied
 * later, corner-rounding transformations built once from imageCornerRadius, one CenterCrop
 * instance, and the logic that binds the credit line. Until setImageLoader supplies a factory,
 * both placeholder methods return null. The tag identifies the owner to the factory in both
 * bindView and createSizedPlaceholder.
 */
package app.article.cover

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.article2.PlaceholderFactory
import app.article2.PlaceholderSizeEstimator
import app.ui.corners.CornersType
import com.jaltevio.leedslive.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CoverRenderer(context: Context, private val tag: String) {

  private val loaderOptions = PlaceholderSizeEstimator.WindowSizeEstimator()

  private var imageLoader: PlaceholderFactory? = null
  private val context: Context = context
  /**
   * Radius in pixels, shared by the rounding transformations and sized placeholders so that both
   * get the same corners.
   */
  private val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.imageCornerRadius)
  private val topCornerStyle: RoundedCornersTransformation =
    RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)

  private val defaultCornerStyle: RoundedCornersTransformation =
    RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)

  private val zeroCornerStyle: RoundedCornersTransformation =
    RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)

  /**
   * Applies the same padding to all four sides; a null view is ignored.
   */
  private fun EX_setPaddingAll(v: TextView?, dimensionPixelSize: Int) {
    v?.setPadding(
        dimensionPixelSize,
        dimensionPixelSize,
        dimensionPixelSize,
        dimensionPixelSize)
  }

  private val centerCropTransformation: CenterCrop = CenterCrop()
  fun getTransformation(): CenterCrop = this.centerCropTransformation

  /**
   * For example, TopCorners rounds only the top two corners, AllCorners rounds all four, and any
   * other type gets a radius of 0, so nothing is rounded.
   */
  fun getCornerStyle(cornersType: CornersType): RoundedCornersTransformation {
    return when (cornersType) {
      is CornersType.TopCorners -> topCornerStyle
      is CornersType.AllCorners -> defaultCornerStyle
      else -> zeroCornerStyle
    }
  }

  fun createDefaultPlaceholder(): Drawable? =
    imageLoader?.createPlaceholder(context.resources, context.theme)

  fun createPlaceholderDrawable(width: Int,
                                height: Int,
                                cornersType: CornersType)
    : Drawable? {

    // Asks the factory for a placeholder of the given size, sized with the window-size estimator
    // and filled with the surface colour.
    return imageLoader?.createSizedPlaceholder(
        context,
        tag,
        width,
        height,
        loaderOptions,
        R.color.colorSurfaceVariant,
        cornersType,
        cornerRadius.toFloat())
  }

  /**
   * When credit is given, creditView must be non-null; when it is null, the credit view is hidden
   * and the caption gets viewMargin padding on every side.
   */
  fun bindCredit(captionView: TextView?, creditView: TextView?, credit: String?) {
    if (credit != null) {
      creditView!!.text = context.resources.getString(R.string.article_detail_credit, credit)
    }
    else {
      creditView?.visibility = View.GONE
      val viewMargin = context.resources.getDimensionPixelSize(R.dimen.viewMargin)
      EX_setPaddingAll(captionView, viewMargin)
    }
  }

  fun setImageLoader(imageLoader: PlaceholderFactory?, container: View)
  {
    this.imageLoader = imageLoader
    // A null loader also clears the stored one, so placeholders turn null again.
    imageLoader?.bindView(tag, container)
  }
}
