package app.article.cover

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.corners.CornersType

/**
 * View side of the article cover: the share icon, the caption, the secondary icon, the placeholder
 * and the overlay views swapped over the cover image.
 */
interface CoverContentView {

  fun showShareIcon()

  fun hideShareIcon()

  val shareIconView: View

  fun loadPlaceholderImage(width: Int, height: Int, cornersType: CornersType)

  fun showCaption(caption: String?, credit: String?)

  fun hideCaption()

  /**
   * imgDesc is not applied by the implementation shown; desc becomes the content description.
   */
  fun showIconWithDescription(@DrawableRes iconRes: Int, @StringRes imgDesc : Int, @StringRes desc: Int)

  fun hideSecondaryImage()

  fun replaceCoverView(view: View)

  fun loadImage(url: String?, width: Int, height: Int, cornersType: CornersType)

  fun hideContentNotAvailable()

  fun removeCoverOverlay()

  fun showLogoPlaceholder(cornersType: CornersType)

  fun showPlaceholder()

  /**
   * Shows the cover's own source: the not-available label goes and the description becomes the
   * caption and the cover's content description. The image itself is loaded by loadImage.
   */
  fun showSource(imageUrl: String?, description: String?)

  /**
   * Marks the cover's content as loaded on demand.
   */
  fun enableLazyLoad()

  /**
   * Marks the cover's content as loaded at once.
   */
  fun disableLazyLoad()
}
