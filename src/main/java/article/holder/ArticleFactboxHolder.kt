/*
 * Renders a factbox card with a shaped, tinted background, a title, body text, an optional
 * sponsorship line, an optional affiliate warning and an optional image cover. Child views, text
 * sizes and the placeholder factory are all resolved lazily; the init block touches the body,
 * sponsorship and affiliate views, so those three resolve at construction. bindContent sets the
 * background and then calls three helpers, and each helper shows or hides its own section. Because
 * of that, rebinding a recycled row with different content resets every section. Sponsorship
 * details come from repurposed content fields.
 */
package article.holder

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.solrodor.news.ArticleTextSizes
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.alsazo.remote.util.UrlBuilder
import app.common.AppUtils.isOne
import app.article.cover.ArticleContentCoverView
import app.article2.PlaceholderFactory
import app.article.cover2.CoverPresenter
import app.article.cover2.PlainImageCover
import app.reader.ArticleDetailScope
import app.textformat.ArticleLinkMovementMethod
import ui.ViewVisibility.hide
import ui.ViewVisibility.show

internal class ArticleFactboxHolder(view: View, articleDetailScope: ArticleDetailScope) : ArticleContentHolder(view) {

  private val titleLazy = lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_title) }
  private val sponsorshipLazy = lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_sponsorship) }
  private val bodyLazy = lazy { itemView.findViewById<ParagraphContentTypeView>(R.id.article_content_factbox_body) }
  private val affiliateLazy = lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_affiliate) }

  /**
   * Each of these Function0 classes queries the scope only on the first access of config or
   * adsLoader.
   */
  private val configLazy = lazy(ScopeConfigLazy(articleDetailScope))
  private val adsLazy = lazy(ScopeAdsLazy(articleDetailScope))
  /**
   * Assigned together with affiliateContainer in initAdView, which is why bindRenderer can use
   * `!!` on both.
   */
  private var contentRenderer: PlainImageCover? = null


  private val styler: ArticleStyler = ArticleStyler()

  // created on first bind of content that has an image
  private var affiliateContainer: ArticleContentCoverView? = null

  private val bodyView: ParagraphContentTypeView
    get() = bodyLazy.value

  private val sponsorshipView: TextView
    get() = sponsorshipLazy.value

  private val affiliateView: TextView
    get() = affiliateLazy.value

  private val adsLoader: PlaceholderFactory
    get() = adsLazy.value

  private val config: ArticleTextSizes
    get() = configLazy.value

  init {
    val context = itemView.context
    val movement = ArticleLinkMovementMethod
    bodyView.setMovementMethod(movement)
    sponsorshipView.setMovementMethod(movement)
    sponsorshipView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimaryVariant))
    affiliateView.setMovementMethod(movement)
    affiliateView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimaryVariant))
  }

  private val titleView: TextView
    get() = titleLazy.value

  private class ScopeConfigLazy(private val scope: ArticleDetailScope) : Function0<ArticleTextSizes> {
    override fun invoke(): ArticleTextSizes = scope.textSizeProvider
  }

  private class ScopeAdsLazy(private val scope: ArticleDetailScope) : Function0<PlaceholderFactory> {
    override fun invoke(): PlaceholderFactory = scope.placeholderFactory
  }

  fun createShapeModel(roundedRadius: Float, cutRadius: Float) = styler.buildCornerModel(roundedRadius, cutRadius)

  fun getFillColor(articleUi: ArticleUi, context: Context) = styler.fillColorFor(articleUi, context)

  // The factbox sponsorship is stored in reused columns: the name in the video subtype, the type
  // in the tweet id, the sponsor url in the Instagram id and the commercial flag in the video id.
  private fun getHeading(content: Content) = content.subType
  private fun getType(content: Content) = content.tweetId
  private fun getLinkUrl(content: Content) = content.instagramId

  private fun getWarningUrl(): String {
    val appDomain: String = itemView.resources.getString(R.string.main_app_domain)
    return UrlBuilder.buildAffiliateWarningUrl(appDomain)
  }

  private fun createBackground(articleUi: ArticleUi): MaterialShapeDrawable {
    val resources = itemView.resources
    // The top-right corner is cut with this radius; the other three corners are rounded with
    // viewMarginSmall.
    val cutRadius = resources.getDimensionPixelSize(R.dimen.article_detail_factbox_cut_corner_radius).toFloat()
    val roundedRadius = resources
        .getDimensionPixelSize(R.dimen.viewMarginSmall)
        .toFloat()
    val shapeModel: ShapeAppearanceModel = createShapeModel(roundedRadius, cutRadius)
    val shapeDrawable = MaterialShapeDrawable(shapeModel)
    val fillColor = getFillColor(articleUi, itemView.context)
    shapeDrawable.setFillColor(ColorStateList.valueOf(fillColor))
    return shapeDrawable
  }

  private fun buildWarningText(): Spanned {
    val url = getWarningUrl()
    val warning = itemView.resources
        .getString(R.string.article_lead_media_affiliate_warning)
    // The warning string must contain the literal "Tap here". The span covers exactly those 8
    // characters and links them to the affiliate warning page built from the app domain.
    val start = warning.indexOf("Tap here")
    val end = start + 8
    val spannable = Spannable.Factory.getInstance().newSpannable(warning)
    spannable.setSpan(
        URLSpanBoldAndNoUnderline(url),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannable
  }

  private fun isValidTypeId(content: Content): Boolean {
    // A null videoId counts as 0, and the parsed number goes to isOne. A non-numeric videoId makes
    // toInt throw NumberFormatException.
    return (content.videoId?.let { s -> s.toInt() } ?: 0).isOne()
  }

  private fun isAffiliate(content: Content): Boolean {
    // The comparison is exact and case-sensitive, so the affiliate warning appears only for the
    // flag plus the type "AFFILIATE".
    return isValidTypeId(content) && getType(content) == "AFFILIATE"
  }

  private fun buildFactboxText(content: Content): Spannable {
    // bindSponsorship only calls this after hasFactboxContent has confirmed the heading is
    // non-empty.
    val heading = getHeading(content)!!
    val linkUrl = getLinkUrl(content)
    val resources = itemView.resources
    val type = getType(content)
    // Known type codes become localized labels, and any other code is shown as it is; for example,
    // type "EVENT" with heading "Fair" gives "EVENT Fair".
    val factboxType = if (type != null) {
      when (type) {
        "PARTNERSHIP" -> resources.getString(R.string.article_content_factbox_partnership_with)
        "AFFILIATE" -> resources.getString(R.string.article_content_factbox_affiliate)
        "SPONSORED" -> resources.getString(R.string.article_content_factbox_sponsored_by)
        "ASSOCIATION" -> resources.getString(R.string.article_content_factbox_association_with)
        "STANDARD" -> resources.getString(R.string.article_content_factbox_advertiser_content)
        else -> type
      }
    } else {
      type
    }
    val builder = SpannableStringBuilder(factboxType)
    builder.append(" ")
    builder.append(heading)
    if (!(linkUrl == null || linkUrl.isEmpty())) {
      // For "EVENT Fair" the heading starts at index 6, so the link span covers indices 6 to 10
      // and only the heading is clickable.
      val start = builder.indexOf(heading)
      val end = start + heading.length
      val urlSpan = URLSpanBoldAndNoUnderline(linkUrl)
      builder.setSpan(urlSpan, start, end, 0)
    }
    return builder
  }

  override fun bindContent(articleUi: ArticleUi, content: Content) {
    // content_factbox
    itemView.setBackground(createBackground(articleUi))

    titleView.setText(content.title)
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getH5TextSize())
    // Gives the body the shared text-size config so its paragraphs scale with the article's text
    // size.
    bodyView.applyText(content.text, config)

    bindSponsorship(content)
    bindAffiliate(content)
    bindRenderer(articleUi, content)
  }

  private fun bindRenderer(articleUi: ArticleUi, content: Content) {
    // The cover container is created once, on the first content that has an image. After that it
    // is reused and only hidden, never removed from the layout.
    if (content.imageUrl != null) {
      if (affiliateContainer == null) {
        initAdView()
      }
      affiliateContainer!!.setVisibility(View.VISIBLE)
      contentRenderer!!.bind(affiliateContainer!!, articleUi, content)
    } else {
      affiliateContainer?.setVisibility(View.GONE)
    }
  }

  private fun bindSponsorship(content: Content) {
    if (hasFactboxContent(content)) {
      val view = sponsorshipView
      // Text size is reapplied on every bind so it follows the current ArticleTextSizes value.
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSubtitleTextSize())
      val sponsorshipText = buildFactboxText(content)
      view.setText(sponsorshipText)
      show(view)
    } else {
      hide(sponsorshipView)
    }
  }

  private fun hasFactboxContent(content: Content): Boolean {
    // The sponsorship line needs all three conditions: the flag must pass isValidTypeId, and both
    // the heading and the type must be non-empty.
    return isValidTypeId(content) && !getHeading(content).isNullOrEmpty() &&
        !getType(content).isNullOrEmpty()
  }

  private fun bindAffiliate(content: Content) {
    if (isAffiliate(content)) {
      (bodyView.layoutParams as LinearLayout.LayoutParams).bottomMargin = 0
      affiliateView.setText(buildWarningText())
      affiliateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getCaptionTextSize())
      show(affiliateView)
    } else {
      hide(affiliateView)
    }
  }

  private fun initAdView() {
    val context = itemView.context
    // The image cover is rendered with the video cover config.
    val config = CoverPresenter.CoverConfigFactory.videoConfig
    contentRenderer = PlainImageCover(context, config)

    val coverView = ArticleContentCoverView(context)
    affiliateContainer = coverView
    // This is the first read of adsLoader, so the scope's placeholder factory is fetched here.
    coverView.setImageLoader(adsLoader, coverView)

    val margin = itemView.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
    val params = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
      topMargin = margin
      setMarginStart(margin)
      setMarginEnd(margin)
    }
    (itemView as LinearLayout).addView(affiliateContainer, 2, params)
  }
}
