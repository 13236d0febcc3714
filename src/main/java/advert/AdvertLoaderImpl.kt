/*
 * Requests advertsCount adverts from an AdvertSource, drops the ones that fail, and caches the
 * resulting list for later calls. getNativeAds returns the cached list when one exists and an
 * empty list when offline. Otherwise it returns the loading stream, which emits an empty list
 * first and then the loaded list. Destroy, pause and resume act only on adverts already cached.
 */
package advert

import ads2.AdvertLoadResult
import ads2.AdvertSource
import app.teaser.model.Article
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import app.info.ConnectionChecker

class AdvertLoaderImpl(
    private val advertLoader: AdvertSource,
    private val networkChecker: ConnectionChecker,
    private val advertsCount: Int
) : AdvertLoader {

    private var cachedAdverts: List<Article>? = null

    /**
     * Built at construction but cold, so each subscription runs loadAdverts again. The startWith
     * empty list lets subscribers render at once, before loading finishes.
     */
    private val adsObservable: Observable<List<Article>> =
        loadAdverts()
            .toObservable()
            .doOnNext{ setCachedAdverts(it) }
            .startWith(listOf<Article>())
            .filter { shouldEmitAdverts(it) }

    private fun setCachedAdverts(adverts: List<Article>) {
        cachedAdverts = adverts
    }

    // Skips the initial empty list once adverts are cached
    private fun shouldEmitAdverts(adverts: List<Article>): Boolean {
        val cached = cachedAdverts
        // Example: if two adverts are cached, the initial empty list is dropped; if the cache is
        // null or empty, an empty list still passes.
        return adverts.isNotEmpty() || cached == null || cached.isEmpty()
    }

    /**
     * Emits one list after every load has finished. Failed loads become IGNORED_ITEM and are
     * removed by identity, so requesting 3 with 1 failure gives a list of 2. With advertsCount 0
     * the list is empty.
     */
    private fun loadAdverts() : Single<List<Article>> =
        Observable
            .range(0, advertsCount)
            .flatMapSingle { loadAdvert() }
            .filter { it !== IGNORED_ITEM }
            .toList()

    private fun loadAdvert(): Single<Article> =
        advertLoader
            .load()
            .map{
                mapToTeaserItem(it)
            }
            .doOnError(Logger::warn)
            .onErrorReturn{
                IGNORED_ITEM
            }

    private fun mapToTeaserItem(result: AdvertLoadResult): Article =
        when (result) {
            is AdvertLoadResult.Loaded -> Article.NativeAd(result.view!!)
            is AdvertLoadResult.Fetched -> Article.Mpu(result.ad)
        }

    override fun getNativeAds(): Observable<List<Article>> {
        // return cached
        val cached = cachedAdverts
        if (cached != null) {
            return Observable.just(cached)
        }

        // offline/unavailable
        if (!networkChecker.isConnected()) {
            return Observable.just(listOf())
        }

        // online, load caching
        return adsObservable
    }

    override fun destroy() {
        cachedAdverts?.forEach {
            if (it is Article.NativeAd) {
                it.nativeAd.destroy()
            }
            else if (it is Article.Mpu) {
                it.banner.destroy()
            }
        }
    }

    override fun pause() {
        cachedAdverts?.forEach {
            if (it is Article.Mpu) {
                it.banner.pause()
            }
        }
    }

    override fun resume() {
        cachedAdverts?.forEach {
            if (it is Article.Mpu) {
                it.banner.resume()
            }
        }
    }

    companion object {
        private val IGNORED_ITEM: Article = Article.EmptySpace
    }
}
