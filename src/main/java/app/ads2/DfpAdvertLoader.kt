/*
 * Loads one medium-rectangle ad and reports the outcome as an RxJava Single. On success it emits
 * the loaded view wrapped in DfpPublisherAdView.Impl. On failure it emits an exception that
 * carries the error code. The newInstance factory builds the home request from the personalisation
 * flag, while the constructor uses whichever request it is given.
 */
package app.ads2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import io.reactivex.Single
import ads2.AdRequests
import ads2.AdvertLoadResult
import ads2.AdvertSource
import logging.Logger

class DfpAdvertLoader(
        private val context: Context,
        private val adUnitId: String,
        private val adRequest: PublisherAdRequest) : AdvertSource {

    companion object {
        @JvmStatic
        public fun newInstance(context: Context, adUnitId: String, isPersonalisationDisabled: Boolean): DfpAdvertLoader {
            val adRequest = AdRequests.buildHomeRequest(isPersonalisationDisabled)
            return DfpAdvertLoader(context, adUnitId, adRequest)
        }
    }

    override fun load(): Single<AdvertLoadResult> {
        // The view is created when load() is called, not per subscription, so every subscriber to
        // the returned Single reuses this same view, replaces its listener and loads it again.
        val publisherAdView = AdViewFactory.createMediumRectangleAdView(context, adUnitId)

        return Single.create<AdvertLoadResult> { emitter ->
            Logger.d("Loading advert in PublisherAdView...")

            publisherAdView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    Logger.d("Loaded native ad")
                    // A result that arrives after the subscriber has disposed is dropped rather
                    // than delivered.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(AdvertLoadResult.Fetched(DfpPublisherAdView.Impl(publisherAdView)))
                    }
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(Exception("Ad failed to load with error: " + errorCode))
                    }
                }
            })
            // The listener is installed before loading starts so that neither callback can be
            // missed.
            publisherAdView.loadAd(adRequest)
        }
    }
}
