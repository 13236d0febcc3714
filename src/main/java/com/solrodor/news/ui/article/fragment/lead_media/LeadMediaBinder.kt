/*
 * Binds an ArticleUi and its Content to the lead-media area of an article screen through
 * LeadMediaView. bind first builds a ColorwayPainter from the article style, then runs a fixed
 * series of apply steps. Each step decides between showing and hiding one element: media icon,
 * category, badge, caption, flag, image, colorway and category colour. The byline and timestamp
 * are delegated to AuthorTimestampController, and refresh, cancel and getAuthors just forward to
 * it.
 */
package com.solrodor.news.ui.article.fragment.lead_media

import android.content.Context
import android.text.TextUtils

import colors.ColorResolver
import theme.colorway.ColorwayPainter
import com.solrodor.news.ArticleTextSizes
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType2

class LeadMediaBinder(
    private val context: Context,
    private val view: LeadMediaView,
    private val authorTimestampController: AuthorTimestampController,
    private val textSizeProvider: ArticleTextSizes
) {
    /**
     * Created at the start of every bind; calling the apply steps before bind would hit an
     * uninitialised lateinit property.
     */
    private lateinit var colorwayWidgetPainter: ColorwayPainter

    fun bind(articleUi: ArticleUi, content: Content) {
        colorwayWidgetPainter = ColorwayPainter(articleUi.articleStyle)
        applyMediaType(articleUi)
        applyTag(articleUi)
        applyBadge(articleUi)
        applyCaption(articleUi)
        authorTimestampController.bind(articleUi)
        applyFlagLabel(articleUi)
        applyLeadImage(articleUi, content)
        applyColorwayVisibility(articleUi)
        applyCategoryColor(articleUi)
    }

    fun getAuthors(): List<Author> = authorTimestampController.getAuthors()

    fun refresh() {
        authorTimestampController.refresh()
    }

    fun cancel() {
        authorTimestampController.cancel()
    }

    /**
     * Only adverts get the colorway applied; every other article clears it.
     */
    private fun applyColorwayVisibility(articleUi: ArticleUi) {
        if (articleUi.isAdvert) {
            view.applyColorway(colorwayWidgetPainter)
        } else {
            view.clearColorway()
        }
    }

    /**
     * The first matching case wins: live, then opinion, then a non-empty flagType. Unlike the
     * badge, the live label does not depend on isLiveEnabled.
     */
    private fun applyFlagLabel(articleUi: ArticleUi) {
        when {
            articleUi.isLive -> view.showLiveLabel()
            articleUi.isOpinion -> {
                val opinionText = context.getString(R.string.article_lead_media_opinion_flag)
                view.showFlagLabel(opinionText, colorwayWidgetPainter)
            }
            !TextUtils.isEmpty(articleUi.flagType) ->
                view.showFlagLabel(articleUi.flagType, colorwayWidgetPainter)
            else -> view.hideFlagLabel()
        }
    }

    /**
     * Picks one badge in priority order live, exclusive, breaking, normal. For example, a non-live
     * headline "Breaking: Storm" with isLiveEnabled true gives BREAKING, and the same headline
     * with it false gives NORMAL. Only LIVE and BREAKING have their own show/hide toggles.
     */
    private fun applyBadge(articleUi: ArticleUi) {
        val badgeType = when {
            isLive(articleUi) -> ArticleBadgeType.LIVE
            isExclusive(articleUi) -> ArticleBadgeType.EXCLUSIVE
            isBreaking(articleUi) -> ArticleBadgeType.BREAKING
            else -> ArticleBadgeType.NORMAL
        }
        val textSize = textSizeProvider.h5TextSize
        view.showBadge(articleUi.headline, textSize, badgeType)

        if (badgeType == ArticleBadgeType.LIVE) {
            view.showLiveBadge()
        } else view.hideLiveBadge()

        if (badgeType == ArticleBadgeType.BREAKING) {
            view.showBreakingBadge()
        } else view.hideBreakingBadge()
    }

    private fun isLive(articleUi: ArticleUi) = articleUi.isLive && view.isLiveEnabled
    /**
     * The prefix match ignores case, so "BREAKING: " also counts, but the space after the colon is
     * required.
     */
    private fun isBreaking(articleUi: ArticleUi) =
        articleUi.headline.startsWith("breaking: ", ignoreCase = true) && view.isLiveEnabled
    private fun isExclusive(articleUi: ArticleUi) =
        articleUi.headline.startsWith("exclusive: ", ignoreCase = true) && view.isLiveEnabled

    /**
     * An empty URL clears the image. Rounded corners need the flavour's boolean resource and a
     * non-opinion article. Duration is shown only when contentType equals "video" exactly.
     */
    private fun applyLeadImage(articleUi: ArticleUi, content: Content) {
        val leadImage = articleUi.wideImageUrl
        if (TextUtils.isEmpty(leadImage)) {
            view.clearLeadImage(leadImage)
        } else {
            val hasCornerRadius = context.run {
                val cornerRadius = resources.getBoolean(R.bool.isLeadImageRoundedCornersEnabledForFlavor)
                cornerRadius && !articleUi.isOpinion
            }
            view.showLeadImage(leadImage, hasCornerRadius)
        }
        if (articleUi.contentType == "video") {
            view.showVideoDuration(content.videoDurationSec)
        }
    }

    /**
     * Gallery is tested before video; any other content type hides the icon.
     */
    private fun applyMediaType(articleUi: ArticleUi) {
        val contentType = articleUi.contentType
        when {
            ContentType2.PHOTO_GALLERY.matchesTypeName(contentType) -> view.showPhotoGalleryIcon()
            ContentType2.VIDEO.matchesTypeName(contentType) -> view.showVideoIcon()
            else -> view.hideMediaIcon()
        }
    }

    private fun applyCaption(articleUi: ArticleUi) {
        if (articleUi.standfirst.isNullOrEmpty()) {
            view.hideCaption()
        } else {
            val caption = articleUi.standfirst
            if (caption != null) {
                val textSize = textSizeProvider.subtitleTextSize
                view.showCaption(caption, textSize)
            }
        }
    }

    /**
     * With no section nothing is sent to the view; otherwise the section is shown in the
     * colorway's primary colour.
     */
    private fun applyCategoryColor(articleUi: ArticleUi) {
        articleUi.section?.let { categoryLink ->
            val color = colorwayWidgetPainter.resolvePrimaryColor { ColorResolver.getColor(context, it) }
            view.showCategoryColor(categoryLink, color)
        }
    }

    /**
     * Only the first tag is shown, with a colour strip; with no tags the fixed text "News" is
     * shown without one.
     */
    private fun applyTag(articleUi: ArticleUi) {
        val tags = articleUi.tags
        if (tags.isEmpty()) {
            view.showCategory("News", colorwayWidgetPainter, false)
        } else {
            val displayName = tags[0].name
            view.showCategory(displayName, colorwayWidgetPainter, true)
        }
    }
}
