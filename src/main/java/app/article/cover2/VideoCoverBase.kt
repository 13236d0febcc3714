/*
 * Shared base of video covers, giving them the play icon, the video tooltip and description, and
 * the content image as source.
 */
package app.article.cover2

import android.content.Context
import app.article.cover.CoverContentView
import com.jaltevio.leedslive.R

/**
 * Base for video covers.
 *
 * @see BrightcoveCover
 * @see YouTubeCover
 */
abstract class VideoCoverBase(context: Context) : CoverPresenter(context, CoverPresenter.CoverConfigFactory.galleryConfig) {
    /**
     * Rebinds just the cover image for the content already set, skipping source, icon and
     * controls.
     */
    fun bind(view: CoverContentView) {
        bindCover(view)
    }

    override val imageUrl: String?
        get() = content!!.imageUrl

    override val imageRes: Int
        get() = R.drawable.ic_play

    override val descRes: Int
        get() = R.string.article_content_cover_video_content_desc

    override val tooltipRes: Int
        get() = R.string.article_content_cover_video_tooltip
}
