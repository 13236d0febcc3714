/*
 * Abstract ConstraintLayout that renders an article's lead media block: the main image and its
 * gallery or video icon, heading with badges, caption, flag and live labels, author, timestamp,
 * megaphone, affiliate notice and category tag. A LeadMediaBinder presenter drives it through the
 * LeadMediaView show, hide and set callbacks, starting from bindArticle. Setup order matters: the
 * view ids must already be in this layout when initViews runs, because initViews looks them up and
 * builds the image transforms and placeholders. bindPresenter must run before the view is
 * attached, bound or clicked, since attach, detach, bind and click all use the lateinit presenter
 * or subject. User clicks come back through onClick as ClickEvent values pushed into the shared
 * PublishSubject.
 */
package com.solrodor.news.ui.article.fragment.lead_media

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import app.reader.ArticleDetailScope
import theme.colorway.ColorwayPainter
import com.google.android.material.button.MaterialButton
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.alsazo.remote.util.UrlBuilder
import app.ui.corners.CornersType
import colors.ColorResolver
import android.text.format.DateUtils
import ui.ViewVisibility
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import io.reactivex.subjects.PublishSubject
import app.resources.LiveIndicator
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import androidx.appcompat.content.res.AppCompatResources
import app.article2.CircleTransform
import kotlin.math.roundToInt

/**
 * Subclasses must implement applyColorway2 and may override layout, isAllCaps and onBindComplete.
 * The class itself is the click listener for the image, the icon, the author name and image, and
 * the category tag.
 */
abstract class AbstractLeadMediaView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr), LeadMediaView,
    View.OnClickListener {

    /**
     * The image and icon are nullable, so most calls on them are skipped when absent.
     * showLeadImage and clearLeadImage use !! instead and throw if the image view was not found.
     */
    private var mainImageView: ImageView? = null
    private var imageIcon: ImageView? = null
    /**
     * One text view serves both the live label and plain flag text; showLiveLabel, showFlagLabel
     * and hideFlagLabel each reset its compound drawable and padding.
     */
    protected lateinit var flagTextView: TextView
    private lateinit var lblArticleLeadMediaLive: TextView
    private lateinit var btnTag: Button
    private lateinit var flLeadMediaTag: FrameLayout
    protected lateinit var headingTextView: TextView
    protected lateinit var leadTextTextView: TextView
    private lateinit var timestampTextView: TextView
    private lateinit var megaphoneTextView: TextView
    private lateinit var authorTextView: TextView
    protected var authorJobTitleTextView: TextView? = null
    protected lateinit var authorImageView: ImageView
    protected lateinit var lblArticleLeadAffiliate: TextView
    protected lateinit var vArticleLeadAffiliate: View
    /**
     * The flag label and the live badge share this animator and its drawable. Ending it from
     * hideFlagLabel, showFlagLabel or hideLiveBadge stops the animation in both places.
     */
    protected lateinit var liveFlagCircleAnimator: ObjectAnimator
    private lateinit var lblArticleLeadVideoDuration: TextView
    private lateinit var liveFlagCircleDrawable: Drawable
    /**
     * Set by bindPresenter. Any use before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: LeadMediaBinder
    private lateinit var clicksSubject: PublishSubject<ArticleDetailScope.ClickEvent>
    private var placeholderDrawable: Drawable? = null
    private var placeholderFlatDrawable: Drawable? = null
    /**
     * Built on first use by clearLeadImage, with the cornerRadius value at that moment. If it is
     * first used before initViews, the radius 0 is cached for the life of the view.
     */
    private val imageNotAvailableBackgroundDrawable: Drawable by lazy {
        GradientDrawable().apply {
            setColor(ColorResolver.getColor(context, R.color.colorSurfaceVariant))
            cornerRadii = CornersType.cornerRadii(CornersType.AllCorners, this@AbstractLeadMediaView.cornerRadius.toFloat())
        }
    }
    /**
     * Always 0, and clearLeadImage passes it as the image width.
     */
    private val mainImageWidth: Int
        get() = 0
    /**
     * The transforms and placeholders stay null until initViews assigns them.
     */
    private var roundedTransform: RoundedCornersTransformation? = null
    private var cornerRadius = 0
    private var flatTransform: RoundedCornersTransformation? = null

    open val layout: Int = R.layout.article_detail_lead_media

    // Colours the leading 10 characters of the heading.
    private fun applyLiveBreakingPrefix(heading: String): CharSequence {
        val spannable = SpannableString(heading)
        val colorLiveBreaking = ColorResolver.getColor(context, R.color.colorLiveBreaking)
        // The span end is fixed at 10, so a heading shorter than 10 characters makes setSpan
        // throw. For a 25-character heading, characters 0 to 9 get the colour and 10 to 24 keep
        // the default.
        spannable.setSpan(ForegroundColorSpan(colorLiveBreaking), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    // Colours the leading 11 characters of the heading.
    private fun applyExclusivePrefix(heading: String): CharSequence {
        val spannable = SpannableString(heading)
        val colorExclusive = ColorResolver.getColor(context, R.color.colorExclusive)
        // Same rule with an end of 11: the heading needs at least 11 characters, or setSpan
        // throws.
        spannable.setSpan(ForegroundColorSpan(colorExclusive), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Must run after the layout is in the view, because every lookup is by id within this view's
     * hierarchy. btnTag is not looked up here; showCategory creates it.
     */
    private fun bindViews() {
        mainImageView = findViewById(R.id.article_lead_media_image_view)
        imageIcon = findViewById(R.id.article_lead_media_image_icon)
        flagTextView = findViewById(R.id.lblArticleLeadMediaSubType)
        lblArticleLeadMediaLive = findViewById(R.id.lblArticleLeadMediaLive)
        flLeadMediaTag = findViewById(R.id.flLeadMediaTag)
        headingTextView = findViewById(R.id.article_lead_media_heading)
        leadTextTextView = findViewById(R.id.article_lead_media_lead_text)
        authorImageView = findViewById(R.id.article_lead_media_author_image)
        authorTextView = findViewById(R.id.article_lead_media_author_name)
        authorJobTitleTextView = findViewById(R.id.article_lead_media_author_job_title)
        timestampTextView = findViewById(R.id.article_lead_media_timestamp)
        megaphoneTextView = findViewById(R.id.lblArticleLeadMegaphone)
        vArticleLeadAffiliate = findViewById(R.id.vArticleLeadAffiliate)
        lblArticleLeadAffiliate = findViewById(R.id.lblArticleLeadAffiliate)
        lblArticleLeadVideoDuration = findViewById((R.id.lblArticleLeadDuration))
    }

    private fun setMainImageSize(w: Int, h: Int) {
        val params = mainImageView?.layoutParams
        params?.width = w
        params?.height = h
        mainImageView?.setLayoutParams(params)
    }

    private fun attachClickListeners() {
        mainImageView?.setOnClickListener(this)
        imageIcon?.setOnClickListener(this)
        authorTextView.setOnClickListener(this)
        authorImageView.setOnClickListener(this)
    }

    /**
     * Takes a copy of the current constraints, drops the timestamp's end link and anchors its
     * start to the left guideline, then writes the result back. This lets the timestamp move into
     * the space of the hidden author views.
     */
    private fun constrainTimestamp() {
        ConstraintSet().apply {
            clone(this@AbstractLeadMediaView)
            clear(R.id.article_lead_media_timestamp, ConstraintSet.END)
            connect(R.id.article_lead_media_timestamp, ConstraintSet.START, R.id.article_lead_media_left_guideline, ConstraintSet.START, 0)
            applyTo(this@AbstractLeadMediaView)
        }
    }

    private fun initLiveFlagCircle() {
        with (LiveIndicator) {
            // Bounds are set to the intrinsic size because
            // setCompoundDrawablesRelativeWithIntrinsicBounds is given this drawable by two text
            // views.
            liveFlagCircleDrawable = createDrawable(context).apply {
                setBounds(
                    0,
                    0,
                    intrinsicWidth,
                    intrinsicHeight
                )
            }
            liveFlagCircleAnimator = createAnimator(liveFlagCircleDrawable)
        }
    }

    /**
     * Turns the flag label into a live label: the shared circle drawable sits at the start of the
     * text, and the animation starts.
     */
    override fun showLiveLabel() {
        flagTextView.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.teaser_live_flag_compound_drawable_padding))
        flagTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(liveFlagCircleDrawable, null, null, null)
        liveFlagCircleAnimator.start()
        flagTextView.setVisibility(View.VISIBLE)
        flagTextView.setText(context.getString(R.string.live))
    }

    override fun showAuthorImage(avatarUrl: String?, avatar: Drawable?) {
        // The supplied avatar drawable stays on screen while the URL loads, and the loaded image
        // is cropped to a circle.
        Glide
            .with(context)
            .load(avatarUrl)
            .transform(CircleTransform(context))
            .placeholder(avatar)
            .into(authorImageView)
    }

    override fun hideFlagLabel() {
        liveFlagCircleAnimator.end()
        flagTextView.setCompoundDrawablePadding(0)
        flagTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        flagTextView.setVisibility(View.GONE)
    }

    /**
     * cropToFill picks the rounded transform with the rounded placeholder, otherwise the
     * zero-radius pair. The background and scale type are reset because clearLeadImage may have
     * left the no-image background and FIT_CENTER. The transform!! throws if initViews has not
     * run.
     */
    override fun showLeadImage(imageUrl: String?, cropToFill: Boolean) {
        mainImageView?.setBackground(null)
        mainImageView?.setScaleType(ImageView.ScaleType.CENTER_CROP)

        val transform: RoundedCornersTransformation?
        val placeholder: Drawable?
        if (cropToFill) {
            transform = roundedTransform
            placeholder = placeholderDrawable
        } else {
            transform = flatTransform
            placeholder = placeholderFlatDrawable
        }

        Glide
            .with(context)
            .load(imageUrl)
            .transform(transform!!)
            .placeholder(placeholder)
            .into(mainImageView!!)
    }

    override fun showBreakingBadge() {
        headingTextView.setBackgroundColor(ColorResolver.getColor(context, R.color.colorLiveBreakingSurface))
    }

    /**
     * Shows the app logo centred on the rounded surface-coloured background, with the height set
     * to the logo placeholder dimension. Loading the logo through Glide replaces any pending image
     * request for the same view.
     */
    override fun clearLeadImage(articleId: String?) {
        mainImageView?.setImageDrawable(null)
        mainImageView?.setBackground(imageNotAvailableBackgroundDrawable)
        mainImageView?.setScaleType(ImageView.ScaleType.FIT_CENTER)
        setMainImageSize(mainImageWidth, resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height))
        val placeholder = AppCompatResources.getDrawable(context, R.drawable.ic_app_logo)
        Glide
            .with(context)
            .load(placeholder)
            .placeholder(placeholder)
            .into(mainImageView!!)
    }

    /**
     * Uses the same circle drawable and animator as showLiveLabel, on the separate live label that
     * showBadge pads the heading around.
     */
    override fun showLiveBadge() {
        lblArticleLeadMediaLive.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.teaser_live_flag_compound_drawable_padding))
        lblArticleLeadMediaLive.setCompoundDrawablesRelativeWithIntrinsicBounds(liveFlagCircleDrawable, null, null, null)
        liveFlagCircleAnimator.start()
        lblArticleLeadMediaLive.setVisibility(View.VISIBLE)
    }

    open fun isAllCaps() = false

    /**
     * Shows the affiliate label and its view before handing the rest of the colouring to the
     * subclass. clearColorway undoes both.
     */
    override fun applyColorway(colorwayWidgetPainter: ColorwayPainter) {
        lblArticleLeadAffiliate.setVisibility(View.VISIBLE)
        vArticleLeadAffiliate.setVisibility(View.VISIBLE)
        applyColorway2(colorwayWidgetPainter)
    }

    protected abstract fun applyColorway2(colorwayWidgetPainter: ColorwayPainter)

    override fun hideBreakingBadge() {
        headingTextView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * BREAKING and EXCLUSIVE colour a fixed-length prefix, so they carry the length rules of the
     * two prefix helpers. LIVE and NORMAL set the plain heading. For LIVE the text is then
     * replaced with a space-padded plain heading.
     */
    override fun showBadge(heading: String, textSize: Float, headingType: ArticleBadgeType) {
        val headingPrefix = when (headingType) {
            ArticleBadgeType.BREAKING -> applyLiveBreakingPrefix(heading)
            ArticleBadgeType.EXCLUSIVE -> applyExclusivePrefix(heading)
            ArticleBadgeType.LIVE, ArticleBadgeType.NORMAL -> heading
        }
        with (headingTextView) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            text = headingPrefix
        }
        if (headingType == ArticleBadgeType.LIVE) {
            // Pad the heading with spaces so the live label laid over it does not hide the text.
            val liveTextView = lblArticleLeadMediaLive
            // Uses the label's width only if it has been measured and no new layout is pending.
            // Otherwise it waits for the next layout pass.
            if (ViewCompat.isLaidOut(liveTextView) && !liveTextView.isLayoutRequested()) {
                // Enough spaces to cover the label's width, plus 2. Example: a 120 px label and a
                // 10 px space give 12 + 2 = 14 spaces. A GONE label has width 0, which gives just
                // 2.
                val countSpaces = (lblArticleLeadMediaLive.getWidth() / headingTextView.getPaint().measureText(" ")).roundToInt() + 2
                headingTextView.setText(" ".repeat(countSpaces) + heading)
            } else {
                liveTextView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first, so the padding is applied only once even if the label is
                        // laid out again.
                        view.removeOnLayoutChangeListener(this)
                        val countSpaces = (lblArticleLeadMediaLive.getWidth() / headingTextView.getPaint().measureText(" ")).roundToInt() + 2
                        headingTextView.setText(" ".repeat(countSpaces) + heading)
                    }
                })
            }
        }
    }

    /**
     * presenter.bind drives the show and hide callbacks above, and the subclass hook runs only
     * after that binding has finished.
     */
    open fun bindArticle(articleUi: ArticleUi, content: Content) {
        presenter.bind(articleUi, content)
        onBindComplete()
    }

    open fun onBindComplete() {}

    fun initViews() {
        // Match the parent's width and wrap the height, whatever params the parent would have
        // given.
        setLayoutParams(ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        bindViews()
        attachClickListeners()
        initLiveFlagCircle()

        // Also read lazily by the no-image background, so it must be set before clearLeadImage
        // first runs.
        cornerRadius = resources.getDimensionPixelSize(R.dimen.lead_image_rounded_corners)
        roundedTransform = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
        // A zero radius leaves corners square, but it still gives showLeadImage a non-null
        // transform for the non-crop case.
        flatTransform = RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)
        placeholderDrawable = ResourcesCompat.getDrawable(resources, R.drawable.placeholder_solid_gray_article_detail, context.theme)
        placeholderFlatDrawable = ResourcesCompat.getDrawable(resources, R.drawable.placeholder_solid_gray_article_detail_flat_corners, context.theme)
    }

    override fun hideTimestamp() {
        timestampTextView.visibility = View.INVISIBLE
    }

    override fun setAuthorJobTitle(jobTitle: String) {}

    /**
     * Call before the view is attached, since onAttachedToWindow calls presenter.refresh right
     * away.
     */
    fun bindPresenter(presenter: LeadMediaBinder, clicks: PublishSubject<ArticleDetailScope.ClickEvent>) {
        this.presenter = presenter
        clicksSubject = clicks
    }

    override fun showMultipleAuthors() {
        authorImageView.setVisibility(View.GONE)
    }

    override fun hideAuthorImage() {
        authorImageView.setVisibility(View.GONE)
    }

    /**
     * INVISIBLE keeps the author views' space in the layout, and constrainTimestamp then anchors
     * the timestamp to the left guideline.
     */
    override fun showNoAuthors() {
        authorImageView.visibility = View.INVISIBLE
        authorTextView.visibility = View.INVISIBLE
        constrainTimestamp()
    }

    override fun setAuthorText(authorNamesAndDate: CharSequence?) {
        authorTextView.text = authorNamesAndDate
    }

    override fun setTimestamp(lastUpdated: CharSequence?) {
        timestampTextView.text = lastUpdated
    }

    override fun clearColorway() {
        lblArticleLeadAffiliate.setVisibility(View.GONE)
        vArticleLeadAffiliate.setVisibility(View.GONE)
        // Copies the current constraints and then pins the image's top to the bottom of the lead
        // text. This takes effect once the affiliate views are hidden.
        ConstraintSet().also { set ->
            set.clone(this)
            set.connect(R.id.article_lead_media_image_view, ConstraintSet.TOP, R.id.article_lead_media_lead_text, ConstraintSet.BOTTOM)
            set.applyTo(this)
        }
    }

    override fun hideMediaIcon() {
        mainImageView?.setClickable(false)
        imageIcon?.setVisibility(View.GONE)
    }

    override fun hideLiveBadge() {
        liveFlagCircleAnimator.end()
        lblArticleLeadMediaLive.setVisibility(View.GONE)
    }

    override fun showMegaphone(megaphone: String, color: Int) {
        megaphoneTextView.setVisibility(View.VISIBLE)
        megaphoneTextView.setBackgroundColor(color)
        megaphoneTextView.text = megaphone
    }

    /**
     * Clears any live-circle state first, so a plain flag can replace an earlier showLiveLabel.
     */
    override fun showFlagLabel(flag: CharSequence?, colorwayWidgetPainter: ColorwayPainter) {
        liveFlagCircleAnimator.end()
        flagTextView.setCompoundDrawablePadding(0)
        flagTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        flagTextView.setVisibility(View.VISIBLE)
        flagTextView.text = flag
    }

    override fun showCaption(leadText: CharSequence, textSize: Float) {
        leadTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        leadTextTextView.text = leadText
    }

    override fun showCategory(tagText: CharSequence, colorwayWidgetPainter: ColorwayPainter, hasClickHandler: Boolean) {
        // The third constructor argument is the style attribute that getTextColor returns. Each
        // call creates and adds a new button, and btnTag refers only to the latest one.
        btnTag = MaterialButton(context, null, getTextColor(colorwayWidgetPainter))

        // The fixed id is what lets onClick recognise the tag as a LeadMediaTagClick.
        btnTag.id = (R.id.btnArticleDetailTag)
        btnTag.text = (tagText)
        btnTag.isAllCaps = (isAllCaps())
        flLeadMediaTag.addView(btnTag)

        if (hasClickHandler) {
            btnTag.setOnClickListener(this)
            TooltipCompat.setTooltipText(btnTag, resources.getString(R.string.article_lead_media_tag_tooltip))
        } else {
            // Without a click handler the tag is disabled and gets no listener and no tooltip.
            btnTag.isEnabled = (false)
        }
    }

    /**
     * The category tag that showCategory added takes the colorway colour as its text colour.
     */
    override fun showCategoryColor(categoryLink: String?, textColor: Int) {
        // btnTag is lateinit, so this throws unless showCategory has run first.
        btnTag.setTextColor(textColor)
    }

    override fun hideCaption() {
        ViewVisibility.hide(leadTextTextView)
    }

    /**
     * The image is made clickable so it sends LeadMediaClick events like the icon does.
     * hideMediaIcon reverses this.
     */
    override fun showPhotoGalleryIcon() {
        mainImageView?.setClickable(true)
        imageIcon?.let { icon ->
            icon.setImageResource(R.drawable.ic_fab_gallery)
            ViewVisibility.show(icon)
            TooltipCompat.setTooltipText(icon, icon.getResources().getString(R.string.article_content_cover_gallery_tooltip))
        }
    }

    override fun showVideoDuration(duration: Int) {
        with(lblArticleLeadVideoDuration) {
            // formatElapsedTime takes seconds. For example, 125 is shown as 2:05 and 3725 as
            // 1:02:05.
            setText(DateUtils.formatElapsedTime(duration.toLong()))
            setVisibility(View.VISIBLE)
        }
    }

    override fun showVideoIcon() {
        mainImageView?.setClickable(true)
        imageIcon?.let { icon ->
            icon.setImageResource(R.drawable.ic_play)
            ViewVisibility.show(icon)
            TooltipCompat.setTooltipText(icon, icon.getResources().getString(R.string.article_content_cover_video_tooltip))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with presenter.cancel in onDetachedFromWindow, so the presenter works only while
        // the view is attached.
        presenter.refresh()
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            // Image and icon clicks both become LeadMediaClick. Author name and image clicks carry
            // the presenter's current authors. Other ids are ignored.
            R.id.article_lead_media_image_view, R.id.article_lead_media_image_icon -> clicksSubject.onNext(ArticleDetailScope.ClickEvent.LeadMediaClick(v))
            R.id.btnArticleDetailTag -> clicksSubject.onNext(ArticleDetailScope.ClickEvent.LeadMediaTagClick(v))
            R.id.article_lead_media_author_name, R.id.article_lead_media_author_image -> clicksSubject.onNext(ArticleDetailScope.ClickEvent.AuthorsBlockClick(v, presenter.getAuthors()))
            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels before the superclass detach runs.
        presenter.cancel()
        super.onDetachedFromWindow()
    }

    private val affiliateWarningUrl: String
        get() = UrlBuilder.buildAffiliateWarningUrl(getResources().getString(R.string.main_app_domain))

    fun getAffiliateWarningSpannable(): Spannable {
        val string = getResources().getString(R.string.article_lead_media_affiliate_warning)
        // The warning text must contain the exact, case-sensitive phrase, or indexOf gives -1 and
        // setSpan throws. If the phrase starts at index 40, the link covers 40 to 48.
        val indexOf = string.indexOf("Tap here")

        val spannable = Spannable.Factory.getInstance().newSpannable(string)
        spannable.setSpan(
            URLSpanBoldAndNoUnderline(affiliateWarningUrl),
            indexOf,
            indexOf + "Tap here".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
