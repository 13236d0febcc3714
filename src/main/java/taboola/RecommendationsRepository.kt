/*
 * Caches per-URL recommendation lists fetched from a remote service and carries a session value
 * between requests. fetchRecommendations fills the cache and updates the session, while
 * getRecommendations only reads the cache, so it yields items only after a successful fetch.
 * shareRecommendations sends the current session.
 */
package taboola

import app.common.ExpiringCache
import com.jaltevio.taboola.data.TaboolaRecommendation
import com.jaltevio.taboola.data.network.TaboolaRemoteService
import io.reactivex.Completable
import io.reactivex.Single
import logging.Logger
import requests.RecommendationsRequest
import requests.ShareRecommendationsRequest

interface RecommendationsRepository {
  fun getRecommendations(shareUrl: String): Single<List<TaboolaRecommendation>>

  fun fetchRecommendations(shareUrl: String): Completable

  fun shareRecommendations(shareUrl: String): Completable

  class TaboolaRepositoryImpl(
    private val remoteService: TaboolaRemoteService.Endpoints,
    private val cache: ExpiringCache<List<TaboolaRecommendation>>
  ) : RecommendationsRepository {

    /**
     * Built on first use from the same remote service.
     */
    private val recommendationsRequest by lazy { RecommendationsRequest(remoteService) }
    private val shareRequest by lazy { ShareRecommendationsRequest(remoteService) }

    /**
     * Replaced by each successful fetch's session and passed to every later request.
     */
    private var userSession: String = "init"

    override fun getRecommendations(shareUrl: String): Single<List<TaboolaRecommendation>> =
      cache.get(shareUrl)?.let { Single.just(it) } ?: Single.just(listOf())

    override fun fetchRecommendations(shareUrl: String) =
      cache.get(shareUrl)?.let { Completable.complete() }
        ?: run {
          recommendationsRequest.execute(shareUrl, userSession)
            .doOnSuccess { saveUserSession(it.session) }
            .doOnSuccess { saveToCache(shareUrl, it.list) }
            .ignoreElement()
        }

    override fun shareRecommendations(shareUrl: String): Completable =
      shareRequest.execute(shareUrl, userSession)

    private fun saveToCache(shareUrl: String, list: List<TaboolaRecommendation>) {
      Logger.debug("Recommendation list saved to cache key: $shareUrl, content: $list")
      cache.put(shareUrl, list)
    }

    private fun saveUserSession(session: String) {
      this.userSession = session
    }
  }
}
