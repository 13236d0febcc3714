/*
 * Renders one article teaser as a Material card, built from one of two inflated layouts and styled
 * by the ArticleStyle passed in. The constructor picks the full or compact binding from the
 * style's orientation and wraps it in a TeaserBindingAdapter, so the rest of the code reaches
 * views through one object. It then runs the one-time setup steps. After that, showArticle pushes
 * an ArticleModel into the views field by field, and the same instance can be bound again with new
 * data. Clicks on the bookmark, comment and tag views leave as RxJava Observables that emit Unit
 * for each click.
 */
package app.article.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.jakewharton.rxbinding3.view.clicks
import app.common.AppUtils
import app.common.DisposableUtils
import app.common.ViewUtils
import databinding.TeaserBinding
import databinding.TeaserCompactBinding
import com.bumptech.glide.Glide
import io.reactivex.Observable
import app.teaser.model.AdFormat
import app.teaser.model.SlotKind
import com.jaltevio.leedslive.R
import app.resources.LiveIndicator
import app.resources.StyleIds
import app.article.view.ArticleView.ArticleModel as TeaserArticleModel
import app.theme.getThemeAttrColor
import teasers.TeaserModule
import ui.ViewVisibility

/**
 * The style is a read-only constructor property, so an instance keeps one look for its whole life;
 * a different style needs a new view.
 */
class TeaserView(
    context: Context,
    attrs: AttributeSet?,
    private val teaserConfig: ArticleStyle
) : MaterialCardView(context, attrs), ArticleView {

    /**
     * Both flags are derived once from the style's orientation: StandardFormat selects the layout
     * with the footer, and NativeFormat the compact one with the clipped image outline. Any other
     * orientation leaves both false, which still inflates the compact layout but applies no
     * outline.
     */
    private val hasBottomIcons = teaserConfig.orientation == AdFormat.StandardFormat
    private val isCompact = teaserConfig.orientation == AdFormat.NativeFormat
    /**
     * A solid surface-variant colour created in setupTeaserSize and shown while Glide loads a
     * remote image, so it must exist before the first updateImage call.
     */
    private var placeholderDrawable: Drawable? = null
    /**
     * Created once in setupLiveFlagAnimator and reused on every bind; the animator drives this
     * exact icon, so the two must be replaced together.
     */
    private var liveFlagIcon: Drawable? = null
    private var liveFlagAnimator: ObjectAnimator? = null

    /**
     * Assigned once in init from whichever layout was inflated; the adapter's slot for the other
     * layout is null.
     */
    var bindingAdapter: TeaserBindingAdapter
    var binding: ViewBinding

    /**
     * Kept in the companion, so the 14dp padding rectangle is computed once and shared by every
     * teaser instance.
     */
    companion object {
        // Extra touch area around the bookmark button
        private val touchPadding = AppUtils.dpToPx(14).toInt().let { Rect(it, it, it, it) }
    }

    init {
        // Full width with wrapped height, viewMargin on the left and right and the smaller
        // viewMarginSmall above and below; useCompatPadding then adds the card's shadow padding
        // inside these bounds.
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            val marginHorizontal = context.resources.getDimensionPixelSize(R.dimen.viewMargin)
            val marginVertical = context.resources.getDimensionPixelSize(R.dimen.viewMarginSmall)
            setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical)
        }
        this.layoutParams = layoutParams
        useCompatPadding = true

        // Inflating with attachToParent true makes the layout this card's direct child; passing it
        // in the first or second slot tells the adapter which layout's views to resolve.
        if (hasBottomIcons) {
            val dataBinding = TeaserBinding.inflate(LayoutInflater.from(context), this, true)
            binding = dataBinding
            bindingAdapter = TeaserBindingAdapter(dataBinding, null)
        } else {
            val dataBinding = TeaserCompactBinding.inflate(LayoutInflater.from(context), this, true)
            binding = dataBinding
            bindingAdapter = TeaserBindingAdapter(null, dataBinding)
        }
        // Runs last because every setup step reads views through bindingAdapter, which must
        // already be assigned.
        setupUi(context)
    }


    /**
     * Inside with(LiveIndicator), createDrawable and createAnimator resolve against that object,
     * and the animator is built for the icon stored next to it.
     */
    private fun setupLiveFlagAnimator() {
        with(LiveIndicator) {
            val icon = createDrawable(context)
            liveFlagIcon = icon
            liveFlagAnimator = createAnimator(icon)
        }
    }

    /**
     * Width and height both come from mediaIconSize, so the play icon stays square; the padding
     * uses the style's share-icon value on all four sides.
     */
    private fun setupImageSize() {
        bindingAdapter.playIcon.layoutParams.width = teaserConfig.mediaIconSize(context)
        bindingAdapter.playIcon.layoutParams.height = teaserConfig.mediaIconSize(context)

        val padding = teaserConfig.shareIconPadding(context)
        bindingAdapter.playIcon.setPadding(padding, padding, padding, padding)
    }

    /**
     * The tag takes clicks and focus only for dark-tag styles; setupTooltips adds the tag tooltip
     * under the same condition, so the two checks must stay in step.
     */
    private fun setupClickableIcons() {
        if (teaserConfig.isDarkTag) {
            bindingAdapter.tag.isClickable = true
            bindingAdapter.tag.isFocusable = true
        } else {
            bindingAdapter.tag.isClickable = false
            bindingAdapter.tag.isFocusable = false
        }
    }

    /**
     * The footer is in the list only for the full layout; showBottomViews and hideBottomViews act
     * on the whole list together.
     */
    private fun getBottomViews(): List<View> {
        return if (hasBottomIcons) {
            listOf(
                bindingAdapter.bookmarkButton,
                bindingAdapter.commentsCount,
                bindingAdapter.commentButton,
                bindingAdapter.summary,
                bindingAdapter.footer
            )
        } else {
            listOf(
                bindingAdapter.bookmarkButton,
                bindingAdapter.commentsCount,
                bindingAdapter.commentButton,
                bindingAdapter.summary
            )
        }
    }

    /**
     * Keeps the container's left, top and right margins and replaces only the bottom with
     * viewMarginLarge; it is used when the bottom row is hidden. The cast requires FrameLayout
     * params on the container and throws ClassCastException otherwise.
     */
    private fun setupBottomMargins() {
        val margin: Int = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        (bindingAdapter.container.layoutParams as FrameLayout.LayoutParams).setMargins(
            (bindingAdapter.container.layoutParams as FrameLayout.LayoutParams).leftMargin,
            (bindingAdapter.container.layoutParams as FrameLayout.LayoutParams).topMargin,
            (bindingAdapter.container.layoutParams as FrameLayout.LayoutParams).rightMargin,
            margin
        )
    }

    /**
     * Posted rather than run inline, so the delegate is built after construction returns, when the
     * bookmark button can have been laid out.
     */
    private fun setupTouchDelegate() {
        post { expandTouchArea(this@TeaserView) }
    }

    private fun hideBottomViews() {
        getBottomViews().forEach { ViewVisibility.hide(it) }
    }

    private fun showBottomViews() {
        getBottomViews().forEach { ViewVisibility.show(it) }
    }

    /**
     * A null from findActivity also counts as gone, so a view whose context yields no activity
     * never renders data in showArticle.
     */
    private fun isActivityGone(): Boolean {
        val activity = ViewUtils.findActivity(this)
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    /**
     * Returns early for styles without isShowTag, whose bottom row was hidden in setup. Otherwise
     * the bookmark state is set on every bind, so a reused view drops the previous article's
     * state.
     */
    private fun updateBookmarkIcon(isVisible: Boolean, isBookmarked: Boolean) {
        if (!teaserConfig.isShowTag) return

        if (!isVisible) {
            ViewVisibility.hide(bindingAdapter.bookmarkButton)
        } else {
            ViewVisibility.show(bindingAdapter.bookmarkButton)

            bindingAdapter.bookmarkButton.animateTo(isBookmarked, false)
        }
    }

    /**
     * When the icon is visible, the count is still delegated to showCommentsCount, which keeps a
     * zero count invisible. When it is not visible, the button and count are made invisible rather
     * than hidden.
     */
    private fun updateCommentIcon(isVisible: Boolean, commentCount: Int) {
        if (!teaserConfig.isShowTag) return

        if (isVisible) {
            ViewVisibility.show(bindingAdapter.commentButton)
            showCommentsCount(commentCount)
        } else {
            ViewVisibility.invisible(bindingAdapter.commentsCount)
            ViewVisibility.invisible(bindingAdapter.commentButton)
        }
    }

    /**
     * A null or empty url clears any pending Glide request on the image, so a late result from an
     * earlier url cannot overwrite the placeholder. It then shows the module placeholder fitted
     * inside a surface-variant background.
     */
    fun updateImage(url: String?) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(bindingAdapter.image)
            bindingAdapter.image.setImageDrawable(TeaserModule.config.placeholder)
            bindingAdapter.image.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
            bindingAdapter.image.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            // For a real url, the colour placeholder shows at once and is cropped to fill, and
            // Glide swaps in the image when the load completes; into() also cancels an earlier
            // request on the same ImageView.
            bindingAdapter.image.setImageDrawable(placeholderDrawable)
            bindingAdapter.image.setBackground(null)
            bindingAdapter.image.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(context)
                .load(url)
                .placeholder(placeholderDrawable)
                .into(bindingAdapter.image)
        }
    }

    /**
     * SidebarSlot shows the play glyph and InlineSlot the gallery glyph; every other slot kind
     * hides the icon, so a reused view cannot keep the previous glyph.
     */
    private fun updatePlayIcon(type: SlotKind) {
        when {
            type == SlotKind.SidebarSlot -> {
                ViewVisibility.show(bindingAdapter.playIcon)
                bindingAdapter.playIcon.setImageResource(R.drawable.ic_play)
            }
            type == SlotKind.InlineSlot -> {
                ViewVisibility.show(bindingAdapter.playIcon)
                bindingAdapter.playIcon.setImageResource(R.drawable.ic_teaser_fab_gallery)
            }
            else -> ViewVisibility.hide(bindingAdapter.playIcon)
        }
    }

    /**
     * Bottom-row visibility is fixed here for each style; the later update methods return early
     * for styles without isShowTag, so they never show the row again.
     */
    private fun setupBottomIcons(context: Context) {
        if (teaserConfig.isShowTag) {
            showBottomViews()
        } else {
            hideBottomViews()
            setupBottomMargins()
        }

        // One tint from the style is used for the count text, the comment icon and both bookmark
        // states, so checked and unchecked bookmarks share a colour.
        val iconTint = teaserConfig.textColor(context)
        bindingAdapter.commentsCount.setTextColor(iconTint)
        bindingAdapter.commentButton.setColorFilter(iconTint)
        bindingAdapter.bookmarkButton.setColorChecked(iconTint)
        bindingAdapter.bookmarkButton.setColorUnchecked(iconTint)
        bindingAdapter.bookmarkButton.applyColors(
            isChecked = false,
            colorize = false,
            animate = true
        )
    }

    /**
     * Must run before any updateImage, because it creates placeholderDrawable; the image height
     * comes from the style, and the rounded outline is applied only to compact teasers.
     */
    private fun setupTeaserSize(context: Context) {
        val res = context.resources

        TextViewCompat.setTextAppearance(bindingAdapter.title, teaserConfig.textStyle)

        val layoutParams = bindingAdapter.image.layoutParams
        layoutParams.height = teaserConfig.imageHeight(res)

        placeholderDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.colorSurfaceVariant))

        if (isCompact) {
            applyImageOutline()
        }
    }

    /**
     * The tag appearance set here is the same one that showArticleWithBookmark reapplies in its
     * else branch to undo its colour override.
     */
    private fun setupTeaserType(context: Context) {
        TextViewCompat.setTextAppearance(bindingAdapter.tag, teaserConfig.tagTextStyle)
        TextViewCompat.setTextAppearance(bindingAdapter.summary, teaserConfig.textAppearance)

        bindingAdapter.container.setBackgroundColor(teaserConfig.backgroundColor(context))
        bindingAdapter.footer.setBackgroundColor(teaserConfig.dividerColor(context))
    }

    private fun setupTooltips(context: Context) {
        TooltipCompat.setTooltipText(bindingAdapter.bookmarkButton, context.getString(R.string.teaser_bookmarks_tooltip))
        TooltipCompat.setTooltipText(bindingAdapter.commentsCount, context.getString(R.string.teaser_comments_tooltip))
        TooltipCompat.setTooltipText(bindingAdapter.commentButton, context.getString(R.string.teaser_comments_tooltip))

        if (teaserConfig.isDarkTag) {
            TooltipCompat.setTooltipText(bindingAdapter.tag, context.getString(R.string.teaser_tag_tooltip))
        }
    }

    /**
     * Order matters: setupTeaserSize creates the image placeholder before any image update.
     * setupLiveFlagAnimator must come before updateLiveFlag, which would otherwise get a null icon
     * and no animation. setupBottomIcons may change margins before the touch delegate is posted.
     */
    private fun setupUi(context: Context) {
        setupTeaserSize(context)
        setupTeaserType(context)
        setupBottomIcons(context)

        setupLiveFlagAnimator()
        setupImageSize()
        setupClickableIcons()
        setupTouchDelegate()
        setupTooltips(context)
    }

    // The animated live icon is shown only when isOpinion is set; isLight switches to the opinion flag style
    private fun updateLiveFlag(text: String, isOpinion: Boolean, isLight: Boolean) {
        // Empty text hides the flag and ends the animator, so a reused view does not keep
        // animating.
        if (TextUtils.isEmpty(text)) {
            ViewVisibility.hide(bindingAdapter.liveFlag)
            liveFlagAnimator?.end()
        } else {
            ViewVisibility.show(bindingAdapter.liveFlag)
            if (isOpinion) {
                bindingAdapter.liveFlag.compoundDrawablePadding =
                        resources.getDimensionPixelSize(R.dimen.teaser_live_flag_compound_drawable_padding)
                bindingAdapter.liveFlag.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    liveFlagIcon,
                    null,
                    null,
                    null
                )

                liveFlagAnimator?.start()
            } else {
                bindingAdapter.liveFlag.compoundDrawablePadding = 0
                bindingAdapter.liveFlag.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                liveFlagAnimator?.end()
            }

            // Text colour and background are set in both branches, so a reused view never keeps
            // the previous article's combination.
            if (isLight) {
                bindingAdapter.liveFlag.setTextColor(Color.BLACK)
                bindingAdapter.liveFlag.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.teaser_opinion_flag
                )
            } else {
                bindingAdapter.liveFlag.setTextColor(ContextCompat.getColor(context, R.color.colorOnPrimary))
                bindingAdapter.liveFlag.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_primary)
            }
            bindingAdapter.liveFlag.text = text
        }
    }

    private fun updateTitle(text: String) {
        bindingAdapter.title.text = text
    }

    /**
     * There are three states: a disabled feature hides the subtitle, empty text makes it
     * invisible, and otherwise it is shown with the text. Each step is skipped when the adapter
     * has no subtitle view.
     */
    private fun updateSubtitle(text: String?) {
        if (!teaserConfig.isFeatureEnabled(context)) {
            bindingAdapter.subtitle?.let { ViewVisibility.hide(it) }
        } else if (TextUtils.isEmpty(text)) {
            bindingAdapter.subtitle?.let { ViewVisibility.invisible(it) }
        } else {
            bindingAdapter.subtitle?.let { ViewVisibility.show(it) }
            bindingAdapter.subtitle?.text = text
        }
    }

    /**
     * An empty tag becomes invisible. For dark-tag styles, isLight picks the opinion background or
     * the normal one; otherwise the background is set to transparent, so no earlier drawable
     * survives.
     */
    private fun updateTag(tag: String, isLight: Boolean) {
        if (TextUtils.isEmpty(tag)) {
            ViewVisibility.invisible(bindingAdapter.tag)
        } else {
            ViewVisibility.show(bindingAdapter.tag)
            bindingAdapter.tag.text = tag
            if (teaserConfig.isDarkTag) {
                if (isLight) {
                    bindingAdapter.tag.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.teaser_tag_opinion_background
                            )
                } else {
                    bindingAdapter.tag.background =
                            ContextCompat.getDrawable(context, R.drawable.teaser_tag_background)
                }
            } else {
                bindingAdapter.tag.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    private fun updateSummary(text: String) {
        if (!teaserConfig.isShowTag) return
        bindingAdapter.summary.text = text
    }

    /**
     * Clipping the image to its outline needs API 21 or later, so older devices keep a plain
     * rectangular image.
     */
    private fun applyImageOutline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bindingAdapter.image.clipToOutline = true
            bindingAdapter.image.setBackgroundResource(R.drawable.teaser_image_outline)
        }
    }

    /**
     * RxBinding installs the view's single click listener on subscribe, so a second subscriber on
     * the same view replaces the first.
     */
    override fun getBookmarkClicks(): Observable<Unit> {
        return bindingAdapter.bookmarkButton.clicks()
            .map { toBookmarkNotification(it) }
    }

    /**
     * Clicks on either the comment icon or the count reach one stream, so callers handle both the
     * same way.
     */
    override fun getCommentsClicks(): Observable<Unit> {
        return Observable.merge(
            bindingAdapter.commentButton.clicks(),
            bindingAdapter.commentsCount.clicks()
        ).map { toCommentNotification(it) }
    }

    override fun getTagClicks(): Observable<Unit> {
        return bindingAdapter.tag.clicks()
            .map { toTagNotification(it) }
    }

    /**
     * Returns before touching any view when the host activity is missing, finishing or destroyed,
     * which also keeps Glide from starting a load for it. Most update steps set both branches of
     * their view state, so binding again replaces the previous article.
     */
    override fun showArticle(teaserArticleModel: TeaserArticleModel) {
        if (isActivityGone()) return

        updateTitle(teaserArticleModel.body.title)
        updateSubtitle(teaserArticleModel.body.subtitle)
        updateTag(teaserArticleModel.body.tag.text, teaserArticleModel.top.isOpinion)
        updateImage(teaserArticleModel.top.image)
        updateLiveFlag(
            teaserArticleModel.top.liveFlagText,
            teaserArticleModel.top.isVisible,
            teaserArticleModel.top.isOpinion
        )
        updatePlayIcon(teaserArticleModel.top.adSlotLabel)
        updateSummary(teaserArticleModel.bottom.summary)
        updateCommentIcon(
            teaserArticleModel.bottom.isCommentEnabled,
            teaserArticleModel.bottom.commentCount
        )
        updateBookmarkIcon(
            teaserArticleModel.bottom.isBookmarkEnabled,
            teaserArticleModel.bottom.isBookmarked
        )
        showArticleWithBookmark(teaserArticleModel.isShowHeader, teaserArticleModel)
    }

    override fun setBookmarked(isBookmarked: Boolean) {
        bindingAdapter.bookmarkButton.isEnabled = isBookmarked
    }

    /**
     * A count of 0 or less makes the view invisible, but the text is still written; for example, 0
     * becomes "0".
     */
    override fun showCommentsCount(commentsCount: Int) {
        if (commentsCount > 0) {
            ViewVisibility.show(bindingAdapter.commentsCount)
        } else {
            ViewVisibility.invisible(bindingAdapter.commentsCount)
        }
        bindingAdapter.commentsCount.text = commentsCount.toString()
    }

    /**
     * When the flag is set, the tag, title and subtitle get one colour: the theme's
     * colorOnPrimarySurfaceSecondary for opinion articles and textColorTertiary otherwise. When it
     * is clear, the text appearances are reapplied to restore the style's colours, and the
     * subtitle always gets Text_Body2.
     */
    override fun showArticleWithBookmark(isBookmarked: Boolean, teaserArticleModel: TeaserArticleModel) {
        if (isBookmarked) {
            val colorOnPrimaryTextId = if (teaserArticleModel.top.isOpinion) {
                context.getThemeAttrColor(R.attr.colorOnPrimarySurfaceSecondary)
            } else {
                ContextCompat.getColor(context, R.color.textColorTertiary)
            }
            bindingAdapter.tag.setTextColor(colorOnPrimaryTextId)
            bindingAdapter.title.setTextColor(colorOnPrimaryTextId)
            bindingAdapter.subtitle?.setTextColor(colorOnPrimaryTextId)
        } else {
            TextViewCompat.setTextAppearance(bindingAdapter.tag, teaserConfig.tagTextStyle)
            TextViewCompat.setTextAppearance(bindingAdapter.title, teaserConfig.textStyle)
            bindingAdapter.subtitle?.let { TextViewCompat.setTextAppearance(it, StyleIds.Text_Body2) }
        }
    }

    /**
     * Each of these maps any click event to DisposableUtils.NOTIFICATION, the Unit value that the
     * click streams emit.
     */
    private fun toBookmarkNotification(it: Any): Unit = DisposableUtils.NOTIFICATION
    private fun toCommentNotification(it: Any): Unit = DisposableUtils.NOTIFICATION
    private fun toTagNotification(it: Any): Unit = DisposableUtils.NOTIFICATION

    /**
     * A view holds only one TouchDelegate, so the bookmark button is the only child whose touch
     * area is widened, by touchPadding on each side.
     */
    private fun expandTouchArea(view: TeaserView) {
        view.setTouchDelegate(
            ViewUtils.touchDelegateFor(
                view.bindingAdapter.bookmarkButton,
                touchPadding
            )
        )
    }
}
