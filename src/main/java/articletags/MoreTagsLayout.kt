/*
 * Android view that implements MoreTagsView by filling an inflated container with one styled
 * MaterialButton per tag. Each button's click goes to the MoreTagsController given through
 * setController, so that must be set before any tag is clicked. Hiding collapses the view by
 * swapping in zero-size RecyclerView layout params rather than changing visibility. Show puts back
 * the params saved at the first hide.
 */
package articletags

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.ArticleMoreTagsBinding
import com.google.android.material.button.MaterialButton
import com.jaltevio.leedslive.R
import com.jaltevio.model.Tag
import theme.colorway.ColorwayPainter
import ui.hide
import ui.show

class MoreTagsLayout(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    MoreTagsView {

    var binding: ArticleMoreTagsBinding
    private lateinit var moreTagsController: MoreTagsController
    private val tagStyleProvider = TagStyleProvider()
    private var shownLayoutParams: ViewGroup.LayoutParams? = null

    init {
        binding = ArticleMoreTagsBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    private fun createTagButton(tag: Tag, colorwayWidgetPainter: ColorwayPainter): MaterialButton {
        // The third argument is a theme attribute, so the button takes whatever style the current
        // theme assigns to it.
        val button = MaterialButton(context, null, getButtonStyle(colorwayWidgetPainter))
        // Every tag button gets this same id.
        button.id = R.id.btnArticleDetailTag
        button.text = tag.name
        button.isAllCaps = isAllCaps()

        button.setOnClickListener {
            moreTagsController.onTagClicked(tag)
        }
        TooltipCompat.setTooltipText(button, resources.getString(R.string.article_lead_media_tag_tooltip))
        return button
    }

    override fun hideDivider() {
        binding.divArticleMoreTop.hide()
    }

    override fun showDivider() {
        binding.divArticleMoreTop.show()
    }

    override fun setTags(tags: List<Tag>, theme: String?) {
        // One painter is built per call and shared by all buttons of that call.
        val colorwayWidgetPainter = ColorwayPainter(theme)

        // Clears the buttons from an earlier call so a reused view does not pile up tags.
        binding.tagsLayout.removeAllViews()

        tags.forEach { tag ->
            val button = createTagButton(tag, colorwayWidgetPainter)
            binding.tagsLayout.addView(button)
        }

    }

    override fun hide() {
        // Kept so show() can give the item back the size it had before.
        if (shownLayoutParams == null) {
            // Only the first hide records params. A later hide would otherwise save the 0x0 params
            // it set before.
            shownLayoutParams = this.layoutParams
        }
        val layoutParams = RecyclerView.LayoutParams(0, 0)
        layoutParams.setMargins(0, 0, 0, 0)
        this.layoutParams = layoutParams
    }

    fun setController(moreTagsController: MoreTagsController) {
        this.moreTagsController = moreTagsController
    }

    override fun show() {
        // If hide never ran, the saved params are null and the current ones stay. Visibility is
        // set either way.
        shownLayoutParams?.let { this.layoutParams = it }
        visibility = VISIBLE
    }

    fun getButtonStyle(colorwayWidgetPainter: ColorwayPainter): Int {
        return tagStyleProvider.getTagButtonStyle(colorwayWidgetPainter)
    }

    fun isAllCaps() =  tagStyleProvider.isAllCaps()
}
