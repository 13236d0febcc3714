/*
 * Supplies per-article comment counts as single-value RxJava Observables, either a stub that
 * always emits zero or a source that maps the article URL's host to site identifiers through
 * CommentSites. The second source emits whatever the cache holds for the article id, or else loads
 * the count from the comments API and caches it.
 */
package app.comments

import android.net.Uri

import app.common.ExpiringCache

import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.comments.data.remote.VfCommentsApiV4.CommentCountLoader.loadCommentCount

interface CommentCountSource {
  fun getCommentCount(articleId: String, articleUrl: String): io.reactivex.Observable<Int>

  class ZeroCommentCountSource : CommentCountSource {
    override fun getCommentCount(articleId: String, articleUrl: String): io.reactivex.Observable<Int> = io.reactivex.Observable.just(0)
  }

  class CachedCommentCountSource(
      private val commentsApi: VfCommentsApiV4
  ) : CommentCountSource {

    private val commentsCountCache: ExpiringCache<Int> = ExpiringCache<Int>()

    override fun getCommentCount(articleId: String, articleUrl: String): io.reactivex.Observable<Int> {
      val host = Uri.parse(articleUrl).host
      // An unknown or null host gives an empty Observable rather than zero, and no API call is
      // made.
      val siteInfo = CommentSites.sitesByHost[host] ?: return io.reactivex.Observable.empty()

      // The cache is keyed by article id alone, so the URL only selects the site on a miss.
      return commentsCountCache[articleId]?.let { cachedCommentCount ->
        io.reactivex.Observable.just(cachedCommentCount)
      } ?: commentsApi
          .loadCommentCount(siteInfo.siteId, siteInfo.publicationId, articleId)
          .doOnSuccess { commentsCountCache.put(articleId, it) }
          .toObservable()
    }
  }
}
