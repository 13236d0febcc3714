package app.ads

import app.analytics.Tracker2
import app.melsadex.MelsadexAdListener

/**
 * Passes each Melsadex ad event straight on to analytics, keeping the error code or message
 * unchanged.
 */
class AnalyticsMelsadexListener(
    private val analyticsModule: Tracker2,
) : MelsadexAdListener {
    override fun onAdImpression() {
        analyticsModule.analyticsEvents().melsadexAdDisplayed()
    }

    override fun onAdClicked() {
        analyticsModule.analyticsEvents().melsadexAdClicked()
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        analyticsModule.analyticsEvents().melsadexFailLoading(errorCode)
    }

    override fun onAdLoaded() {
        analyticsModule.analyticsEvents().melsadexAdLoaded()
    }

    override fun onError(error: String) {
        analyticsModule.analyticsEvents().melsadexError(error)
    }
}
