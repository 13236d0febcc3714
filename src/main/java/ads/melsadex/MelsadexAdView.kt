/*
 * Wraps InReadAdView behind one interface in two variants that differ in which listener they
 * report to and how refresh behaves. In both, the ad view is built lazily on the first read of
 * adView, whether from view, attachToContainer, destroy or refresh. That build sets the pid, calls
 * s(), installs a listener that forwards SDK callbacks and passes the settings to t(). InRead
 * keeps those settings and passes them to t() again on every refresh. Ad builds its settings once
 * at construction and repeats the call only once minimumMillis have passed since the last one.
 */
package ads.melsadex

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import app.context.isNightMode
import app.melsadex.MelsadexAdListener
import tv.melsadex.sdk.android.AdFailedReason
import tv.melsadex.sdk.android.AdSettings
import tv.melsadex.sdk.android.InReadAdView
import tv.melsadex.sdk.android.MelsadexListener

interface MelsadexAdView {
    val view: View
    fun attachToContainer(parent: ViewGroup)
    fun destroy()

    /**
     * Requests a new ad for this view.
     */
    fun refresh()

    class InRead(
        context: Context,
        pid: Int,
        contentKeywords: String?,
        // Not read by this implementation.
        enabled: Boolean,
        private val analyticsMelsadexListener: AdEventListener
    ) : MelsadexAdView {

        // Night mode is read once, when the view is first built. t() is called on the builder only
        // outside night mode, and s() only when keywords are given.
        private val adViewLazy: Lazy<InReadAdView> = lazy {
            val isNight = context.isNightMode()
            val adSettings = AdSettings.Builder()
            if (isNight.not()) {
                adSettings.t()
            }
            if (contentKeywords != null) {
                adSettings.s(contentKeywords)
            }
            val view = InReadAdView(context)
            view.setPid(pid)
            view.s()
            view.setListener(createMelsadexListener())
            // Stored so refresh can send it again. refresh reads adView before its argument, so
            // this block has already run by the time requestSettings!! is evaluated.
            requestSettings = adSettings.c()
            view.t(requestSettings!!)
            view
        }

        // The settings of the first request, sent again on refresh.
        private var requestSettings: AdSettings? = null

        private val adView: InReadAdView by adViewLazy

        // Each callback forwards to analyticsMelsadexListener; the reported height is dropped.
        private fun createMelsadexListener(): MelsadexListener {
            return object : MelsadexListener {
                override fun d() {
                    analyticsMelsadexListener.onAdClicked()
                }

                override fun e() {
                    analyticsMelsadexListener.onAdFinished()
                }

                override fun f(reason: AdFailedReason) {
                    analyticsMelsadexListener.onAdFailedToLoad(reason.a())
                }

                override fun h(height: Float) {
                    analyticsMelsadexListener.onAdLoaded()
                }

                override fun k(error: String) {
                    analyticsMelsadexListener.onError(error)
                }
            }
        }

        override fun attachToContainer(parent: ViewGroup) {
            adView.setAdContainerView(parent)
        }

        override val view: View get() = adView

        override fun destroy() {
            adView.e()
        }

        override fun refresh() {
            adView.t(requestSettings!!)
        }
    }

    /**
     * In-read ad for the article screen, reporting to a MelsadexAdListener. A refresh requests a new
     * ad only once minimumMillis have passed since the last request.
     */
    class Ad(
        context: Context,
        private val minimumMillis: Int,
        pid: String?,
        personalisationEnabled: Boolean,
        private val listener: MelsadexAdListener
    ) : MelsadexAdView {

        private var lastRequestAtMillis = 0L

        /**
         * Built eagerly at construction, so night mode and the personalisation flag are fixed for
         * the life of this object and the same settings go with every request.
         */
        private val adSettings: AdSettings = AdSettings.Builder().apply {
            if (context.isNightMode().not()) {
                t()
            }
            setPersonalisedAds(personalisationEnabled)
        }.c()

        private val adViewLazy: Lazy<InReadAdView> = lazy {
            val view = InReadAdView(context)
            // A null or non-numeric pid leaves setPid uncalled.
            pid?.toIntOrNull()?.let { view.setPid(it) }
            view.s()
            view.setListener(createMelsadexListener())
            request(view)
            view
        }

        private val adView: InReadAdView by adViewLazy

        private fun request(view: InReadAdView) {
            // Elapsed realtime counts from boot and does not jump with wall-clock changes, so the
            // throttle in refresh is not affected by the user changing the time.
            lastRequestAtMillis = SystemClock.elapsedRealtime()
            view.t(adSettings)
        }

        private fun createMelsadexListener(): MelsadexListener {
            return object : MelsadexListener {
                override fun d() {
                    listener.onAdClicked()
                }

                /**
                 * Unlike in InRead, this callback is not forwarded.
                 */
                override fun e() {
                }

                override fun f(reason: AdFailedReason) {
                    listener.onAdFailedToLoad(reason.a())
                }

                /**
                 * One callback reports both load and impression, in that order.
                 */
                override fun h(height: Float) {
                    listener.onAdLoaded()
                    listener.onAdImpression()
                }

                override fun k(error: String) {
                    listener.onError(error)
                }
            }
        }

        override fun attachToContainer(parent: ViewGroup) {
            adView.setAdContainerView(parent)
        }

        override val view: View get() = adView

        override fun destroy() {
            adView.e()
        }

        override fun refresh() {
            // For example, with minimumMillis 30000 and the last request at 100000, a refresh at
            // 120000 gives 20000 and is skipped, while one at 130000 gives 30000 and requests
            // again.
            if (SystemClock.elapsedRealtime() - lastRequestAtMillis >= minimumMillis) {
                request(adView)
            }
        }
    }
}
