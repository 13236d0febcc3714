/*
 * A ConstraintLayout that renders an article's cover: the main image, an optional caption with
 * credit, a share icon, a secondary icon and a not-available label. All of these come from one
 * inflated binding. It implements CoverContentView by delegating placeholder drawables, corner
 * rounding, center-crop and credit text to a single CoverRenderer. That renderer yields null
 * placeholders until setImageLoader hands it a PlaceholderFactory. loadImage picks its layout from
 * the aspect ratio, caption visibility drives this view's own bottom margin, and replaceCoverView
 * and removeCoverOverlay manage an extra child laid over coverView.
 */
package app.article.cover

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.article2.PlaceholderFactory
import app.common.ViewUtils
import com.bumptech.glide.Glide
import app.ui.corners.CornersType
import app.viewbinding.CoverContentLayoutBinding
import com.jaltevio.leedslive.R
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ArticleContentCoverView constructor(context: Context, attrs: AttributeSet? = null) :
  ConstraintLayout(context, attrs),
  CoverContentView {

  /**
   * Passed to CoverRenderer, which uses it as the key for both bindView and createSizedPlaceholder
   * on the factory.
   */
  private val TAG = ArticleContentCoverView::class.java.simpleName
  private val coverHelper: CoverRenderer = CoverRenderer(context, TAG)
  /**
   * The two-argument inflate puts the layout's views straight into this ConstraintLayout, so
   * coverView and its siblings are direct children; the child-index logic in replaceCoverView and
   * removeCoverOverlay relies on that.
   */
  private val binding = CoverContentLayoutBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Radius handed to CornersType.cornerRadii for the logo placeholder background only; image
   * rounding uses the renderer's imageCornerRadius instead.
   */
  private val cornerRadius: Int = 0
  /**
   * Built once and cached, so the cornersType of the first showLogoPlaceholder call fixes its
   * corner radii for every later call.
   */
  private var placeholderBackground: Drawable? = null
  /**
   * Only stored and read back through isLazyLoadEnabled; nothing in this class loads differently
   * because of it.
   */
  private var lazyLoad = false

  init {
    // Fill the parent's width, with margins at the sides and the top
    val layoutParams = ConstraintLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
      leftMargin =
        resources.getDimensionPixelSize(R.dimen.article_cover_element_margin)
      rightMargin =
        resources.getDimensionPixelSize(R.dimen.article_cover_element_margin)
      topMargin = resources.getDimensionPixelSize(R.dimen.media_caption_margin)
    }
    setLayoutParams(layoutParams)
  }

  /**
   * Called when the caption is hidden: this view then carries the caption margin at its bottom
   * itself, and showCaption sets it back to 0.
   */
  private fun applyCaptionBottomMargin()
  {
    setLayoutBottomMargin(resources.getDimensionPixelSize(R.dimen.media_caption_margin))
  }

  private fun createPlaceholderBackground(cornersType: CornersType): Drawable {
    if (placeholderBackground == null)
    {
      placeholderBackground = GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
        cornerRadii = CornersType.cornerRadii(cornersType, cornerRadius.toFloat())
      }
    }

    return placeholderBackground!!
  }

  private fun clearBottomMargin()
  {
    setLayoutBottomMargin(0)
  }

  /**
   * Changes the margin only when the current params are this layout's LayoutParams type, as set in
   * init; any other type is left alone. Reassigning layoutParams makes the view request a new
   * layout, so the margin takes effect.
   */
  private fun setLayoutBottomMargin(dimensionPixelSize: Int)
  {
    val param = layoutParams
    if (param is LayoutParams)
    {
      param.bottomMargin = dimensionPixelSize
      layoutParams = param
    }
  }

  override fun hideSecondaryImage() {
    binding.coverIconView.visibility = View.GONE
  }

  /**
   * defaultPlaceholder builds a fresh drawable on each read and is null without a factory, in
   * which case the image is simply cleared.
   */
  override fun showPlaceholder() {
    binding.coverView.setImageDrawable(defaultPlaceholder)
    binding.notAvailableView.visibility = View.VISIBLE
  }

  /**
   * Glide refuses to start loads for a destroyed activity, hence the early return below.
   */
  override fun loadImage(url: String?, width: Int, height: Int, cornersType: CornersType) {
    val activity = ViewUtils.getActivity(this)
    if (activity == null || activity.isFinishing || activity.isDestroyed)
    {
      // return early because current activity is invalid
      return
    }

    val placeholderDrawable: Drawable? = createPlaceholderDrawable(width, height, cornersType)
    val cornerStyle = getCornerStyle(cornersType)
    // For example, 1200x800 takes the first branch; 800x1200 or a square 600x600 falls into the
    // else branch with the blurred background.
    if (width > height) {
      binding.coverView.visibility = View.VISIBLE
      binding.coverBlurredView.visibility = View.GONE
      binding.coverVerticalView.visibility = View.GONE

      with(binding.coverView) {
        setImageDrawable(placeholderDrawable)
        // Drops the background that showLogoPlaceholder may have set.
        background = null
        // The view takes the placeholder's own height until the image arrives; with no factory or
        // no placeholder the height becomes 0.
        layoutParams.height = placeholderDrawable?.intrinsicHeight ?: 0
        requestLayout()
        // Crop runs before rounding, so the corners are cut on the final cropped bitmap.
        val loadedImage = Glide.with(context)
          .load(url)
          .transform(centerCropTransformation, cornerStyle)
          .placeholder(placeholderDrawable)
        loadedImage.into(this)
      }

    } else {
      binding.coverView.visibility = View.GONE
      binding.coverBlurredView.visibility = View.VISIBLE
      binding.coverVerticalView.visibility = View.VISIBLE

      // A blurred (radius 50), cropped and rounded copy fills the background behind the upright
      // image.
      val loadedImage =
        Glide.with(context)
          .load(url)
          .transform(
          this.centerCropTransformation,
          BlurTransformation(50),
          cornerStyle
        )
          .placeholder(placeholderDrawable)
      loadedImage.into(binding.coverBlurredView)

      // The same url is loaded again with no crop, blur or rounding, to sit over the blurred copy.
      val loadedVerticalImage =
        Glide.with(context)
          .load(url)
          .placeholder(placeholderDrawable)
      loadedVerticalImage.into(binding.coverVerticalView)
    }
  }

  /**
   * isShown also needs this view and every ancestor to be visible and attached, so it can be false
   * while the label itself is VISIBLE.
   */
  fun isContentNotAvailableShown(): Boolean {
    return binding.notAvailableView.isShown
  }

  override fun hideShareIcon() {
    binding.coverShareIconView.visibility = View.GONE
  }

  override val shareIconView: View
    get() = binding.coverShareIconView

  override fun hideCaption() {
    with(binding) {
      imageContentCaption.root.visibility = View.GONE
    }

    applyCaptionBottomMargin()
  }

  /**
   * Runs the aspect-ratio layout of loadImage with no url, so Glide has only the sized placeholder
   * to show.
   */
  override fun loadPlaceholderImage(width: Int, height: Int, cornersType: CornersType) {
    loadImage(null, width, height, cornersType)
  }

  /**
   * A null credit makes bindCredit hide the credit line and pad the caption instead.
   */
  override fun showCaption(caption: String?, credit: String?) {
    with(binding) {
      imageContentCaption.root.visibility = View.VISIBLE
      imageContentCaption.captionView.text = caption
      bindCredit(
          imageContentCaption.captionView,
          imageContentCaption.creditView,
          credit)
    }

    clearBottomMargin()
  }

  override fun showShareIcon() {
    binding.coverShareIconView.visibility = View.VISIBLE
  }

  /**
   * Shows the app logo, fit inside a fixed large height, over the cached surface-colour
   * background; loadImage later removes that background.
   */
  override fun showLogoPlaceholder(cornersType: CornersType) {
    with(binding.coverView) {
      setImageResource(R.drawable.ic_app_logo)
      background = createPlaceholderBackground(cornersType)
      scaleType = ImageView.ScaleType.FIT_CENTER
      layoutParams?.height =
        resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height)
      requestLayout()
    }
  }

  override fun showIconWithDescription(@DrawableRes iconRes: Int, @StringRes imgDesc : Int, @StringRes desc: Int) {
    val iconView = binding.coverIconView
    iconView.visibility = View.VISIBLE
    iconView.setImageResource(iconRes)
    // The description text comes from desc.
    iconView.contentDescription = iconView.resources.getString(desc)
  }

  /**
   * A view can only have one parent, so it is detached from any previous one before it is added
   * here.
   */
  override fun replaceCoverView(newCoverImageView: View) {
    (newCoverImageView.parent as ViewGroup?)?.removeView(newCoverImageView)
    binding.coverView.also {
      it.visibility = View.VISIBLE
      Glide.with(context)
        .load(R.drawable.placeholder_solid_gray)
        .into(it)
    }
    // The last child is treated as an earlier overlay of the same class, since overlays are
    // appended at the end. It is read before the new view is added.
    val overlay = getChildAt(childCount - 1)
    if (overlay.javaClass == newCoverImageView.javaClass) {
      removeView(overlay)
    }
    // With all four sides constrained below, a 0x0 size lets the constraints stretch the view to
    // coverView's exact bounds.
    newCoverImageView.layoutParams = ViewGroup.LayoutParams(0, 0)
    addView(newCoverImageView)

    // Pin the new view to the edges of the cover image
    val constraintSet = ConstraintSet().apply {
      // Cloning captures the current constraints of every child, so applyTo keeps them and only
      // adds the four new connections.
      clone(this@ArticleContentCoverView)
      connect(
        newCoverImageView.id,
        ConstraintSet.START,
        binding.coverView.id,
        ConstraintSet.START
      )
      connect(
        newCoverImageView.id,
        ConstraintSet.TOP,
        binding.coverView.id,
        ConstraintSet.TOP
      )
      connect(
        newCoverImageView.id,
        ConstraintSet.END,
        binding.coverView.id,
        ConstraintSet.END
      )
      connect(
        newCoverImageView.id,
        ConstraintSet.BOTTOM,
        binding.coverView.id,
        ConstraintSet.BOTTOM
      )
    }
    constraintSet.applyTo(this@ArticleContentCoverView)
  }

  override fun hideContentNotAvailable() {
    binding.notAvailableView.visibility = View.GONE
  }

  /**
   * A null or empty description hides the caption and applies the bottom margin; otherwise it
   * becomes the caption with no credit line.
   */
  override fun showSource(imageUrl: String?, description: String?) {
    hideContentNotAvailable()
    binding.coverView.contentDescription = description
    if (description.isNullOrEmpty()) {
      hideCaption()
    } else {
      showCaption(description, null)
    }
  }

  override fun enableLazyLoad() {
    lazyLoad = true
  }

  override fun disableLazyLoad() {
    lazyLoad = false
  }

  fun isLazyLoadEnabled(): Boolean = lazyLoad

  /**
   * Removes the child directly after coverView unless it is the icon or the not-available label,
   * then shows coverView again.
   */
  override fun removeCoverOverlay() {
    val coverOverlay = getChildAt(indexOfChild(binding.coverView) + 1)
    if (coverOverlay.id != R.id.ivCoverIcon && coverOverlay.id != R.id.lblContentNotAvailable) {
      removeView(coverOverlay)
    }
    binding.coverView.visibility = View.VISIBLE
  }

  /**
   * TopCorners and AllCorners map to shared rounded transformations; any other type gets zero
   * radius.
   */
  fun getCornerStyle(cornersType: CornersType) : RoundedCornersTransformation = coverHelper.getCornerStyle(cornersType)

  fun createPlaceholderDrawable(width: Int,
                                height: Int,
                                cornersType: CornersType) : Drawable?
    = coverHelper.createPlaceholderDrawable(width, height, cornersType)

  fun bindCredit(captionView: TextView?,
                 creditView: TextView?,
                 credit: String?)
    = coverHelper.bindCredit(captionView, creditView, credit)

  fun setImageLoader(imageLoader: PlaceholderFactory?, container: View)
    = this.coverHelper.setImageLoader(imageLoader, container)

  /**
   * Returns the same CenterCrop instance on every read.
   */
  val centerCropTransformation: BitmapTransformation
    get() = coverHelper.getTransformation()

  val defaultPlaceholder: Drawable?
    get() = this.coverHelper.createDefaultPlaceholder()
}
