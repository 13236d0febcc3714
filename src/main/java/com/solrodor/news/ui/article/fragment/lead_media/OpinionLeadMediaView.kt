/*
 * Lead media header for opinion articles, built on AbstractLeadMediaView. Construction inflates
 * the shared lead-media layout, runs the base initViews and then restyles the result: the flag
 * badge, the text appearances, a visible opinion background and an image widened to the parent's
 * edges. applyColorway2 colours the affiliate bar and notice, using the opinion colour for links.
 */
package com.solrodor.news.ui.article.fragment.lead_media

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import app.theme.getThemeAttrColor
import colors.ColorResolver
import app.textformat.ArticleLinkMovementMethod
import com.jaltevio.leedslive.R
import theme.colorway.ColorwayPainter

class OpinionLeadMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AbstractLeadMediaView(context, attrs, defStyle) {

    @LayoutRes
    override val layout = R.layout.article_detail_lead_media

    init {
        // Inflation attaches the children to this view, and it must happen before the findViewById
        // and ConstraintSet work in applyOpinionStyle.
        LayoutInflater.from(context).inflate(layout, this, true)

        initViews()
        applyOpinionStyle()
    }

    private fun applyOpinionStyle() {
        // Background
        flagTextView.setBackgroundResource(R.drawable.shape_opinion)
        flagTextView.setTextColor(Color.BLACK)

        // Headline
        TextViewCompat.setTextAppearance(headingTextView, R.style.Text_H5_OnPrimarySurface)

        // Show the opinion background and stretch the image to the parent's edges
        findViewById<View>(R.id.article_lead_media_opinion_background).visibility = View.VISIBLE

        // Clones the inflated constraints, rebinds the image's start and end to the parent (id 0),
        // then applies them back, so every other constraint keeps its inflated value.
        val constraintSet = ConstraintSet().apply {
            clone(this@OpinionLeadMediaView)
            connect(R.id.article_lead_media_image_view, ConstraintSet.START, 0, ConstraintSet.START, 0)
            connect(R.id.article_lead_media_image_view, ConstraintSet.END, 0, ConstraintSet.END, 0)
        }.apply {
            applyTo(this@OpinionLeadMediaView)
        }
        TextViewCompat.setTextAppearance(leadTextTextView, R.style.Text_Subtitle1_OnPrimarySurface)
    }

    override fun getTextColor(colorwayWidgetPainter: ColorwayPainter) = R.attr.opinionTagButtonStyle

    override fun isAllCaps() = true

    override fun applyColorway2(colorwayWidgetPainter: ColorwayPainter) {
        vArticleLeadAffiliate.setBackgroundColor(context.getThemeAttrColor(R.attr.colorOnPrimarySurface))

        TextViewCompat.setTextAppearance(lblArticleLeadAffiliate, R.style.Text_Caption_OnPrimarySurface)
        val spannable = getAffiliateWarningSpannable()

        lblArticleLeadAffiliate.movementMethod = ArticleLinkMovementMethod
        // The link colour is set after the text appearance, which could otherwise supply its own
        // link colour.
        lblArticleLeadAffiliate.setLinkTextColor(ColorResolver.getColor(context, R.color.colorOpinion))
        lblArticleLeadAffiliate.text = spannable
    }
}
