/*
 * Manages a user's bookmarked articles across the bookmark DAO, the article helper, the in-memory
 * article cache and the network. Adding and removing combine a bookmark-row change, article-table
 * work and flipping the bookmarked flag on cached ArticleUi objects. The per-user add and remove
 * variants read that user's bookmarks instead, act on the article table, then evict and announce
 * the affected topics. Reading bookmarks first emits the locally available articles and, when some
 * are missing, fetches them and emits again, each list sorted by a comparator built from the
 * bookmark ids. Database and network work runs only when the returned Rx types are subscribed.
 */
package news.bookmarks

import app.common.CollectionUtils
import app.sso.SsoServiceProvider
import app.sso.auth.SsoResult
import app.text.ArticleOrderComparator
import com.solrodor.library.ObjectGraph
import com.solrodor.library.data.network.article.ArticleRequest
import com.solrodor.library.data.network.article.ArticleRequestResult
import com.solrodor.library.event.TacoUpdateEvent
import com.jaltevio.database.TacoArticlesDataStore
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.model.ArticleUi
import com.jaltevio.news.data.config.ConfigurationStorage
import com.jaltevio.shared.FlavorConfig
import com.jaltevio.shared.MainThreadDispatcher
import com.alsazo.remote.util.UrlBuilder
import com.solrodor.news.bookmarks.data.BookmarksDao
import bookmarks2.BookmarkEntity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Collections
import logging.Logger
import retrofit2.HttpException
import sociallogin.UserInfo
import sso.SsoAccount

class BookmarkRepository(
    private val bookmarksDao: BookmarksDao,
    private val articleHelper: ArticleHelper,
    private val articleRequest: ArticleRequest,
    private val objectGraph: ObjectGraph,
    private val ssoProvider: SsoServiceProvider
) {
    /**
     * Resolved on first use and reused afterwards, so a later change of ssoProvider.ssoService is
     * not picked up.
     */
    private val account: SsoAccount by lazy { ssoProvider.ssoService }

    /**
     * mergeArray subscribes to all three steps at once with no order among them; it completes when
     * all three do and fails on the first error.
     */
    fun addBookmarks(articlesIds: List<String>): Completable {
        return Completable.mergeArray(
            insertIntoArticlesTable(articlesIds),
            insertIntoBookmarksTable(articlesIds),
            setBookmarkedInDataStore(articlesIds, true)
        )
    }

    /**
     * Only the user's bookmark ids that the article helper reports as available are used;
     * concatArray starts topic eviction and notification only after the article-table step
     * completes.
     */
    fun addUserBookmarks(userId: String): Completable {
        return fetchUserBookmarks(userId).flatMapCompletable { articleIds: List<String> ->
            Completable.concatArray(
                insertIntoArticlesTable(articleIds),
                invalidateAndNotifyTopics(articleIds)
            )
        }
    }

    /**
     * If the DAO's Maybe completes without a value, flatMapSingle turns that into a
     * NoSuchElementException error instead of an emission.
     */
    fun getAvailableBookmarks(): Observable<List<ArticleUi>> {
        return getBookmarksByUserId()
            .flatMapSingle { list -> toBookmarkIds(list) }
            .flatMapObservable { list -> getAvailableArticlesAndRequestNew(list) }
    }

    /**
     * As in addBookmarks, the three steps are merged without order; the last one clears the
     * bookmarked flag on every cached article whose id is listed.
     */
    fun removeBookmarks(articlesIds: List<String>): Completable {
        return Completable.mergeArray(
            removeFromBookmarks(articlesIds),
            removeFromArticles(articlesIds),
            setBookmarkedInDataStore(articlesIds, false)
        )
    }

    /**
     * Mirrors addUserBookmarks, but deletes the available ids from the article table before
     * evicting the topics that contain them.
     */
    fun removeUserBookmarks(userId: String): Completable {
        return fetchUserBookmarks(userId).flatMapCompletable { articleIds: List<String> ->
            Completable.concatArray(
                removeFromArticleTable(articleIds),
                invalidateAndNotifyTopics(articleIds)
            )
        }
    }

    /**
     * Emits up to two lists: the available part from splitArticles at once, then a second list
     * only if some ids were unavailable. Example: ids [a,b,c] with c missing emits a sorted list
     * of a and b, then a later list once c has been requested; with nothing missing, only the
     * first list comes.
     */
    private fun getAvailableArticlesAndRequestNew(ids: List<String>): Observable<List<ArticleUi>> {
        return Observable
            .fromCallable { articleHelper.splitArticles(ids) }
            .flatMap { pair ->
                Observable.merge(
                    Observable.just(pair.first),
                    requestUnavailableBookmarks(ids, pair.second)
                )
            }
            .map { articles ->
                sortList(ids, articles)
            }
    }

    /**
     * Sorts a copy so the caller's list stays as it was, and returns a read-only view.
     */
    private fun sortList(ids: List<String>, articles: List<ArticleUi>): List<ArticleUi> {
        val comparator = ArticleOrderComparator(ids)
        val list = ArrayList(articles)
        CollectionUtils.sort(comparator, list)
        return Collections.unmodifiableList(list)
    }

    /**
     * Resolves the current user on each subscription and queries the DAO with the uid taken from
     * that result.
     */
    fun getBookmarksByUserId(): Maybe<List<BookmarkEntity>> {
        return account
            .loadUser()
            .map { returnSafeUserUid(it) }
            .flatMapMaybe { bookmarksDao.getByUserId(it) }
    }

    /**
     * The result holds the article ids from the available part of splitArticles, in that part's
     * order; bookmarks that are not available locally are dropped and never requested.
     */
    private fun fetchUserBookmarks(userId: String): Single<List<String>> {
        return bookmarksDao
            .getByUserId(userId)
            .flatMapSingle { list -> toBookmarkIds(list) }
            .map { ids: List<String> ->
                articleHelper.splitArticles(ids).first
            }
            .flatMap { articles ->
                Observable
                    .fromIterable(articles)
                    .map { it.articleId }
                    .toList()
            }
    }

    /**
     * Each id becomes a BookmarkEntity with 0 as its second argument and the current uid, and all
     * rows go to the DAO in one insert; ids [a,b] with uid u give (a,0,u) and (b,0,u).
     */
    private fun insertIntoBookmarksTable(articleIds: List<String>): Completable {
        return account
            .loadUser()
            .map { returnSafeUserUid(it) }
            .flatMapCompletable { uid ->
                Observable
                    .fromIterable(articleIds)
                    .map { item -> BookmarkEntity(item, 0, uid) }
                    .toList()
                    .flatMapCompletable { bookmarkRows -> insertBookmarkEntities(bookmarkRows) }
            }
    }

    /**
     * Wraps articleHelper.removeArticles so it runs only on subscription and any exception reaches
     * the subscriber as an error.
     */
    private fun insertIntoArticlesTable(articleIds: List<String>): Completable {
        return Completable.fromAction { articleHelper.removeArticles(articleIds) }
    }

    private fun requestUnavailableBookmarks(
        ids: List<String>,
        unavailableArticleIds: List<String>
    ): Observable<List<ArticleUi>> {
        // An empty id list gives Observable.empty, so the merge emits only the local list.
        // Otherwise each missing id is requested separately, and retry(2) allows up to three
        // attempts, so doOnError sees only the final failure.
        return if (unavailableArticleIds.isEmpty()) Observable.empty() else {
            Observable
                .fromIterable(unavailableArticleIds)
                .flatMapSingle { articleId: String ->
                    executeRequest(articleId)
                        .retry(2)
                        .map { it.article }
                        .doOnError { removeBookmarkIfNotAvailable(it, articleId) }
                }
                .toList()
                .map {
                    // The fetched articles are not emitted; after every request succeeds, the
                    // available part of ids is read again. One request that still fails makes the
                    // whole stream error after the local list was already emitted.
                    articleHelper.splitArticles(ids)
                        .first
                }
                .toObservable()
        }
    }

    // A 404 means the article no longer exists, so its bookmark is dropped.
    private fun removeBookmarkIfNotAvailable(e: Throwable, articleId: String) {
        // Other errors pass through untouched. The delete is subscribed separately, so it does not
        // depend on the failing request stream, and its own error is only logged.
        if (e is HttpException && e.code() == 404) {
            removeFromBookmarks(listOf(articleId))
                .doOnError { Logger.d(it) }
                .subscribe()
        }
    }

    /**
     * On success, articleHelper.removeArticles is called with result.requestedArticleId rather
     * than the id argument.
     */
    private fun executeRequest(id: String): Single<ArticleRequestResult> {
        val url = buildArticleUrl(id)
        return articleRequest
            .execute(url, id)
            .doOnSuccess { result: ArticleRequestResult ->
                val requestId: String = result.requestedArticleId
                articleHelper.removeArticles(listOf(requestId))
            }
    }

    /**
     * FlavorConfig and ConfigurationStorage are looked up in the object graph on every call rather
     * than kept, and the refresh interval is passed in its string form.
     */
    private fun buildArticleUrl(id: String): String {
        val flavorConfig =
            objectGraph.get(FlavorConfig::class.java)
        return UrlBuilder.buildArticleUrl(
            objectGraph
                .get(ConfigurationStorage::class.java)
                .articleApiUrl,
            flavorConfig.getPlatform(),
            flavorConfig.getRefreshInterval().toString(),
            id
        )
    }

    /**
     * Walks every article list in the cache map and changes matching ArticleUi objects in place;
     * nothing is written back, and ids not in the cache have no effect. The store and its map
     * values are taken when this method is called, but the flag is set only on subscription.
     */
    private fun setBookmarkedInDataStore(
        articleIds: List<String>,
        bookmarked: Boolean
    ): Completable {
        val storage =
            objectGraph.get(TacoArticlesDataStore::class.java)
        return Completable.fromObservable(
            Observable
                .fromIterable(storage.getCacheMap().values)
                .flatMap { articles ->
                    Observable
                        .fromIterable(articles)
                }
                .filter { article -> articleIds.contains(article.articleId) }
                .doOnNext { article -> article.bookmarked = bookmarked }
        )
    }

    private fun insertBookmarkEntities(entities: List<BookmarkEntity>): Completable {
        return Completable.fromAction { bookmarksDao.insert(entities) }
    }

    /**
     * The delete runs inside doOnSuccess on whichever thread loadUser emits on; a DAO exception
     * becomes the Completable's error, and ignoreElement completes after the delete returns.
     */
    private fun removeFromBookmarks(articleIds: List<String>): Completable {
        return account
            .loadUser()
            .map { returnSafeUserUid(it) }
            .doOnSuccess { userId: String ->
                bookmarksDao.deleteBookmarksByIds(articleIds, userId)
            }
            .ignoreElement()
    }

    // Removes from the article table those of the given ids that are no longer bookmarked.
    private fun removeFromArticles(articlesIds: List<String>): Completable {
        return bookmarksDao.getAll()
            .flatMapSingle { list -> toBookmarkIds(list) }
            .map { bookmarkIds ->
                articlesIds.minus(bookmarkIds)
            }
            .flatMapCompletable { articleIds -> removeFromArticleTable(articleIds) }
    }

    /**
     * Keeps the rows' order and duplicates; an empty list gives an empty list.
     */
    private fun toBookmarkIds(bookmarks: List<BookmarkEntity>): Single<List<String>> {
        return Observable
            .fromIterable(bookmarks)
            .map { obj -> obj.articleId }
            .toList()
    }

    private fun removeFromArticleTable(ids: List<String>): Completable {
        return Completable.fromAction { articleHelper.deleteByIds(ids) }
    }

    /**
     * For each distinct topic key, the cache entry is evicted before a TacoUpdateEvent with false
     * is posted on the main-thread dispatcher. The cache map values are read when this method is
     * called.
     */
    private fun invalidateAndNotifyTopics(articleIds: List<String>): Completable {
        val cache =
            objectGraph.get(TacoArticlesDataStore::class.java)
        return Completable.fromObservable(
            getTopicKeysFromArticleIds(
                articleIds,
                cache.getCacheMap().values
            )
                .doOnNext { key ->
                    cache.evict(key)
                }
                .doOnNext { key ->
                    MainThreadDispatcher.INSTANCE
                        .dispatcher
                        .post(TacoUpdateEvent(key, false))
                }
        )
    }

    private fun getTopicKeysFromArticleIds(
        articleIds: List<String>,
        articlesCollection: Collection<List<ArticleUi>>
    ): Observable<String> {
        // A matching article with a null topicKey makes the !! throw and fails the stream.
        // distinct reports a topic once even when it holds several ids; a and b under topic T with
        // c under U give T and U once each.
        return Observable
            .fromIterable(articlesCollection)
            .flatMap { articles -> Observable.fromIterable(articles) }
            .filter { article -> articleIds.contains(article.articleId) }
            .map { it.topicKey!! }
            .distinct()
    }

    // Empty string when the result carries no user or no uid.
    private fun returnSafeUserUid(result: SsoResult<UserInfo>): String {
        val userInfo = result.value
        var uid = ""
        if (userInfo != null) {
            uid = userInfo.uid ?: uid
        }
        return uid
    }
}
