package app.article.cover2

import android.content.Context

/**
 * Fallback video cover.
 *
 * @see VideoCoverBase
 */
class VideoFallbackCover(context: Context) : VideoCoverBase(context) {

    /**
     * Uses the media URL, which the base bindCover checks with isValidUrl before loading it.
     */
    override val videoUrl: String?
        get() = content?.imageUrl
}
