/*
 * Renders one paragraph of HTML-formatted article text in body typography. Bullet size and margin
 * are read once from resources at construction and passed to HtmlTextFormatter for every paragraph
 * set afterwards. The link color starts at a default and can be replaced later through linkColor.
 */
package com.jaltevio.article.fragment.paragraph

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import gl.ArticleDimens
import nt.HtmlTextFormatter
import ot.Colors
import ot.Dimens
import ot.Styles
import vs.dimensionValue

class ParagraphContentTypeView(
    context: Context,
    attrs: AttributeSet?,
) : MaterialTextView(
    context,
    attrs
) {

    var linkColor: Int = Colors.ContentLayer_HighlightedForeground
        set(colorId) {
            // Non-positive ids are ignored, which leaves both the stored id and the current link
            // color unchanged.
            if (colorId <= 0) return
            field = colorId
            setLinkTextColor(color(colorId))
        }

    private val bulletSize: Int = resources.dimensionValue(ArticleDimens.article_detail_paragraph_bullet_size).toInt()
    private val margin: Int = resources.getDimensionPixelSize(Dimens.viewMargin)

    init {
        // The TextView setTextAppearance overload that takes only a style id exists from API 23.
        // Older devices go through TextViewCompat instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextAppearance(Styles.Text_TypographyBodyRegular)
        } else {
            TextViewCompat.setTextAppearance(this, Styles.Text_TypographyBodyRegular)
        }
        // Color and size are set after the text appearance, so they override whatever that style
        // defines.
        setTextColor(color(Colors.ContentLayer_Foreground))
        setLinkTextColor(color(linkColor))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.dimensionValue(Dimens.bodyRegularSize))
    }

    private fun color(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    fun setParagraphText(text: String?) {
        // A null text leaves the text already shown in place instead of clearing it.
        text ?: return

        this.text = HtmlTextFormatter.format(text, bulletSize, margin)
    }
}
