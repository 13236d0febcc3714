/*
 * An advert load ends as Loaded, carrying an optional native ad, or Fetched, carrying a publisher
 * view.
 */
package ads2

import ads.dfp.DfpNativeAd
import app.ads2.DfpPublisherAdView

sealed class AdvertLoadResult {
    class Loaded protected constructor() : AdvertLoadResult() {
        var view: DfpNativeAd? = null
            private set
    }

    class Fetched(val ad: DfpPublisherAdView) : AdvertLoadResult()
}
