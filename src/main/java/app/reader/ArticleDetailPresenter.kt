/*
 * Drives an article detail screen from its lifecycle callbacks: onCreate loads a cached Taco and
 * listens for account events, onStart and onStop register the deep-link handler and the
 * bottom-toolbar subscription, and onDestroy releases footer, Taboola and dialog resources. When
 * an article is shown, onArticleOpen records open and close analytics, marks it read through a
 * database, cache and event chain, and arms a one-second timer that opens the author screen.
 * Toolbar clicks are throttled and routed to bookmarking, comments, sharing or the text-size
 * dialog. Bookmark changes require a logged-in account and then update the repository, analytics
 * and view in that order. Subclasses supply articleId, articleUi and the login dialog.
 */
package app.reader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import app.sso.SsoServiceProvider
import app.analytics.Tracker2
import app.article2.ArticleShare
import app.common.DisposableUtils
import app.common.SchedulerTransformers
import app.context.isNightMode
import app.date.TrackingEvent
import app.footer.NextArticlesPresenter
import app.info.ConnectionChecker
import app.resources3.FeatureManager
import disposables.DisposableBag
import app.sso.auth.SsoResult
import taboola.TaboolaController
import app.text.UserPrefManager
import com.solrodor.library.ObjectGraph
import com.solrodor.news.ui.event.ArticleReadEvent
import com.solrodor.news.ui.event.BookmarkUpdatedEvent
import com.solrodor.news.utils.AuthorActions
import com.jaltevio.database.TacoArticlesDataStore
import com.jaltevio.database.TacoObjectDataStore
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Taco
import com.jaltevio.shared.MainThreadDispatcher
import com.jaltevio.shared.FlavorConfig
import discovery.AuthorFeatureDiscovery
import discovery.DiscoveryType
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import news.bookmarks.BookmarkRepository
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import sociallogin.UserInfo
import sso.SsoAccount
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Generic over the concrete view so subclasses can call their own view methods on
 * articleDetailView; constructor dependencies are kept for the presenter's life, while trackers,
 * data stores and scheduler transformers are fetched from objectGraph each time they are used.
 */
abstract class ArticleDetailPresenter<T : ArticleDetailView2>(
    val articleDetailView: T,
    private val deepLinkingController: ArticleDeepLinkPresenter,
    val footerController: NextArticlesPresenter,
    val taboolaController: TaboolaController,
    val networkChecker: ConnectionChecker,
    private val bookmarksRepository: BookmarkRepository,
    val account: SsoAccount,
    private val flavorConfig: FlavorConfig) {

    /**
     * Every get() below resolves through this instance at the moment of the call.
     */
    val objectGraph = ObjectGraph()
    /**
     * Set only by loadTaco, and only to a cached value that is not unknown; otherwise it stays
     * null, and nothing shown here clears it.
     */
    var taco: Taco? = null
        private set

    /**
     * Holds toolbar clicks, read marking, open tracking, bookmark and SSO user loads; cleared in
     * onStop, so none of this work outlives the stopped screen.
     */
    private val disposables = DisposableBag()
    /**
     * Only the SSO event subscription from onCreate lives here, so it keeps listening while the
     * screen is stopped.
     */
    private val sessionDisposables = DisposableBag() // disposed in onDestroy()
    /**
     * Author-screen countdown; disposed before each restart and in onStop, so at most one open is
     * pending.
     */
    private var timerDisposable: Disposable? = null
    /**
     * The text-size dialog currently held, or null; nulled when cancelled on reopen or in
     * onDestroy.
     */
    private var textResizeDialog: Dialog? = null
    abstract val articleId: String
    abstract val articleUi: ArticleUi?

    abstract fun openLoginDialog(origin: TrackingEvent.TrackingOrigin)

    /**
     * Any unknown id throws inside the click subscriber, which routes the error to
     * subscribeBottomToolbar's error handler and ends that subscription.
     */
    protected fun onBottomToolbarClicked(@IdRes menuId: Int) {
        when (menuId) {
            R.id.article_detail_bottom_toolbar_bookmarks -> toggleBookmark()
            R.id.article_detail_bottom_toolbar_comments -> openComments()
            R.id.article_detail_bottom_toolbar_share -> shareArticle()
            R.id.article_detail_bottom_toolbar_text_resize -> showTextResizeDialog()
            else -> throw IllegalArgumentException("Unknown menu item!")
        }
    }

    /**
     * Subclasses must call super; this re-adds the click subscription that onStop cleared.
     */
    @CallSuper
    open fun onStart() {
        Timber.d("#start")
        deepLinkingController.register()
        subscribeBottomToolbar()
    }

    @CallSuper
    open fun onStop() {
        Timber.d("#stop")
        // Sends the closed event before disposables is cleared; the tracking completable is kept in
        // no bag, so neither this clear nor onDestroy's can dispose it before it runs.
        stopTrackingArticle(articleUi)
        deepLinkingController.unregister()
        // Disposes toolbar clicks and pending read, tracking and bookmark work; onStart
        // re-subscribes only the toolbar clicks.
        disposables.clear()
        // Cancels a pending author-screen open; only the next onArticleOpen arms it again.
        DisposableUtils.dispose(timerDisposable)
    }

    /**
     * Final teardown, which cancels a still-showing text-size dialog and then ends the SSO event
     * subscription.
     */
    @CallSuper
    open fun onDestroy() {
        Timber.d("#destroy")
        footerController.clearArticles()
        taboolaController.release()

        textResizeDialog?.run {
            if (isShowing) {
                cancel()
            }
            textResizeDialog = null
        }

        sessionDisposables.clear()
    }

    @CallSuper
    open fun onCreate() {
        Timber.d("#create")

        if (!networkChecker.isConnected) {
            articleDetailView.bindArticle(ArticleUiEvent.NavigationEvent.NoNetwork)
        }

        articleDetailView.setBookmarkVisible(flavorConfig.isDebug())
        articleDetailView.setCommentsVisible(flavorConfig.isLoggingEnabled())

        // Needs the subclass's articleId to be available at this point.
        loadTaco()

        // Only tracking events whose origin is ScreenOrigin get through, the origin toggleBookmark
        // passes to openLoginDialog, so such events re-run the bookmark toggle.
        sessionDisposables.add(
            account.ssoEvents
                    .compose(this.applyObservableSchedulers())
                    .filter { ssoEvent -> ssoEvent is TrackingEvent.OriginTrackingEvent || ssoEvent is TrackingEvent.OriginTrackingEventDefault }
                    .filter { ssoEvent -> ssoEvent.eventOrigin is TrackingEvent.TrackingOrigin.ScreenOrigin }
                    .subscribe { onBookmarkMenuClick() })
    }

    /**
     * For a first article, with nothing earlier to close.
     */
    protected open fun onArticleOpen(articleUi: ArticleUi) {
        onArticleOpen(null, articleUi)
    }

    /**
     * The old article's close event is sent before the new one's open event, and the timer
     * restarts so only the newest article can trigger the author screen.
     */
    open fun onArticleOpen(oldArticleUi: ArticleUi?, newArticleUi: ArticleUi) {
        // Stop tracking of old article if required.
        stopTrackingArticle(oldArticleUi)

        // Start tracking of new article
        startTrackingArticle(newArticleUi)

        // Mark article as read
        markArticleRead(newArticleUi)

        // Notify the Taboola controller
        notifyTaboolaArticle(newArticleUi)

        // Start timer count-down to open the author screen
        startTimer()

        // Make sure toolbar is visible
        articleDetailView.setToolbarVisible(true)

        // Subscribe to the bottom toolbar clicks
        subscribeBottomToolbar()

        // Update the bookmark button (add/remove bookmark)
        articleDetailView.setBookmarked(newArticleUi.bookmarked)

        // Requires both a beta build and per-article enablement, replacing the visibility set in
        // onCreate.
        articleDetailView.setCommentsVisible(flavorConfig.isBetaBuild() && newArticleUi.isCommentsEnabled)
        articleDetailView.setToolbarBackgroundVisible(isScrimEnabled(newArticleUi))
        articleDetailView.setupToolbar()
    }

    open fun notifyTaboolaArticle(articleUi: ArticleUi) {
        taboolaController.onArticleChanged(articleUi)
    }

    /**
     * Synchronous cache read keyed by articleId; a null or unknown result leaves any earlier taco
     * in place.
     */
    fun loadTaco(){
        val storedTaco = objectGraph.get(TacoObjectDataStore::class.java).getCached(articleId)
        // the stored taco is kept only if it's not unknown
        if (storedTaco != null && !Taco.isUnknown(storedTaco)) {
            taco = storedTaco
        }
    }

    /**
     * Posted on the main-thread dispatcher as the final step of createMarkReadCompletable.
     */
    private fun notifyArticleRead(articleId: String) {
        MainThreadDispatcher.INSTANCE.dispatcher.post(ArticleReadEvent(articleId))
    }

    /**
     * ArticleHelper is fetched right away, but the write runs only on subscription, on the
     * scheduler chosen by applyCompletableSchedulers.
     */
    private fun updateArticleReadInDatabase(articleId: String): Completable {
        val articleHelper = objectGraph.get(ArticleHelper::class.java)

        return Completable.fromAction {
            articleHelper.setBookmarked(articleId, true)
        }
    }

    /**
     * Sets alreadyRead on every cached article whose id matches, changing the cached objects
     * themselves; completes normally when none match.
     */
    private fun updateArticleReadInDataStore(articleId: String): Completable {
        return allArticlesFromDataStore()
                .filter { articleUi: ArticleUi -> articleUi.articleId == articleId }
                .doOnNext { articleUi: ArticleUi -> articleUi.alreadyRead = true }
                .ignoreElements()
    }

    private fun createNotifyReadCompletable(articleId: String): Completable {
        return Completable.fromAction {
            notifyArticleRead(articleId)
        }
    }

    /** Gets all cached articles. It emits a series of articles rather than the map of category/articles. */
    private fun allArticlesFromDataStore(): Observable<ArticleUi> {
        // cacheMap values are collections of articles, and flatMap flattens them into one stream
        // of single articles.
        val tacoArticlesDataStore = objectGraph.get(TacoArticlesDataStore::class.java)
        return Observable.fromIterable(tacoArticlesDataStore.cacheMap.values)
                .flatMap { Observable.fromIterable(it) }
    }

    /**
     * Articles with an open event sent and no close yet; stopTrackingArticle sends a close only
     * for members, so each open is closed at most once.
     */
    private val openArticles: MutableSet<ArticleUi> by lazy { LinkedHashSet<ArticleUi>() }

    /**
     * Runs from the timer in startTimer; the view's context is cast to Activity for
     * FeatureManager.show, and the cast throws for any other context.
     */
    protected open fun openAuthorScreen() {
        val activity = articleDetailView.activityContext as Activity
        objectGraph.get(FeatureManager::class.java).show(activity, DiscoveryType.AUTHOR.value, createArticleBundle())
    }

    /**
     * Reads articleUi when the timer fires, so the arguments describe whichever article is current
     * at that moment.
     */
    private fun createArticleBundle() : Bundle {
        return AuthorFeatureDiscovery.createArguments(articleUi)
    }

    /**
     * Disposing first makes a quick switch between articles restart the 1000 ms countdown instead
     * of queuing several author-screen opens.
     */
    protected open fun startTimer() {
        DisposableUtils.dispose(timerDisposable)
        timerDisposable = DisposableUtils.timer({
            openAuthorScreen()
        }, 1000L, TimeUnit.MILLISECONDS)
    }

    /**
     * Articles already flagged read cause no database writes or events.
     */
    private fun markArticleRead(articleUi: ArticleUi) {
        if (articleUi.alreadyRead) {
            return
        }

        addDisposable(createMarkReadCompletable(articleUi)
                .compose(applyCompletableSchedulers())
                .subscribe({ Timber.d("Article marked read %s", articleUi) }, { Timber.e(it) }))
    }

    /**
     * concatArray runs database, then cache, then the read event in sequence, and an error in one
     * step skips the steps after it.
     */
    private fun createMarkReadCompletable(articleUi: ArticleUi): Completable {
        val articleId = articleUi.articleId
        return Completable.concatArray(
                updateArticleReadInDatabase(articleId),
                updateArticleReadInDataStore(articleId),
                createNotifyReadCompletable(articleId))
    }

    /**
     * Added to openArticles before the event is sent, so a later close is still sent even if this
     * open is pending or disposed in onStop.
     */
    private fun startTrackingArticle(takingArticle: ArticleUi) {
        openArticles.add(takingArticle)
        addDisposable(createTrackArticleOpenedCompletable(takingArticle)
                .compose(applyCompletableSchedulers())
                .subscribe({ Timber.d("Tracked article opened successfully") }, { t: Throwable? -> Timber.e(t) }))
    }

    private fun createTrackArticleOpenedCompletable(articleUi: ArticleUi): Completable {
        return Completable.fromAction {
            objectGraph.get(Tracker2::class.java)
                    .whenArticleScreen().trackArticleOpened(
                            articleUi.shareUrl,
                            articleUi.heading,
                            AuthorActions.joinAuthorNames(articleUi.authors),
                            articleUi.topicKey
                    )
        }
    }

    /**
     * Null, and any article not in openArticles, is ignored, so a second stop for the same article
     * sends no second close.
     */
    private fun stopTrackingArticle(articleUi: ArticleUi?) {

        if (articleUi == null)
            return

        if (openArticles.contains(articleUi)) {
            openArticles.remove(articleUi)
            createTrackArticleClosedCompletable(articleUi)
                    .compose(applyCompletableSchedulers())
                    .subscribe({ Timber.d("Tracked article closed successfully") }, { t: Throwable? -> Timber.e(t) })
        }
    }

    private fun createTrackArticleClosedCompletable(articleUi: ArticleUi): Completable {
        return Completable.fromAction {
            objectGraph.get(Tracker2::class.java)
                    .whenArticleScreen().trackArticleClosed(articleUi.shareUrl)
        }
    }

    /**
     * Runs repository removal, then analytics, then sets the local flag; if either earlier step
     * fails, bookmarked stays true, the error is only logged and the view is left unchanged.
     */
    private fun removeBookmark(articleUi: ArticleUi) {
        addDisposable(bookmarksRepository
                .removeBookmarks(listOf(articleUi.articleId))
                .andThen(createTrackRemovedCompletable(articleUi.articleId))
                .doOnComplete { articleUi.bookmarked = false }
                .compose(applyCompletableSchedulers())
                .subscribe({ this.onBookmarkRemoved() }, { Timber.e(it) }))
    }

    /**
     * Posts the change event before updating this view's message and button.
     */
    private fun onBookmarkRemoved() {
        notifyBookmarkChange()
        articleDetailView.showBookmarkRemoved()
        articleDetailView.setBookmarked(false)
    }

    /**
     * Creates a `Completable` to send analytics event for removed bookmark.
     */
    private fun createTrackRemovedCompletable(articleId: String): Completable {
        return Completable.fromAction { getBookmarkAnalytics().trackRemovedFromArticle(articleId) }
    }

    /**
     * Same order as removeBookmark: the flag becomes true only after the repository and analytics
     * steps both complete.
     */
    private fun addBookmark(articleUi: ArticleUi) {
        addDisposable(bookmarksRepository
                .addBookmarks(listOf(articleUi.articleId))
                .andThen(createTrackBookmarkAddedCompletable(articleUi.articleId))
                .doOnComplete { articleUi.bookmarked = true }
                .compose(applyCompletableSchedulers())
                .subscribe({ this.onBookmarkAdded() }, { Timber.e(it) }))
    }

    /**
     * Creates a `Completable` to send analytics event for added bookmark.
     */
    private fun createTrackBookmarkAddedCompletable(articleId: String): Completable {
        return Completable.fromAction { getBookmarkAnalytics().trackAddedFromArticle(articleId) }
    }

    private fun onBookmarkAdded() {
        notifyBookmarkChange()
        articleDetailView.showBookmarkAdded()
        articleDetailView.setBookmarked(true)
    }

    /**
     * The event carries the abstract articleId, which is read separately from articleUi.
     */
    private fun notifyBookmarkChange() {
        MainThreadDispatcher.INSTANCE.dispatcher.post(BookmarkUpdatedEvent.fromBottomToolbar(articleId))
    }

    private fun openComments() {
        articleDetailView.openComments()
    }

    /**
     * Copied to a local so the null check holds for the call; with no article loaded the tap does
     * nothing.
     */
    private fun shareArticle() {
        val articleUi = articleUi
        if (articleUi != null)
            ArticleShare.shareArticle(articleDetailView.activityContext, articleUi, 0)
    }

    /**
     * A dialog still showing is cancelled and dropped first, so only one text-size dialog is shown
     * at a time.
     */
    private fun showTextResizeDialog() {
        if (textResizeDialog != null && textResizeDialog!!.isShowing) {
            textResizeDialog?.run {
                cancel()
                textResizeDialog = null
            }
        }

        // Each dialog gets its own controller, so its callbacks never touch an earlier dialog's
        // state.
        val textResizeController = TextSizeController()
        textResizeDialog = ErrorDialogs.createTextResizeDialog(articleDetailView.activityContext,
                { _, _ -> textResizeController.detach() },
                { _, _ -> textResizeController.save() },
                { _, _ -> textResizeController.reset() },
                { textResizeController.save() })
        // show() comes first so the dialog's content exists when the seek bar is looked up below.
        textResizeDialog!!.show()

        val seekBar = textResizeDialog!!.findViewById<View>(R.id.text_size_seekbar) as DiscreteSeekBar
        textResizeController.bind(objectGraph.get(UserPrefManager::class.java), seekBar)
        // Called after bind, so the preferences and seek bar are already attached to the
        // controller.
        textResizeController.restoreSavedSize()
    }

    /**
     * Sends a screen-view event on every call, with no throttling.
     */
    fun onUserInteraction() {
        objectGraph.get(Tracker2::class.java).whenArticleScreen().trackScreenView()
    }

    private fun getBookmarkAnalytics(): Tracker2.PageEvents {
        return objectGraph.get(Tracker2::class.java).whenBookmarksScreen()
    }

    private fun applyCompletableSchedulers(): CompletableTransformer {
        return objectGraph.get(SchedulerTransformers::class.java).completableTransformer()
    }

    /**
     * throttleFirst passes the first click and drops others for 500 ms; taps at 0, 200 and 600 ms
     * trigger actions at 0 and 600.
     */
    private fun subscribeBottomToolbar() {
        addDisposable(articleDetailView.bottomToolbarClicks()
                .throttleFirst(BOTTOM_TOOLBAR_THROTTLE, TimeUnit.MILLISECONDS)
                .subscribe({ itemId: Int -> onBottomToolbarClicked(itemId) }, { Timber.e(it) }))
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Public entry to the same toggle as the toolbar button; the SSO subscription in onCreate
     * calls it.
     */
    fun onBookmarkMenuClick() {
        toggleBookmark()
    }

    /**
     * A null articleUi means there is nothing to bookmark; otherwise the current bookmarked flag
     * chooses remove or add.
     */
    private fun toggleBookmark() {
        val articleUi = articleUi
        if (articleUi != null) {

            // If not logged in then open login dialog otherwise toggle bookmark.
            if (!account.isLoggedIn()) {
                openLoginDialog(TrackingEvent.TrackingOrigin.ScreenOrigin)
            } else if (articleUi.bookmarked) {
                removeBookmark(articleUi)
            } else {
                addBookmark(articleUi)
            }
        }
    }

    /**
     * The local account is the SSO service and shadows the account property; a null user or a
     * non-empty nickname falls to the login branch.
     */
    fun loadSsoUser() {
        val account = objectGraph.get(SsoServiceProvider::class.java).ssoService
        addDisposable(account.loadUser()
                .compose(this.applySingleSchedulers())
                .subscribe({ userInfoSsoResult: SsoResult<UserInfo> ->
                    val userInfo: UserInfo? = userInfoSsoResult.value
                    if (account.isLoggedIn() && userInfo != null && TextUtils.isEmpty(userInfo.nickName)) {
                        // Logged in without a nickname, so ask the user for one.
                        this.articleDetailView.showAccountDialog()
                    } else {
                        // Otherwise prompt the user to login.
                        openLoginDialog(TrackingEvent.TrackingOrigin.BannerOrigin)
                    }
                }, { Timber.e(it) }))
    }

    private fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> {
        return objectGraph.get(SchedulerTransformers::class.java).observableTransformer()
    }

    private fun <T> applySingleSchedulers(): SingleTransformer<T, T> {
        return objectGraph.get(SchedulerTransformers::class.java).singleTransformer()
    }

    /**
     * The flavor resource must allow a scrim; in day mode the article must also not disable it,
     * e.g. night mode with isDayModeScrimDisabled true still returns true if the resource is true.
     */
    protected open fun isScrimEnabled(articleUi: ArticleUi): Boolean {
        return (articleDetailView.activityContext.isNightMode() || !articleUi.isDayModeScrimDisabled)
                && articleDetailView.activityContext.resources.getBoolean(R.bool.isScrimEnabledForFlavor)
    }

    /**
     * Delegates to the deep-link presenter registered in onStart.
     */
    fun openDeepLink(deepLinkUrl: String, news2: Boolean) {
        deepLinkingController.openLink(deepLinkUrl, news2)
    }

    fun openDeepLinkArticle(deepLinkUrl: String, articleId: String) {
        deepLinkingController.openArticle(deepLinkUrl, articleId)
    }

    companion object {

        /**
         * Window length for throttleFirst in subscribeBottomToolbar.
         */
        private const val BOTTOM_TOOLBAR_THROTTLE = 500L // ms
    }

}
