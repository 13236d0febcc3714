/*
 * Builds Melsadex ad views with the configured interval and the current personalisation setting.
 * It keeps weak references to each registered view so refreshAdViews can refresh the live ones. It
 * also asks the limiter, using the same interval, whether an article may show an ad.
 */
package app.ads

import android.content.Context
import app.privacy.PrivacyManager
import com.jaltevio.model.ArticleUi
import java.lang.ref.WeakReference
import ads.config.AdConfigHolder
import app.melsadex.MelsadexAdListener
import ads.melsadex.MelsadexAdView
import app.melsadex.MelsadexLimiter

class MelsadexAdManager(
    private val melsadexLimiter: MelsadexLimiter,
    private val privacyModule: PrivacyManager,
    private val analyticsMelsadexListener: MelsadexAdListener,
) {
    /**
     * Weak references let views be garbage collected; cleared references stay in the set and are
     * skipped on refresh.
     */
    private val adViews = mutableSetOf<WeakReference<MelsadexAdView>>()

    /**
     * Read from AdConfigHolder once, on first use; later config changes are not seen.
     */
    private val refreshInterval = lazy { AdConfigHolder.config.configuredInterval }

    private val melsadexMinimumMills: Int get() = refreshInterval.value

    fun registerAdView(melsadexAdView: MelsadexAdView) {
        adViews.add(WeakReference(melsadexAdView))
    }

    fun createAdView(
        context: Context,
        pid: String?,
    ): MelsadexAdView.Ad {
        val adView = MelsadexAdView.Ad(context, melsadexMinimumMills, pid, privacyModule.personalisationEnabled, analyticsMelsadexListener)
        registerAdView(adView)
        return adView
    }

    fun refreshAdViews() {
        adViews.forEach {
            it.get()?.refresh()
        }
    }

    fun shouldShowAd(articleUi: ArticleUi): Boolean = melsadexLimiter.isAllowed(melsadexMinimumMills, articleUi)
}
