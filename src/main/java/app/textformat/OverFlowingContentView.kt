/*
 * Renders an overflowing content block: an image with caption and credit, a column of HTML
 * paragraphs, and a full-width paragraph label. render is the entry point. It clears old paragraph
 * views, adds one MaterialTextView per paragraph, binds the full-width label the same way, and
 * loads the image with Glide. Every text view goes through bindParagraph, so all share
 * ArticleLinkMovementMethod, HtmlFormatter output and the same styling. Corner styles,
 * placeholders and credit binding are all passed to one CoverRenderer named after this class.
 */
package app.textformat

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.article.cover.CoverRenderer
import app.article2.PlaceholderFactory
import app.ui.corners.CornersType
import com.google.android.material.textview.MaterialTextView
import com.solrodor.news.ArticleTextSizes
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.leedslive.R
import app.theme.getThemeAttrColor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class OverFlowingContentView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val contentHelper: CoverRenderer = CoverRenderer(context, OverFlowingContentView::class.java.simpleName)
    private var imageView: ImageView
    private var paragraphContainer: LinearLayout
    private var captionView: TextView
    private var creditView: TextView
    private var fullWidthLabel: MaterialTextView

    /**
     * The child views must be in overflowing_view for these lookups to work. The paragraph column
     * gets viewMarginLarge padding on both sides and no vertical padding.
     */
    init {
        inflate(context, R.layout.overflowing_view, this)
        imageView = findViewById(R.id.ivOverFlowing)
        paragraphContainer = findViewById(R.id.llOverFlowingParagraphs)
        captionView = findViewById(R.id.lblImageContentCaption)
        creditView = findViewById(R.id.lblImageContentCredit)
        fullWidthLabel = findViewById(R.id.lblOverFlowingFullWidth)
        val horizontals = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        paragraphContainer.setPaddingRelative(horizontals, 0, horizontals, 0)
    }

    /**
     * Makes a new text view on each call and appends it, so paragraphs appear in the order they
     * are added.
     */
    private fun addParagraph(
        text: String,
        textSizeProvider: ArticleTextSizes,
        bottomPadding: Int
    ) {
        val paragraphTextView = MaterialTextView(context)

        layoutParagraph(paragraphTextView, textSizeProvider, text, bottomPadding)
        paragraphContainer.addView(paragraphTextView)
    }

    private fun layoutParagraph(
        paragraphTextView: MaterialTextView,
        textSizeProvider: ArticleTextSizes,
        text: String,
        bottomPadding: Int
    ) {
        bindParagraph(paragraphTextView, textSizeProvider, text)
        paragraphTextView.setPaddingRelative(0, 0, 0, bottomPadding)
    }

    private fun bindParagraph(
        paragraphTextView: MaterialTextView,
        textSizeProvider: ArticleTextSizes,
        text: String
    ) {
        // The text appearance is applied first so the colour, spacing and size set after it take
        // precedence.
        TextViewCompat.setTextAppearance(paragraphTextView, R.style.TextAppearance_Body1_Paragraph)
        // Adds lineSpacingExtraParagraph as extra spacing and keeps the multiplier at 1.
        paragraphTextView.setLineSpacing(
            resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph).toFloat(),
            1f
        )
        paragraphTextView.setTextColor(
            context.getThemeAttrColor(
                android.R.attr.textColorSecondary
            )
        )
        paragraphTextView.setLinkTextColor(
            context.getThemeAttrColor(
                R.attr.colorway
            )
        )
        paragraphTextView.movementMethod = ArticleLinkMovementMethod
        // The provider's text scale is applied in sp units.
        paragraphTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeProvider.getTextScale())
        // linesPerScreen is passed as the bullet radius argument, and trinity_mirror_gap_small as
        // the gap.
        paragraphTextView.text = HtmlFormatter.format(
            text,
            textSizeProvider.linesPerScreen,
            resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
        )
    }

    fun render(overFlowingContent: OverFlowingContent, textSizeProvider: ArticleTextSizes) {
        // Clearing first means rendering again into the same view replaces the paragraphs instead
        // of adding to them.
        paragraphContainer.removeAllViews()

        val paragraphMargin = resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)
        val paragraphs = overFlowingContent.paragraphs
        paragraphs.forEachIndexed { paragraphIndex, paragraph ->
            val paragraphText = paragraph.text ?: ""
            // Every paragraph but the last gets bottom padding: three paragraphs give margin,
            // margin, 0.
            val bottomMargin: Int = if (paragraphIndex == paragraphs.size - 1) 0 else paragraphMargin
            addParagraph(paragraphText, textSizeProvider, bottomMargin)
        }

        // A missing text becomes an empty string, so the label is still styled and bound.
        val fullWidthText = overFlowingContent.overFlowParagraph.text ?: ""
        bindParagraph(fullWidthLabel, textSizeProvider, fullWidthText)

        // The image is fitted to the view and then rounded on its top corners only. The
        // placeholder is sized from the image height and width, each 0 when missing.
        val request = Glide.with(context).load(overFlowingContent.image.imageUrl)

        request.transform(
            FitCenter(),
            createCornersTransform(CornersType.TopCorners)
        ).placeholder(
            createBackground(
                overFlowingContent.image.imageHeight ?: 0, overFlowingContent.image.imageWidth ?: 0,
                CornersType.TopCorners
            )
        ).into(imageView)

        // The caption is set directly; showing the credit is left to the CoverRenderer.
        captionView.text = overFlowingContent.image.caption
        bindCaption(captionView, creditView, overFlowingContent.image.imageCredit)
    }

    fun createCornersTransform(cornersType: CornersType): RoundedCornersTransformation {
        return contentHelper.getCornerStyle(cornersType)
    }

    fun createBackground(height: Int, width: Int, cornersType: CornersType): Drawable? {
        return contentHelper.createPlaceholderDrawable(height, width, cornersType)
    }

    fun bindCaption(captionView: TextView?, creditView: TextView?, credit: String?) {
        contentHelper.bindCredit(captionView, creditView, credit)
    }

    /**
     * Not called by render; it passes the factory and view to the CoverRenderer's image loader.
     */
    fun bindListener(objectGraph: PlaceholderFactory?, view: View) {
        contentHelper.setImageLoader(objectGraph, view)
    }

    /**
     * Each read asks the CoverRenderer for a new default placeholder.
     */
    val defaultPlaceholder: Drawable?
        get() = contentHelper.createDefaultPlaceholder()


    val centerCropTransformation: BitmapTransformation
        get() = contentHelper.getTransformation()

}
