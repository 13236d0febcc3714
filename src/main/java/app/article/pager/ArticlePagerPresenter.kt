/*
 * Loads the articles for one taco key from TacoArticlesDataStore and shows them in a pager,
 * opening on the teaser position. It reports each page change as an article open with the previous
 * and new article. readArguments has to run before onCreate, which starts the load using tacoKey,
 * and onCreate has to run before onStart, because lockTopic needs the TopicLocker fetched there.
 * While started, the presenter is registered on the main-thread event bus so next-article clicks
 * move the pager, and the topic stays locked until releaseTopicLock is called.
 */
package app.article.pager

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.solrodor.library.data.network.topic.TopicLocker
import com.solrodor.news.ui.event.NextArticlesClickedEvent
import com.jaltevio.database.TacoArticlesDataStore
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.FlavorConfig
import com.jaltevio.shared.MainThreadDispatcher
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import app.reader.ArticleDeepLinkPresenter
import app.reader.ArticleDetailPresenter
import app.footer.NextArticlesPresenter
import taboola.TaboolaController
import app.info.ConnectionChecker
import news.bookmarks.BookmarkRepository
import sso.SsoAccount
import app.analytics.Tracker2
import app.common.DisposableUtils
import app.common.SchedulerTransformers
import app.date.TrackingEvent
import com.squareup.otto.Subscribe
import logging.Logger

public class ArticlePagerPresenter(
        activity: ArticlePagerView,
        deepLinkingController: ArticleDeepLinkPresenter,
        footerController: NextArticlesPresenter,
        taboolaController: TaboolaController,
        networkChecker: ConnectionChecker,
        bookmarksRepository: BookmarkRepository,
        account: SsoAccount,
        flavorConfig: FlavorConfig) :
        ArticleDetailPresenter<ArticlePagerView>(activity,
                deepLinkingController,
                footerController,
                taboolaController,
                networkChecker,
                bookmarksRepository,
                account,
                flavorConfig) {

    /**
     * Only page selection matters. It records the new position and reports the move from the old
     * article to the new one.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            val oldArticle = getArticle(currentPosition)
            currentPosition = position

            articleDetailView.showArticleContent()
            val newArticle = pagerAdapter!!.getArticle(position)

            if (newArticle != null) {
                onArticleOpen(oldArticle, newArticle)
            }
        }

        private fun getArticle(position: Int): ArticleUi? {
            // Before any page is selected, currentPosition is -1. That maps to page 0, so the
            // first selection reports page 0's article as the previous one.
            return pagerAdapter!!.getArticle(if (position == -1) 0 else position)
        }
        }

    private var pagerAdapter: ArticleDetailPageAdapter? = null

    /**
     * -1 means no page has been selected yet.
     */
    private var currentPosition = -1
    private var tacoKey: String? = null
    /**
     * The page to open on, taken from the arguments and overridden by restoreState.
     */
    private var teaserPosition: Int = 0
    private var articlesSubscription: Disposable? = null
    private var topicLocker: TopicLocker? = null

    companion object {
        private val TACO_KEY = "taco_key"
        private val POSITION = "teaser_position"
        private val ARTICLE_PAGER_POSITION = "article_pager_position"
    }

    private fun getArticlesObservable(tacoKey: String?): Single<List<ArticleUi>> {
        // The data store is looked up from the object graph on each load rather than held in a
        // field.
        val repository: TacoArticlesDataStore = objectGraph.getDependency(TacoArticlesDataStore::class.java)
        return repository.getArticles(tacoKey)
    }

    private fun showArticles(articles: List<ArticleUi>) {

        footerController.loadArticles(articles)

        Logger.d("Articles size: %s", articles.size)

        // The adapter is created once and reused on later reloads, with only its article list
        // replaced.
        if (pagerAdapter == null) {
            pagerAdapter = ArticleDetailPageAdapter(articleDetailView.getSupportFragmentManager(), tacoKey ?: "")
        }
        articleDetailView.setAdapter(pagerAdapter as ArticleDetailPageAdapter)
        pagerAdapter?.setArticles(articles)

        // The pager only jumps when the teaser position falls inside the new list. Otherwise it
        // stays where it is.
        if (pagerAdapter?.isValidPosition(teaserPosition) ?: false) {
            articleDetailView.setCurrentItem(teaserPosition)
        }

        pagerAdapter!!.notifyDataSetChanged()

        val article = pagerAdapter?.getArticle(teaserPosition)
        if (article != null) {
            // If selecting the teaser page already set currentPosition through the page listener,
            // the open was reported there and is not reported again.
            if (currentPosition != teaserPosition) {
                onArticleOpen(article)
            }
        }
    }

    private fun lockTopic() {
        // The general taco is never locked.
        if (tacoKey == "general_taco") {
            return
        }
        // topicLocker is set in onCreate, so calling this earlier throws.
        topicLocker!!.setLockedTopic(tacoKey)
    }

    private fun unlockTopic() {
        topicLocker!!.setLockedTopic(null)
    }

    override fun openLoginDialog(ssoEventOrigin: TrackingEvent.TrackingOrigin) {
        articleDetailView.showMessage(ssoEventOrigin)
    }

    override fun onCreate() {
        super.onCreate()

        topicLocker = objectGraph.getDependency(TopicLocker::class.java)

        loadArticles()
        articleDetailView.addPageChangeListener(pageChangeListener)
    }

    override fun onStart() {
        super<ArticleDetailPresenter>.onStart()

        // Registers on the main-thread bus so that onNextArticleClicked receives events only
        // between onStart and onStop.
        MainThreadDispatcher.INSTANCE.dispatcher.register(this)

        // The topic is locked on every start. onStop does not unlock it; only releaseTopicLock
        // does.
        lockTopic()
    }

    override fun onStop() {
        MainThreadDispatcher.INSTANCE.dispatcher.unregister(this)

        super.onStop()
    }

    override fun onDestroy() {
        // Cancels a pending article load so that showArticles does not run after destruction.
        DisposableUtils.dispose(articlesSubscription)

        super.onDestroy()
    }

    override val articleUi: ArticleUi?
        get() {
            // Null before the adapter exists or when the current item is outside the article list.
            val currentItem = articleDetailView.getCurrentItem()
            return pagerAdapter?.getArticle(currentItem)
        }

    override val articleId: String
        get() = tacoKey!!

    public fun readArguments(savedState: Bundle?, arguments: Bundle?) {
        // A missing key yields a null tacoKey, and a missing position yields 0.
        tacoKey = arguments?.getString(TACO_KEY)
        teaserPosition = arguments?.getInt(POSITION) ?: 0
    }

    @Suppress("unused")
    @Subscribe
    public fun onNextArticleClicked(event: NextArticlesClickedEvent) {
        val articleId = event.getArticleId()

        val index = pagerAdapter!!.indexOfArticle(articleId)

        articleDetailView.setCurrentItem(index)

        // Reports the clicked article id to the tracker's search events as a started request.
        objectGraph.getDependency(Tracker2::class.java).searchEvents().onRequestStarted(articleId)
    }

    public fun loadArticles() {
        // Any earlier load is disposed first, so only the newest result reaches showArticles.
        DisposableUtils.dispose(articlesSubscription)
        articlesSubscription = getArticlesObservable(tacoKey)
                .compose<List<ArticleUi>>(this.applySingleSchedulers<List<ArticleUi>>())
                .subscribe { articles -> showArticles(articles) }
    }

    public fun releaseTopicLock() {
        unlockTopic()
    }

    public fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // The saved pager position wins over the argument position. Without a saved value, the
            // current teaserPosition is kept.
            teaserPosition = bundle.getInt(ARTICLE_PAGER_POSITION, teaserPosition)
        }
    }

    public fun saveState(outState: Bundle) {
        // Stores the pager's current item under the key that restoreState reads back.
        outState.putInt(ARTICLE_PAGER_POSITION, articleDetailView.getCurrentItem())
    }
    /**
     * The scheduler transformer comes from the object graph and is applied to each article load.
     */
    private fun <T : Any> applySingleSchedulers(): SingleTransformer<T, T> = objectGraph.getDependency(SchedulerTransformers::class.java).singleTransformer()
}
