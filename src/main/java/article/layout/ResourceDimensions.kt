/*
 * Supplies the layout measurements that ContentSplitter reads, taking each dimension resource from
 * the given context on every call with no caching. getDimensionPixelSize converts each dimension
 * to whole pixels.
 */
package article.layout

import android.content.Context
import android.util.TypedValue
import app.context.getWindowBounds
import com.jaltevio.leedslive.R

class ResourceDimensions(private val context: Context) : TrackingContracts {

    override fun getSubtitleTextSize() = context.resources.getDimensionPixelSize(R.dimen.textSizeSubtitle2)

    override fun getViewMargin() = context.resources.getDimensionPixelSize(R.dimen.viewMargin)

    override fun getLineSpacingExtraParagraph() = context.resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph)

    override fun getParagraphVerticalMargin() = context.resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)

    override fun getViewMarginLarge() = context.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)

    override fun getLineSpacingExtraSubtitle() = context.resources.getDimensionPixelSize(R.dimen.lineSpacingExtraSubtitle2)

    /**
     * Letter spacing is read as a raw float rather than a pixel size, with references resolved, so
     * the resource must hold a float value.
     */
    override fun getLetterSpacing(): Float = TypedValue().let { tv ->
        context.resources.getValue(R.dimen.letterSpacingBody1, tv, true)
        tv.float
    }

    override fun getContentMarginLeft() = context.resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_left)

    /**
     * Right edge of the bounds returned by getWindowBounds; ContentSplitter subtracts margins from
     * it to get the column layout width.
     */
    override fun getWindowRight() = context.getWindowBounds().right
}
