/*
 * Shows the poster of a Brightcove video as the article cover, fetching the video from a Catalog
 * and caching it per Content. bindCover first looks in the ContentCache; on a miss it shows a
 * sized placeholder and asks the catalog for the video. The listener then caches the result and
 * binds its HTTPS poster, or the logo placeholder when there is none. setAdapterCache must be
 * called before any bind or read of video, because the cache field is lateinit. One Catalog in the
 * companion object serves every instance.
 */
package app.article.cover2

import android.content.Context
import android.text.TextUtils
import app.cache.ContentCache
import app.article.cover.CoverContentView
import app.article2.HttpsPosterSourceFinder
import app.common.ConnectivityChecker
import logging.Logger
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.model.Video
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.leedslive.R
import com.jaltevio.model.Content
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Represents brightcove video cover.
 *
 * <p>
 *     Finds the video in the Brightcove catalog and shows its poster.
 * </p>
 *
 * @see Video
 *
 * @see VideoListener
 *
 * @see ContentCache
 */
class BrightcoveCover
/**
 * @param context the context
 */
(context: Context) : VideoCoverBase(context) {

    private lateinit var adapterCache: ContentCache
    private val cacheSpec = VideoCacheSpec()
    // Routes catalog callbacks back into this instance, so a callback acts on whatever content and
    // view are bound when it arrives.
    private val listener = object : VideoListener() {
        override fun onError(error: String) {
            onVideoError(error)
        }

        override fun onVideo(video: Video) {
            onVideoLoaded(video)
        }
    }
    // Cached video for the current content, or null when no content is bound or nothing is cached
    // yet; it never starts a request.
    val video: Video?
        get() {
            val c = content ?: return null
            return loadCachedVideo(c)
        }
    override val videoUrl: String?
        get() = content!!.videoId

    private var view: CoverContentView? = null

    private fun bindVideo(view: CoverContentView?, video: Video) {
        view!!.removeCoverOverlay()
        val properties = video.properties
        val poster = HttpsPosterSourceFinder.findHttpsPosterSource(properties)
        if (TextUtils.isEmpty(poster)) {
            view.showLogoPlaceholder(scaleType)
        } else {
            view.loadImage(poster, if (content == null) 0 else width, if (content != null) height else 0, scaleType)
        }
    }

    fun setAdapterCache(newAdapterCache: ContentCache) {
        this.adapterCache = newAdapterCache
        adapterCache.register(cacheSpec)
    }

    private fun cacheVideo(content: Content, video: Video) {
        adapterCache.put(cacheSpec.key(), content, video)
    }

    private fun loadCachedVideo(content: Content): Video? {
        return adapterCache.get(cacheSpec.key(), content) as Video?
    }

    private fun onVideoError(error: String) {
        Logger.log("onError: %s", error)
        // Offline, the placeholder set in bindCover stays in place; online, an error switches to
        // the generic placeholder.
        if (ConnectivityChecker.isNetworkAvailable(context)) {
            view!!.showPlaceholder()
        }
    }

    private fun onVideoLoaded(video: Video) {
        Logger.log("onVideo")
        // The callback uses the current content, so if the presenter was rebound meanwhile, a
        // video for the earlier content is ignored.
        val c = content!!
        if (video.id != c.videoId) return
        // Caching before binding lets the next bind of the same content skip the catalog request.
        cacheVideo(c, video)
        bindVideo(view, video)
    }

    override fun bindCover(view: CoverContentView) {
        Logger.log("setup cover image")
        this.view = view
        val c = content!!
        val video = loadCachedVideo(c)
        if (video == null) {
            // Sized from the content's image dimensions, which must be non-null, so the cover
            // keeps its size while the request runs.
            view.loadPlaceholderImage(width = c.imageWidth!!, height = c.imageHeight!!, cornersType = scaleType)
            requestVideo()
        } else {
            bindVideo(view, video)
        }
    }

    private fun requestVideo() {
        // Created once from the account and key string resources, then reused by all later
        // requests.
        if (catalog == null) {
            val emitter = EventEmitterImpl()
            val account = context.resources.getString(R.string.brightcove_account_id)
            val key = context.resources.getString(R.string.brightcove_policy_key)
            catalog = Catalog(emitter, account, key)
        }
        val params = HashMap<String, String>()
        // Limits the catalog response to these fields; the poster lookup reads from the returned
        // properties.
        params["video_fields"] =
                "accountId,name,shortDescription,longDescription,videoStillURL,thumbnailURL,referenceId,id,length,customFields,HLSURL,videoFullLength,cuePoints"
        Logger.log("finding video: %s", videoUrl)
        catalog!!.findVideoByID(videoUrl!!, params, listener)
    }

    class VideoCacheSpec : ContentCache.CacheSpec<Video> {
        override fun key(): Int {
            // Key passed to put and get for Brightcove videos; YouTubeCacheSpec uses 2.
            return 1
        }

        override fun createCache(): Cache<Content, Video> {
            // Holds at most 16 entries, each dropped two minutes after its last read or write.
            return CacheBuilder.newBuilder().maximumSize(16).expireAfterAccess(2, TimeUnit.MINUTES).build()
        }
    }

    companion object {
        private var catalog: Catalog? = null
    }
}
