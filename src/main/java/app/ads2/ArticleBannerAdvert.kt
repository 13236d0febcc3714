/*
 * Supplies article banner ads to the banner loader. The view is a banner built by AdViewFactory
 * for the ad unit. The request is built from the personalisation flag, tags and article id.
 * isEnabled reads the shared ad config on every call, so a config change applies without
 * recreating this object.
 */
package app.ads2

import android.content.Context
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import ads2.AdRequests
import ads.config.AdConfigHolder

public class ArticleBannerAdvert(
        private val context: Context,
        private val adUnit: String,
        private val articleId: String,
        private val allTags: String,
        private val isPersonalisationDisabled: Boolean) : AdBannerLoader.AdProvider {

    override fun createAdView(): PublisherAdView {
        return AdViewFactory.createBannerAdView(context, adUnit)
    }

    override fun createAdRequest(): PublisherAdRequest {
        return AdRequests.buildArticleAdRequest(isPersonalisationDisabled, allTags, articleId)
    }

    override fun isEnabled(): Boolean {
        return AdConfigHolder.config.isAdBannerEnabled
    }
}
