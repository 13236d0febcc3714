/*
 * Default lead media header that inflates the base class's layout and runs initViews with no extra
 * styling. Its applyColorway2 colours the affiliate bar with the secondary text colour and the
 * notice links with the primary-variant colour.
 */
package com.solrodor.news.ui.article.fragment.lead_media

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.widget.TextViewCompat
import colors.ColorResolver
import app.textformat.ArticleLinkMovementMethod
import com.jaltevio.leedslive.R
import theme.colorway.ColorwayPainter

class StandardLeadMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AbstractLeadMediaView(context, attrs, defStyle) {

    init {
        // Uses the layout property inherited from AbstractLeadMediaView, whereas the opinion
        // variant overrides it.
        LayoutInflater.from(context).inflate(layout, this, true)
        initViews()
    }

    override fun getTextColor(colorwayWidgetPainter: ColorwayPainter) = R.attr.standardTagButtonStyle

    override fun isAllCaps() = true

    override fun applyColorway2(colorwayWidgetPainter: ColorwayPainter) {
        vArticleLeadAffiliate.setBackgroundColor(ColorResolver.getColor(context, R.color.textColorSecondary))
        TextViewCompat.setTextAppearance(lblArticleLeadAffiliate, R.style.Text_Caption)
        val spannable = getAffiliateWarningSpannable()

        lblArticleLeadAffiliate.movementMethod = ArticleLinkMovementMethod
        // Setting the link colour after setTextAppearance keeps the appearance from replacing it.
        lblArticleLeadAffiliate.setLinkTextColor(ColorResolver.getColor(context, R.color.colorPrimaryVariant))
        lblArticleLeadAffiliate.text = spannable
    }
}
