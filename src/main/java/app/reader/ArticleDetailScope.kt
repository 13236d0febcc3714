/*
 * Builds and stores one dependency bundle per article detail view. createScope pulls shared
 * services from the ObjectGraph but gives every scope a new MelsadexLimiter. addScope stores the
 * bundle in the graph's Manager map, keyed by the view, and getScope and removeScope look it up by
 * that same key. addScope must run before getScope, and getScope must not run after removeScope.
 * Click handling is modelled by the sealed ClickEvent family, which ScopeDependencies carries
 * through its PublishSubject.
 */
package app.reader

import android.view.View
import app.ads.MelsadexAdManager
import app.article.cover2.CoverPresenter
import app.cache.ContentCache
import app.melsadex.MelsadexLimiter
import app.common.SchedulerTransformers
import app.info.ConnectionChecker
import app.article2.PlaceholderFactory
import com.solrodor.library.ObjectGraph
import com.solrodor.news.ArticleTextSizes
import com.jaltevio.database.dbhelper.AuthorHelper
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import com.jaltevio.remoteconfig.RemoteConfig
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.subjects.PublishSubject
import taboola.RecommendationsRepository
import timeformat.TimeFormatter

/**
 * Holds scope for [ArticleDetailView2].
 */
class ArticleDetailScope(
        val textSizeProvider: ArticleTextSizes,
        val authorHelper: AuthorHelper,
        val timeFormatter: TimeFormatter,
        val placeholderFactory: PlaceholderFactory,
        private val remoteConfig: RemoteConfig,
        val taboolaRepository: RecommendationsRepository,
        val singleTransformer: SingleTransformer<Scheduler, Scheduler>,
        val networkChecker: ConnectionChecker,
        val melsadexLimiter: MelsadexLimiter
) {

    /**
     * Per-fragment state kept separate from the scope: the click stream, the Melsadex controller and
     * the adapter's content cache.
     */
    data class ScopeDependencies(
            val clicks: PublishSubject<ClickEvent>,
            val melsadexController: MelsadexAdManager,
            val adapterContentCache: ContentCache
    )

    /**
     * The map is mutable and is reached only through whatever Manager instance the object graph
     * returns, so every caller using the same graph shares these entries. Lookups rely on the view
     * implementation's equals and hashCode.
     */
    data class Manager(val articleDetailScopes: MutableMap<ArticleDetailView2, ArticleDetailScope>)

    /**
     * The sealed hierarchy lets a when over a ClickEvent be exhaustive without an else branch, so
     * adding a subtype forces each such when expression to handle it.
     */
    sealed class ClickEvent {
        /**
         * articleId is private, so outside code cannot read it, but as a data class property it
         * still counts in equals, hashCode and toString.
         */
        data class OpenCommentsClick(val view: View, private val articleId: String) : ClickEvent()
        data class AuthorsBlockClick(val view: View, val authors: List<Author>) : ClickEvent()
        data class ShareContentClick(val view: View, val articleUi: ArticleUi) : ClickEvent()
        data class LeadMediaClick(val view: View) : ClickEvent()
        data class LeadMediaTagClick(val view: View) : ClickEvent()
        data class MoreTagsClick(val tag: Tag) : ClickEvent()
        data class BrightcoveClick(val view: View, val coverViewController: CoverPresenter) : ClickEvent()
        data class YouTubeClick(val view: View, val coverViewController: CoverPresenter) : ClickEvent()
        data class JwVideoClick(val view: View, val coverViewController: CoverPresenter) : ClickEvent()
        data class GalleryClick(val view: View, val coverViewController: CoverPresenter) : ClickEvent()
    }

    companion object {

        /**
         * set overwrites any scope already stored for this view, so calling addScope again for the
         * same view drops the old scope and its limiter state.
         */
        fun addScope(articleDetail: ArticleDetailView2, objectGraph: ObjectGraph) {
            objectGraph
                    .get(Manager::class.java)
                    .articleDetailScopes
                    .set(articleDetail, createScope(objectGraph))
        }

        /**
         * Removing a view with no stored scope leaves the map unchanged.
         */
        fun removeScope(articleDetail: ArticleDetailView2, objectGraph: ObjectGraph) {
            objectGraph.get(Manager::class.java).articleDetailScopes.remove(articleDetail)
        }

        /**
         * The !! throws NullPointerException when no scope is stored for this view, either because
         * addScope has not run yet or because removeScope already ran.
         */
        fun getScope(articleDetail: ArticleDetailView2, objectGraph: ObjectGraph): ArticleDetailScope =
                objectGraph.get(Manager::class.java).articleDetailScopes[articleDetail]!!

        /**
         * Every scope gets its own new MelsadexLimiter, so limits are counted per article view, while
         * the other dependencies are whatever the object graph returns.
         */
        fun createScope(objectGraph: ObjectGraph): ArticleDetailScope {
            // The scheduler transformers object is read once so that singleTransformer() can be
            // taken from it.
            val transformers = objectGraph.get(SchedulerTransformers::class.java)

            return ArticleDetailScope(
                    textSizeProvider = objectGraph.get(ArticleTextSizes::class.java),
                    authorHelper = objectGraph.get(AuthorHelper::class.java),
                    timeFormatter = objectGraph.get(TimeFormatter::class.java),
                    placeholderFactory = objectGraph.get(PlaceholderFactory::class.java),
                    remoteConfig = objectGraph.get(RemoteConfig::class.java),
                    taboolaRepository = objectGraph.get(RecommendationsRepository::class.java),
                    singleTransformer = transformers.singleTransformer(),
                    networkChecker = objectGraph.get(ConnectionChecker::class.java),
                    melsadexLimiter = MelsadexLimiter()
            )
        }
    }
}
