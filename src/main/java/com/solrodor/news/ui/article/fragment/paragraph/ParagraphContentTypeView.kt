/*
 * A paragraph text view that sets its padding, text appearance, line spacing and colours once at
 * construction, then on each applyText call takes its text size in sp from ArticleTextSizes and
 * shows the string after HtmlFormatter.format has processed it, together with the linesPerScreen
 * value and a small gap dimension.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import app.theme.getThemeAttrColor
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import app.textformat.HtmlFormatter
import com.google.android.material.textview.MaterialTextView
import com.solrodor.news.ArticleTextSizes
import com.jaltevio.leedslive.R

class ParagraphContentTypeView(context: Context, attrs: AttributeSet? = null) : MaterialTextView(context, attrs) {

    init {
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)

        setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Body1_Paragraph)
        // The first argument adds pixels between lines, and a multiplier of 1 keeps the font's own
        // spacing.
        setLineSpacing(resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph).toFloat(), 1f)
        setTextColor(context.getThemeAttrColor(android.R.attr.textColorSecondary))
        setLinkTextColor(context.getThemeAttrColor(R.attr.colorway))
    }

    fun applyText(text: String?, textSizeProvider: ArticleTextSizes) {
        // A null text changes nothing, so the previous text and size stay.
        text?.let {
            val linksPerScreen = textSizeProvider.linesPerScreen
            val linkMargin = resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)

            // Sp units let the system font scale apply on top of the article scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeProvider.textScale)
            setText(HtmlFormatter.format(it, linksPerScreen, linkMargin))
        }
    }

}
