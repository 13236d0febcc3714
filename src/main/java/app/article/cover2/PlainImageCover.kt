/*
 * Image-only cover that uses the content's image URL, or null without content, as source and cover
 * image.
 */
package app.article.cover2

import android.content.Context

/**
 * Generic image cover
 */
class PlainImageCover(
        context: Context,
        config: CoverConfig = CoverPresenter.CoverConfigFactory.videoConfig
) : CoverPresenter(context, config) {

    override val imageUrl: String?
        get() = content?.imageUrl

    override val videoUrl: String?
        get() = content?.imageUrl

    /**
     * Zero makes bindPageCount hide the secondary icon.
     */
    override val imageRes: Int
        get() = 0

    override val descRes: Int
        get() = 0

    override val tooltipRes: Int
        get() = 0
}
