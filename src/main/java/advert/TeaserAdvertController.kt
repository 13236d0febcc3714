/*
 * For each advert list the loader emits, merges the adverts into the refresh result's teaser items
 * and emits the updated result. The first call creates a loader and keeps it; later calls reuse it
 * whatever result they pass. Destroy, pause and resume are forwarded to that loader.
 */
package advert

import app.analytics.Tracker2
import app.teaser.model.Article
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class TeaserAdvertController (
    private val loaderFactory: AdvertLoaderFactory,
    private val analyticsModule: Tracker2,
    private val advertPlacer: AdvertPlacer,
    private val ioScheduler: Scheduler
) {
    private var currentLoader: AdvertLoader? = null

    @Synchronized
    private fun loaderFor(result: TacoTeasersPresenter.RefreshResult): AdvertLoader {
        // Synchronized so that concurrent first calls create only one loader.
        return currentLoader ?: loaderFactory.createLoader(result).also { currentLoader = it }
    }

    fun destroy() {
        currentLoader?.destroy()
    }

    fun observeAdverts(result: TacoTeasersPresenter.RefreshResult) : Observable<TacoTeasersPresenter.RefreshResult>
    {
        return loaderFor(result).getNativeAds()
            .doOnNext{
                trackAnalytics(it)
            }
            .concatMap {
                mergeAdsAndArticles(result, it).toObservable()
            }
    }

    private fun mergeAdsAndArticles(result: TacoTeasersPresenter.RefreshResult, nativeAds: List<Article>) : Single<TacoTeasersPresenter.RefreshResult> {
        return Single
            .fromCallable {
                placeAdverts(result, nativeAds)
            }
            .map {
                TacoTeasersPresenter.RefreshResult.withItems(result, it)
            }
            .subscribeOn(ioScheduler)
    }

    private fun placeAdverts(result: TacoTeasersPresenter.RefreshResult, nativeAds: List<Article>) =
        AdvertMerger.mergeAdverts(result.teaserItems, nativeAds, result.taco.adFirstPosition, result.taco.adInterval, advertPlacer)


    fun pause() {
        currentLoader?.pause()
    }

    fun resume() {
        currentLoader?.resume()
    }
    private fun trackAnalytics(nativeAds: List<Article>) {
        // Skips empty lists such as the initial placeholder.
        if (nativeAds.isEmpty()) {
            return
        }

        analyticsModule.adEvents().trackNativeAdsLoaded()
    }

    interface AdvertLoaderFactory {
        fun createLoader(result: TacoTeasersPresenter.RefreshResult) : AdvertLoader
    }
}
