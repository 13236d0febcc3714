/*
 * Both methods build new objects on every call. ArticleFactboxHolder combines their results into
 * the MaterialShapeDrawable used as its card background. The fill colour depends on the theme's
 * primary colour and the night-mode state, and the corner radii come from the caller.
 */
package article.holder

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import app.context.isNightMode

// builds the fill colour and corner shape of the factbox background
internal class ArticleStyler {

  // primary colour's hue and saturation with a dark or light lightness
  fun fillColorFor(articleUi: ArticleUi, context: Context): Int {
    val primary = ContextCompat.getColor(context, R.color.colorPrimary)
    val picker = FloatArray(3)
    ColorUtils.colorToHSL(primary, picker)
    // For example, a primary colour with HSL (210, 0.6, 0.4) becomes (210, 0.6, 0.11) in night
    // mode and (210, 0.6, 0.95) otherwise.
    if (context.isNightMode()) picker[2] = .11f else picker[2] = .95f
    return ColorUtils.HSLToColor(picker)
  }

  fun buildCornerModel(roundedRadius: Float, cutRadius: Float): ShapeAppearanceModel {
    // Three corners are rounded with roundedRadius, and only the top-right corner is cut, using
    // cutRadius.
    return ShapeAppearanceModel.Builder()
        .setTopLeftCorner(CornerFamily.ROUNDED, roundedRadius)
        .setBottomLeftCorner(CornerFamily.ROUNDED, roundedRadius)
        .setBottomRightCorner(CornerFamily.ROUNDED, roundedRadius)
        .setTopRightCorner(CornerFamily.CUT, cutRadius)
        .build()
  }
}
