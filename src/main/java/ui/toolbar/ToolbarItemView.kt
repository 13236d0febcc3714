/*
 * Bottom toolbar item whose icon and label are set by callers. applyArticleStyle also replaces the
 * background with the item background drawable, resolved against the colorway theme's style, which
 * ColorwayPainter passes back through getThemedDrawable.
 */
package ui.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.viewbinding.BottomToolbarItemBinding
import com.jaltevio.leedslive.R
import extensions.themedDrawable
import theme.colorway.ColorwayPainter

class ToolbarItemView(context: Context, args: AttributeSet?) : FrameLayout(context, args) {
    private val binding = BottomToolbarItemBinding.inflate(LayoutInflater.from(context), this)

    fun applyArticleStyle(drawable: Drawable, articleStyle: String) {
        binding.icon.setImageDrawable(drawable)
        setBackground(
            ColorwayPainter(articleStyle).resolveDrawable(
                context,
                R.drawable.bottom_toolbar_item_background,
                ::getThemedDrawable
            )
        )
    }

    fun setLabel(label: CharSequence) {
        binding.label.text = label
    }

    /**
     * Wraps the themedDrawable extension so it can be passed as a function reference with the
     * (Context, Int, Int) shape that ColorwayPainter expects.
     */
    private fun getThemedDrawable(context: Context, drawableId: Int, styleId: Int): Drawable {
        return themedDrawable(context, drawableId, styleId)
    }
}
