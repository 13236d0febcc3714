/*
 * Loads two ads for one article, a banner and an MPU, each through its own AdBannerLoader that
 * starts at construction. Each loaded view is handed to the host's ContentCache under the host's
 * current content. AdHost supplies a position and content pair for each ad. A loaded ad is ignored
 * when its position is negative; otherwise it is cached and then removeAd is called with that
 * position. A private cache spec destroys evicted views, and destroy() tears down only the two
 * loaders.
 */
package app.ads

import android.content.Context
import app.ads2.AdBannerLoader
import app.ads2.ArticleBannerAdvert
import app.ads2.ArticleMpuAdvert
import app.ads2.DfpPublisherAdView
import app.analytics.Tracker2
import app.cache.ContentCache
import app.common.ViewUtils
import app.info.ConnectionChecker
import app.privacy.PrivacyManager
import app.reader.ArticleDetailView2
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.common.cache.RemovalCause
import com.google.common.cache.RemovalNotification
import com.jaltevio.leedslive.R
import com.jaltevio.model.Content

class ArticleAdController(
    private val context: Context,
    articleId: String,
    private val adapterDelegate: AdHost,
    private val networkChecker: ConnectionChecker,
    private val analyticsModule: Tracker2,
    private val privacyModule: PrivacyManager,
    private val allTags: String,
) {
    private val adViewCache = AdViewCache()
    private val primaryAdLoader: AdBannerLoader
    private val secondaryAdLoader: AdBannerLoader

    init {
        // Registered before either loader starts, so the cache spec is known to the helper before
        // renderAd puts any loaded view.
        adapterDelegate.adHelper.register(adViewCache)

        val personalisationDisabled = !privacyModule.personalisationEnabled

        // One ad id is shared by both adverts and both loaders, and both turn personalisation off
        // when the privacy module has it disabled.
        val adId = resolveAdId(context)
        val nextBannerAd =
            ArticleMpuAdvert(context, adId, articleId, allTags, personalisationDisabled)
        val primaryBannerAd =
            ArticleBannerAdvert(context, adId, articleId, allTags, personalisationDisabled)

        // Each loader starts loading as soon as it is built; the banner advert is paired with the
        // primary listener and the MPU advert with the secondary one.
        primaryAdLoader =
            AdBannerLoader(
                adId,
                primaryBannerAd,
                createPrimaryListener(),
                networkChecker,
            ).also { it.loadAd() }

        secondaryAdLoader =
            AdBannerLoader(
                adId,
                nextBannerAd,
                createSecondaryListener(),
                networkChecker,
            ).also { it.loadAd() }
    }

    private fun createPrimaryListener(): AdBannerLoader.Listener =
        object : AdBannerLoader.Listener {
            override fun onAdLoaded2(adView: DfpPublisherAdView) {
                // The index is read when the ad arrives, not when loading started; a negative
                // value means the host has no banner slot, so the view is neither cached nor
                // logged.
                val originalAdPosition = adapterDelegate.adIndex
                if (originalAdPosition < 0) {
                    return
                }
                val atContent = adapterDelegate.content
                // Caching happens before removeAd, and renderAd throws if the host's content is
                // null at this point.
                renderAd(atContent, adView)
                analyticsModule.analyticsEvents().bannerLoaded()
                adapterDelegate.removeAd(originalAdPosition)
            }

            override fun onAdClicked() {
                analyticsModule.analyticsEvents().bannerClicked()
            }
        }

    private fun createSecondaryListener(): AdBannerLoader.Listener =
        object : AdBannerLoader.Listener {
            override fun onAdLoaded2(adView: DfpPublisherAdView) {
                // Same flow as the primary listener, but using the host's next position and next
                // content.
                val nextAdPosition = adapterDelegate.nextAdIndex
                if (nextAdPosition < 0) {
                    return
                }
                val nextContent = adapterDelegate.nextContent
                renderAd(nextContent, adView)
                analyticsModule.analyticsEvents().mpuLoaded()
                adapterDelegate.removeAd(nextAdPosition)
            }

            override fun onAdClicked() {
                analyticsModule.analyticsEvents().mpuClicked()
            }
        }

    private fun resolveAdId(context: Context): String {
        // The context must lead to an ArticleDetailView2 activity or the cast throws; the taco's
        // ad id wins when present, else the resource default is used.
        val articleDetailView = ViewUtils.findActivity(context) as ArticleDetailView2

        val currentTaco = articleDetailView.taco
        return if (currentTaco != null) currentTaco.adId else getDefaultAdId(context)
    }

    private fun getDefaultAdId(context: Context): String {
        val resources = context.resources
        val baseDomain = resources.getString(R.string.main_app_domain)
        val dfpHost = baseDomain.replace("www.", "")
        return resources.getString(R.string.default_ad_id, dfpHost)
    }

    private fun renderAd(
        newContent: Content?,
        adView: DfpPublisherAdView,
    ) {
        // Throws IllegalStateException on null content, so a view is never stored against null
        // content.
        check(newContent != null) { "Content shouldn't be null!" }
        adapterDelegate.adHelper.put(adViewCache.key(), newContent, adView)
    }

    fun destroy() {
        // Cached views are not destroyed here; they are destroyed only when the cache evicts them.
        primaryAdLoader.destroy()
        secondaryAdLoader.destroy()
    }

    interface AdHost {
        val content: Content?
        val adIndex: Int
        val adHelper: ContentCache

        fun removeAd(originalAdPosition: Int)

        val nextContent: Content?
        val nextAdIndex: Int
    }

    /**
     * Cache from content to ad view; its removal listener destroys the view on every removal cause
     * except REPLACED, so replacing an entry leaves the old view alive.
     */
    private class AdViewCache : ContentCache.CacheSpec<DfpPublisherAdView> {
        // Destroys evicted ad views unless they were only replaced.
        private val removalListener = { notification: RemovalNotification<Content, DfpPublisherAdView> ->
            val wasReplaced = RemovalCause.REPLACED
            if (notification.cause != wasReplaced) {
                val adViewObj = notification.value
                adViewObj?.destroy()
            }
        }

        override fun createCache(): Cache<Content, DfpPublisherAdView> =
            CacheBuilder
                .newBuilder()
                .removalListener { removalListener(it) }
                .build()

        /**
         * Passed to the host cache on each put as its key.
         */
        override fun key(): Int = 3
    }
}
