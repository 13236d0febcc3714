/*
 * Lists every display operation needed to render an article's lead media, byline and timestamp.
 * LeadMediaBinder and AuthorTimestampController call it and decide what to show. Each element has
 * paired show and hide calls, and the colorway-aware calls take a ColorwayPainter so the view does
 * the colour resolution.
 */
package com.solrodor.news.ui.article.fragment.lead_media

import theme.colorway.ColorwayPainter

interface LeadMediaView : AuthorTimestampController.AuthorTimestampView {
    /**
     * Defaults to false, which makes LeadMediaBinder always pick the NORMAL badge unless an
     * implementation overrides it.
     */
    val isLiveEnabled: Boolean
        get() = false

    fun showLiveLabel()
    fun applyColorway(colorwayPainter: ColorwayPainter)
    fun clearColorway()
    fun showBadge(text: String, textSize: Float, badgeType: ArticleBadgeType)
    fun showLiveBadge()
    fun hideLiveBadge()
    fun showBreakingBadge()
    fun hideBreakingBadge()
    fun showFlagLabel(label: CharSequence?, colorwayPainter: ColorwayPainter)
    fun hideFlagLabel()
    fun getTextColor(colorwayPainter: ColorwayPainter): Int
    fun showLeadImage(inlineLeadImage: String?, shouldRoundCorners: Boolean)
    fun clearLeadImage(inlineLeadImage: String?)
    fun showPhotoGalleryIcon()
    fun showVideoIcon()
    fun hideMediaIcon()
    fun showVideoDuration(videoDurationSec: Int)
    fun showCategory(categoryName: CharSequence, colorwayPainter: ColorwayPainter, showCategoryColorStrip: Boolean)
    fun showCategoryColor(categoryLink: String?, textColor: Int)
    fun showCaption(caption: CharSequence, textSize: Float)
    fun hideCaption()
    fun showMegaphone(megaphone: String, color: Int)
}
