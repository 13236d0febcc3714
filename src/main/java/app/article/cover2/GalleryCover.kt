/*
 * Gallery cover with the gallery icon, tooltip and description, whose content image URL serves
 * both as source and as the cover image loaded by the base bindCover.
 */
package app.article.cover2

import android.content.Context
import com.jaltevio.leedslive.R

/**
 * Represents the poster cover of gallery article.
 */
class GalleryCover
/**
 * @param context the context
 */
(context: Context) : CoverPresenter(context, CoverPresenter.CoverConfigFactory.imageConfig) {
    override val imageUrl: String?
        get() {
            val content = content!!
            return content.imageUrl
        }
    // Returned as the cover URL so the base class loads the gallery image.
    override val videoUrl: String?
        get() = content!!.imageUrl
    override val imageRes: Int
        get() = R.drawable.ic_fab_gallery
    override val descRes: Int
        get() = R.string.article_content_cover_gallery_content_desc
    override val tooltipRes: Int
        get() = R.string.article_content_cover_gallery_tooltip
}
