/*
 * Shows a YouTube thumbnail as the video cover, reusing cached thumbnail views per Content when a
 * ContentCache is set. On a miss, bindCover shows a sized placeholder and creates a new thumbnail
 * view tagged with the video id. Its initialization callback keeps the loader and starts loading
 * the tagged video. When the thumbnail arrives the loader is released. The view is then cached and
 * swapped into the cover only if the tag still matches the current content and the hosting
 * activity is alive.
 */
package app.article.cover2

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.cache.ContentCache
import app.article.cover.CoverContentView
import app.common.ViewUtils
import logging.Logger
import util.ReactiveHelper
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.leedslive.R
import com.jaltevio.model.Content
import java.util.concurrent.TimeUnit

/**
 * Represents YouTube video cover.
 *
 * <p>
 *     Loads the YouTube thumbnail of the video as cover.
 * </p>
 *
 * @see YouTubeThumbnailView
 * @see YouTubeInitializationResult
 * @see YouTubeThumbnailLoader.OnThumbnailLoadedListener
 */
class YouTubeCover(context: Context) : VideoCoverBase(context), YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {
    private var view: CoverContentView? = null
    private var loader: YouTubeThumbnailLoader? = null
    private var cache: ContentCache? = null
    private val cacheSpec = YouTubeCacheSpec()

    fun setCache(cache: ContentCache?) {
        this.cache = cache
        cache?.register(cacheSpec)
    }

    private fun getThumbnailView(content: Content): YouTubeThumbnailView? {
        // Null when no cache is set, so every bind then requests a fresh thumbnail.
        return if (cache == null) null else cache!!.get(cacheSpec.key(), content) as YouTubeThumbnailView?
    }

    private fun cacheThumbnail(content: Content?, view: View) {
        ReactiveHelper.guarded(content to cache) { articleLightContent: Content, articleAdapterContentCache: ContentCache ->
            articleAdapterContentCache.put(cacheSpec.key(), articleLightContent, view)
        }
    }

    override fun bindCover(view: CoverContentView) {
        Logger.log("setup cover image")
        this.view = view
        val c = content!!
        val thumbnailView = getThumbnailView(c)
        if (thumbnailView == null) {
            view.removeCoverOverlay()
            // Requires non-null image dimensions on the content; the placeholder keeps the cover
            // sized while loading.
            view.loadPlaceholderImage(width = c.imageWidth!!, height = c.imageHeight!!, cornersType = scaleType)
            requestThumbnail()
        } else {
            bindThumbnail(view, thumbnailView)
        }
    }

    private fun requestThumbnail() {
        Logger.log("requestAsync")
        val view = YouTubeThumbnailView(context)
        view.id = R.id.youtube_thumbnail_view
        view.adjustViewBounds = true
        // The tag carries the video id, read back to set the loader's video and to detect a rebind
        // when the thumbnail arrives.
        view.tag = videoUrl
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        // Initialization runs asynchronously and reports to this presenter's listener methods.
        view.initialize(view.context.resources.getString(R.string.youtube_dev_key), this)
    }

    private fun bindThumbnail(view: CoverContentView, thumbnailView: YouTubeThumbnailView) {
        Logger.log("bindThumbnailView")
        view.replaceCoverView(thumbnailView)
    }

    override fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView, youTubeInitializationResult: YouTubeInitializationResult) {
        Logger.log("Failure: " + youTubeInitializationResult.name)
    }

    override fun onInitializationSuccess(youTubeThumbnailView: YouTubeThumbnailView, youTubeThumbnailLoader: YouTubeThumbnailLoader) {
        Logger.log("Youtube.onInitializationSuccess")
        // Releasing any earlier loader keeps only one loader held per presenter.
        loader?.release()
        loader = youTubeThumbnailLoader
        youTubeThumbnailLoader.setOnThumbnailLoadedListener(this)
        youTubeThumbnailLoader.setVideo(youTubeThumbnailView.tag.toString())
    }

    override fun onThumbnailError(youTubeThumbnailView: YouTubeThumbnailView, errorReason: YouTubeThumbnailLoader.ErrorReason) {
        Logger.log("Thumbnail error: " + errorReason.name)
        loader?.release()
        loader = null
    }

    override fun onThumbnailLoaded(youTubeThumbnailView: YouTubeThumbnailView, s: String) {
        Logger.log("onThumbnailLoaded")

        loader?.release()
        loader = null

        // After a rebind, a thumbnail for the earlier video is dropped, neither cached nor shown.
        if (youTubeThumbnailView.tag?.toString() != videoUrl) {
            return
        }

        val activity = ViewUtils.findActivity(view as View?)

        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            // No need to update the UI
            return
        }
        // The thumbnail view itself is cached, so a later bind of the same content reuses it
        // without another request.
        cacheThumbnail(content, youTubeThumbnailView)
        bindThumbnail(view!!, youTubeThumbnailView)
    }

    override val videoUrl: String?
        get() = content?.videoId

    class YouTubeCacheSpec : ContentCache.CacheSpec<YouTubeThumbnailView> {
        override fun createCache(): Cache<Content, YouTubeThumbnailView> {
            // Holds at most 16 thumbnail views, each dropped two minutes after its last read or
            // write.
            return CacheBuilder.newBuilder().maximumSize(16).expireAfterAccess(2, TimeUnit.MINUTES).build()
        }

        override fun key(): Int {
            // Key for thumbnail entries; BrightcoveCover's spec uses 1.
            return 2
        }
    }
}
