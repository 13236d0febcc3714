/*
 * Hosts one news article screen, which can be opened from an id, a ready ArticleUi, a push
 * notification or a comments link. onCreate blocks until the app's setup completes. It then wires
 * the FAB and the bottom toolbar, builds an ArticleDeepLinkController from object-graph services
 * and registers this activity in ArticleDetailScope. The controller receives every lifecycle call
 * and drives the UI back through the ArticleDeepLinkView methods: the article fragment, snackbars,
 * dialogs and bookmark state. Comments open as a back-stacked fragment. A back-stack listener
 * fades the comments in while entries exist and restores the bottom navigation and its scroll
 * behavior once the stack empties.
 */
package com.solrodor.news.ui.article.single

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import sso.SsoAccount
import app.analytics.Tracker2
import app.reader.ArticleDeepLinkFactory
import app.reader.ArticleDetailScope
import app.reader.ArticleUiEvent
import app.reader.CommentsFader
import app.reader.ErrorDialogs
import app.reader.ToolbarAnimator
import app.article.detail.ArticleDetailFragment
import ui.base.BaseActivity
import news.bookmarks.BookmarkRepository
import com.jakewharton.rxbinding3.view.clicks
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.shared.bottom_toolbar.BottomToolbarBehavior
import com.solrodor.news.ui.article.shared.bottom_toolbar.BottomToolbarView
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.main.activity.ViewNotFoundException
import com.solrodor.news.ui.view.fab_bottom_navigation_anim.FabToBottomNavigationAnim
import com.solrodor.news.utils.AuthorActions
import com.solrodor.news.utils.NestedScrollViewBehavior
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import com.jaltevio.shared.FlavorConfig
import app.comments3.CommentsFragment
import app.viewbinding.InternalLinkBinding
import article.deeplink.ArticleDeepLinkController
import article.deeplink.ArticleDeepLinkView
import article.fragment.ArticleFragmentFactory
import tooltip.AuthorTooltip
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.Logger
import login.LoginDialogFragment
import app.info.ConnectionChecker
import app.footer.NextArticlesPresenter
import app.taboola.TaboolaManager
import app.common.DisposableUtils
import app.common.SchedulerTransformers
import taboola.TaboolaController
import snackbar.SnackbarHelper
import ssodialogs.ProgressDialog
import ui.feedback.DialogUtils
import app.sso.SsoServiceProvider
import app.sso.auth.SsoResult
import app.date.SsoError
import app.date.TrackingEvent
import sociallogin.UserInfo
import taboola.RecommendationsRepository
import app.article2.LoginResultDispatcher
import app.article2.ToolbarStyler
import app.article2.ViewAnimations

/**
 * Acts as the view for ArticleDeepLinkController: the controller decides what to show and this
 * class only renders it or forwards user input back.
 */
class SingleArticleActivity : BaseActivity(), ArticleDeepLinkView {
    /**
     * Inflated on first access without locking, which is only valid while every access happens on
     * the main thread, as it does in this class.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { InternalLinkBinding.inflate(layoutInflater) }
    /**
     * Assigned at the end of initPresenter. Every use goes through ?., so calls made before
     * creation or after a failed setup do nothing.
     */
    private var presenter: ArticleDeepLinkController? = null
    /**
     * Created in setupBottomToolbar. Until then, showing or hiding the navigation, saving its
     * state and restoring it are all skipped.
     */
    private var fabNavigation: FabToBottomNavigationAnim? = null
    /**
     * Progress dialog created lazily by setProgressVisible the first time it is asked to show,
     * then reused for every later show and dismiss.
     */
    private var dialog: Dialog? = null

    /**
     * Kept as a shared stream so that other subscribers reuse the single click listener set on the
     * FAB.
     */
    private lateinit var fabClicks: Observable<Any>
    /**
     * Disposed in onDestroy to release the click listener held on the FAB view.
     */
    private lateinit var fabClicksDisposable: Disposable

    /**
     * Attached to and detached from the bottom navigation's CoordinatorLayout params by
     * setBottomToolbarBehavior. Scrolling up reveals the navigation through setToolbarVisible,
     * whose flag is ignored, and scrolling down hides it.
     */
    private val bottomToolbarBehavior = BottomToolbarBehavior(object : NestedScrollViewBehavior.ScrollVisibilityListener {
        override fun show() = setToolbarVisible(false)
        override fun hide() = hideNavigationView()
    })

    /**
     * Main-thread handler; showFab removes any pending fabHideTask from it before scaling the FAB
     * back in.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Registered while the comments fragment is on the back stack. When the count drops to zero,
     * it hides the comments and unregisters itself, so each new comments opening must add it
     * again.
     */
    private val backStackListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            val numOfBackStackEntries = supportFragmentManager.backStackEntryCount
            Logger.debug("BackStack count: %s", numOfBackStackEntries)
            if (numOfBackStackEntries > 0) {
                showCommentsLayout()
            } else {
                hideCommentsLayout()
                supportFragmentManager.removeOnBackStackChangedListener(this)
            }
        }
    }

    /**
     * Scales the FAB out. Defined as a field so the same Runnable instance can be cancelled
     * through removeCallbacks.
     */
    private val fabHideTask: Runnable = Runnable { ViewAnimations.scaleOut(binding.fab.articleDetailFab) }
    /**
     * Set in initPresenter from the SSO service provider. showMessage and onAccountCheck assume
     * onCreate has already run.
     */
    private lateinit var account: SsoAccount

    companion object {
        /**
         * Carries a fully built ArticleUi under "article_ui", while the other builders pass only
         * an id.
         */
        fun buildArticleIntent(context: Context, articleUi: ArticleUi): Intent {
            return Intent(context, SingleArticleActivity::class.java).putExtra("article_ui", articleUi)
        }

        @JvmStatic
        fun buildIntent(context: Context, articleId: String): Intent {
            return Intent(context, SingleArticleActivity::class.java).putExtra("article_id", articleId)
        }

        /**
         * NEW_TASK allows starting from a non-activity context. The push extra makes back
         * navigation and the error dialogs open MainMirrorActivity instead of simply closing.
         */
        fun buildPushIntent(context: Context, articleId: String): Intent {
            return buildIntent(context, articleId)
                .putExtra("is_opened_from_push", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * The redirect extra makes back navigation finish this screen directly instead of popping
         * back to the article first.
         */
        fun buildCommentsIntent(context: Context, articleId: String): Intent {
            return buildIntent(context, articleId).putExtra("redirect_to_comments", true)
        }
    }

    /**
     * The order of the cases matters: a push launch always returns to the main screen, even with
     * comments open. A comments-redirect launch closes outright. Otherwise, one comments entry is
     * popped and the toolbar set up again, or default back handling runs when the stack is empty.
     */
    override fun onBackPressed() {
        when {
            isOpenedFromPush -> {
                openMainActivity()
                finish()
            }
            isRedirectToComments() -> finish()
            supportFragmentManager.backStackEntryCount <= 0 -> super.onBackPressed()
            else -> {
                supportFragmentManager.popBackStack()
                setupToolbar()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as MirrorApp).setupCompletable.blockingAwait()

        setContentView(binding.root)

        // FAB first, because setupBottomToolbar hands the FAB view to FabToBottomNavigationAnim.
        // The scope is attached only once the presenter exists.
        setupFab()
        setupBottomToolbar()
        initPresenter(savedInstanceState)
        attachObjectGraph()
    }

    private fun setupFab() {
        val fab = binding.fab.articleDetailFab
        // share() lets several subscribers use one underlying listener. Each click is mapped to
        // the constant DisposableUtils.NOTIFICATION, so the click payload does not matter.
        fabClicks = fab.clicks().share().map<Any> { DisposableUtils.NOTIFICATION }
        // Each FAB click brings the bottom navigation back into view.
        fabClicksDisposable = fabClicks.subscribe { setToolbarVisible(false) }
        ImageViewCompat.setImageTintList(
            binding.fab.articleDetailFab,
            ColorStateList.valueOf(ContextCompat.getColor(activityContext, R.color.colorOnPrimary))
        )
    }

    private fun setupBottomToolbar() {
        setBottomToolbarBehavior(true)
        // In onCreate this runs before initPresenter, so presenter is still null here and the
        // toolbar items receive the empty-string URL.
        val articleUrl = getArticleUrlOrEmpty(presenter)
        val bottomToolbarItems = BottomToolbarView.ItemFactory.getItems(this, articleUrl)
        binding.bottomNavigation.articleDetailBottomToolbar.setItems(bottomToolbarItems, articleUrl)
        // Ties the FAB and the bottom navigation together, with the FAB offset by the
        // article_detail_fab_margin dimension.
        fabNavigation = FabToBottomNavigationAnim(
            binding.fab.articleDetailFab,
            binding.bottomNavigation.articleDetailBottomNavigation,
            resources.getDimensionPixelSize(R.dimen.article_detail_fab_margin)
        )
    }

    /**
     * Also called after popping a comments entry in onBackPressed. The navigation icon routes
     * through the same onBackPressed logic, including the push and redirect cases.
     */
    override fun setupToolbar() {
        val toolbar = binding.toolbar
        // Applies the status-bar height to the toolbar before it becomes the action bar.
        ToolbarStyler.bindStatusBarHeight(this, toolbar)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initPresenter(savedInstanceState: Bundle?) {
        // Recommendation caching is allowed only when Taboola is enabled.
        val recommendationsCacheAllowed = TaboolaManager.isTaboolaEnabled()
        val taboolaRepository = objectGraph.get(RecommendationsRepository::class.java)

        val schedulerProvider = objectGraph.get(SchedulerTransformers::class.java)
        val networkChecker = objectGraph.get(ConnectionChecker::class.java)
        val analyticsModule = objectGraph.get(Tracker2::class.java)
        val bookmarkRepository = objectGraph.get(BookmarkRepository::class.java)
        account = objectGraph.get(SsoServiceProvider::class.java).ssoService
        val flavorConfig = objectGraph.get(FlavorConfig::class.java)
        val articleHelper = objectGraph.get(ArticleHelper::class.java)

        val articlePresenter = ArticleDeepLinkFactory.createArticlePresenter(
            this,
            recommendationsCacheAllowed,
            taboolaRepository,
            schedulerProvider,
            networkChecker,
            analyticsModule,
            bookmarkRepository,
            account,
            flavorConfig,
            articleHelper
        )
        // Saved state is passed together with the intent extras, so a recreated screen can restore
        // its state and is not limited to the original launch extras.
        articlePresenter.handleExtras(savedInstanceState, intent.extras)
        articlePresenter.onCreate()
        // Assigned only after onCreate returns, so any view callback made during
        // articlePresenter.onCreate that goes back through presenter?. sees null.
        presenter = articlePresenter
    }

    private fun attachObjectGraph() {
        // Paired with detachObjectGraph in onDestroy.
        ArticleDetailScope.addScope(this, objectGraph)
    }

    private fun detachObjectGraph() {
        ArticleDetailScope.removeScope(this, objectGraph)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
        // Remove-then-add keeps the listener registered exactly once when returning with comments
        // still on the back stack.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
            supportFragmentManager.addOnBackStackChangedListener(backStackListener)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        presenter?.onUserInteraction()
    }

    /**
     * Also runs for fragments the system re-creates, so the comments callback and the login
     * listener are restored after recreation.
     */
    override fun onAttachFragment(fragment: Fragment) {
        when (fragment) {
            is CommentsFragment -> fragment.setCallback(this)
            is LoginDialogFragment -> {
                fragment.setListener(object : LoginDialogFragment.Listener {
                    override fun onSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: TrackingEvent.TrackingOrigin) {
                        // After a login started from the screen, the bookmark click is replayed.
                        // After a banner login, the account is checked for validation. Any other
                        // origin does nothing.
                        if (ssoEventOrigin == TrackingEvent.TrackingOrigin.ScreenOrigin) {
                            presenter?.onBookmarkMenuClick()
                        }

                        if (ssoEventOrigin == TrackingEvent.TrackingOrigin.BannerOrigin) {
                            onAccountCheck()
                        }
                    }

                    override fun onError(ssoError: SsoError) {
                        // The error is shown against the window's root view so that it does not
                        // depend on the article layout.
                        val rootView = findViewById<View>(android.R.id.content).rootView
                        DialogUtils.showError(ssoError, rootView, this@SingleArticleActivity)
                    }
                })
            }
        }
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun onDestroy() {
        // The click subscription is released first, then the presenter is torn down, then the
        // scope registered in onCreate is removed, all before super.onDestroy.
        DisposableUtils.dispose(fabClicksDisposable)
        presenter?.onDestroy()
        detachObjectGraph()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to LoginResultDispatcher, which receives the fragment manager
        // together with the result.
        LoginResultDispatcher.dispatchLoginResult(supportFragmentManager, requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only unregisters the back-stack listener when entries exist. No fragments are popped;
        // onRestoreInstanceState re-registers the listener.
        popBackStack()

        presenter?.saveState(outState)
        fabNavigation?.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreBackStackListener()
        fabNavigation?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Re-adds the listener with remove-then-add to avoid a duplicate, and shows the comments
     * layout again when a comments entry survived recreation.
     */
    private fun restoreBackStackListener() {
        val fragmentManager = supportFragmentManager
        val backStackCount = fragmentManager.backStackEntryCount
        if (backStackCount > 0) {
            fragmentManager.removeOnBackStackChangedListener(backStackListener)
            fragmentManager.addOnBackStackChangedListener(backStackListener)
            showCommentsLayout()
        }
    }

    /**
     * The permanent flag is ignored: any call, from FAB clicks or from scroll, shows the bottom
     * navigation.
     */
    override fun setToolbarVisible(permanent: Boolean) {
        fabNavigation?.showNavigationView()
    }

    /** FAB **/

    fun hideNavigationView() {
        fabNavigation?.hideNavigationView()
    }

    /**
     * Cancels a pending fabHideTask first, so a queued scale-out cannot hide the FAB right after
     * it scales in.
     */
    fun showFab() {
        handler.removeCallbacks(fabHideTask)
        ViewAnimations.scaleIn(binding.fab.articleDetailFab)
    }

    /** Snackbars **/

    override fun setAuthors(authors: List<Author>) {
        // The tracker is fetched from the object graph on each call, not cached.
        objectGraph.get(Tracker2::class.java).also { tracker ->
            AuthorActions.showAuthors(this, authors, tracker)
        }
    }

    override fun onFollowed() {
        SnackbarHelper.showMessage(binding.coordinatorLayout, binding.bottomNavigation.articleDetailBottomToolbar, getString(R.string.snackbar_authors_follow))
    }

    override fun onUnfollowed() {
        SnackbarHelper.showMessage(binding.coordinatorLayout, binding.bottomNavigation.articleDetailBottomToolbar, getString(R.string.snackbar_authors_unfollow))
    }

    override fun showBookmarkAdded() {
        SnackbarHelper.showMessage(binding.coordinatorLayout, binding.bottomNavigation.articleDetailBottomToolbar, getString(R.string.teaser_list_bookmarked))
    }

    override fun showBookmarkRemoved() {
        SnackbarHelper.showMessage(binding.coordinatorLayout, binding.bottomNavigation.articleDetailBottomToolbar, getString(R.string.teaser_list_unbookmarked))
    }

    private fun showOfflineSnackbar() {
        SnackbarHelper.showErrorMessage(binding.coordinatorLayout, binding.bottomNavigation.articleDetailBottomToolbar, resources.getString(R.string.offline_text))
    }

    private fun showNetworkErrorSnackbar() {
        SnackbarHelper.showErrorMessage(binding.coordinatorLayout, binding.bottomNavigation.articleDetailBottomToolbar, resources.getString(R.string.network_error_text))
    }

    /**
     * The activity itself, for UI work that needs an activity. hostContext below returns the
     * application context instead.
     */
    override val activityContext: Context
        get() = this

    /** Helpers **/

    override val taco: Taco?
        get() = presenter?.taco

    override val hostContext: Context
        get() = applicationContext

    /**
     * Returns the result of showing the author tooltip on the lead-media author image. If the view
     * is missing or the activity is finishing, it reports ViewNotFoundException and returns false.
     */
    override fun isContentReady(): Boolean {
        val view = findViewById<View>(R.id.article_lead_media_author_image)
        if (view != null && !isFinishing) {
            return AuthorTooltip.show(this, view)
        }
        Logger.report(ViewNotFoundException("Could not find author view"))
        return false
    }

    /**
     * Returns the share URL or "". For example, a null presenter, a null articleUi or a null
     * shareUrl all produce "".
     */
    private fun getArticleUrlOrEmpty(presenter: ArticleDeepLinkController?): String {
        return if (presenter?.articleUi != null) {
            presenter.articleUi?.shareUrl ?: ""
        } else {
            ""
        }
    }

    private val isOpenedFromPush: Boolean
        get() = intent.getBooleanExtra("is_opened_from_push", false)

    fun isRedirectToComments() = intent.getBooleanExtra("redirect_to_comments", false)

    override fun openArticle(deepLinkUrl: String, articleId: String) {
        presenter?.openDeepLinkArticle(deepLinkUrl, articleId)
    }

    override fun onUrlClicked(url: String) {
        // Link clicks inside the article always request confirmation before opening.
        openLink(url, true)
    }

    override fun openLink(deepLinkUrl: String, confirm: Boolean) {
        presenter?.openDeepLink(deepLinkUrl, confirm)
    }

    /**
     * Throws IllegalStateException through check when the flavor has SSO disabled. Also returns
     * early, with a logged error, when the article or its URL is missing.
     */
    private fun openCommentsFragment() {
        check(objectGraph.get(FlavorConfig::class.java).isSsoEnabled()) { "SSO is disabled for this flavor" }

        if (!isFinishing && !isDestroyed) {
            val articleUi = presenter?.articleUi
            if (articleUi == null) {
                Logger.error("ArticleUi should not be null!")
                return
            }
            val articleUrl = articleUi.url
            if (articleUrl == null) {
                Logger.error("ArticleUi does not have url!")
                return
            }
            val fragment = ArticleFragmentFactory.createFragment(articleUi.articleId, articleUrl)
            val fragmentManager = supportFragmentManager
            // The replacement is added to the back stack, so back pops the comments. The listener
            // added right after fires once the asynchronous commit changes the stack, and that
            // calls showCommentsLayout.
            fragmentManager.beginTransaction()
                .replace(R.id.comments_view_fragment_layout, fragment, "CommentsFragment")
                .addToBackStack(null)
                .commit()
            fragmentManager.addOnBackStackChangedListener(backStackListener)
        }
    }

    /**
     * Navigation events produce snackbars and error messages produce dialogs; any other event type
     * is ignored.
     */
    override fun bindArticle(event: ArticleUiEvent) {
        if (event is ArticleUiEvent.NavigationEvent) {
            handleNetworkState(event)
        } else if (event is ArticleUiEvent.ErrorMessage) {
            handleAuthAction(event)
        }
    }

    /**
     * A hide request before any dialog exists returns without creating one. For example, false
     * then true leads to a single creation followed by show().
     */
    override fun setProgressVisible(show: Boolean) {
        if (dialog == null) {
            if (!show) return
            createProgressDialog()
        }
        if (show) dialog?.show() else dialog?.dismiss()
    }

    private fun createProgressDialog() {
        dialog = ErrorDialogs.createProgressDialog(this)
    }

    override fun showAccountDialog() = ProgressDialog.show(this.supportFragmentManager)

    // Opens the comments once the toolbar has been laid out with a height
    override fun openComments() {
        val toolbar = binding.toolbar
        // Before the first layout, or with a layout pending, waits for the next layout pass. That
        // listener removes itself so it runs once. A toolbar with zero height means the comments
        // are not opened at all.
        if (!ViewCompat.isLaidOut(toolbar) || toolbar.isLayoutRequested) {
            toolbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    if (v.measuredHeight > 0) {
                        showArticleContent()
                        openCommentsFragment()
                    }
                }
            })
        } else {
            if (toolbar.measuredHeight > 0) {
                showArticleContent()
                openCommentsFragment()
            }
        }
    }

    /**
     * Adds the article fragment without replacing existing ones. commitAllowingStateLoss lets the
     * commit happen even after state was saved, at the risk of the transaction being lost on
     * restore.
     */
    override fun showArticle(articleUi: ArticleUi) {
        val fragment = ArticleDetailFragment.newInstance(articleUi)
        fragment.userVisibleHint = true
        supportFragmentManager.beginTransaction()
            .add(R.id.internal_article_detail_fragment, fragment, ArticleDetailFragment.TAG)
            .commitAllowingStateLoss()
    }

    override fun onLoginCompleted() {
        presenter?.loadSsoUser()
    }

    /**
     * Maps each error case to a dialog. The retry and offline dialogs both reload on retry, while
     * the no-article dialog can only close the screen.
     */
    private fun handleAuthAction(a: ArticleUiEvent.ErrorMessage) {
        when (a) {
            ArticleUiEvent.ErrorMessage.UnknownError -> showSignInDialog()
            ArticleUiEvent.ErrorMessage.LoadingError -> showSingleButtonDialog()
            ArticleUiEvent.ErrorMessage.ServerError -> showConfirmDialog()
        }
    }

    override fun setBookmarked(bool: Boolean) {
        BottomToolbarView.ItemFactory.setBookmarkActivated(binding.bottomNavigation.articleDetailBottomToolbar, bool)
    }

    override fun setBookmarkVisible(bool: Boolean) {
        BottomToolbarView.ItemFactory.setBookmarkVisible(binding.bottomNavigation.articleDetailBottomToolbar, bool)
    }

    override fun setCommentsVisible(bool: Boolean) {
        BottomToolbarView.ItemFactory.setCommentsVisible(binding.bottomNavigation.articleDetailBottomToolbar, bool)
    }

    /**
     * Both getters throw IllegalArgumentException while the presenter is null, so callers need the
     * screen to be fully created.
     */
    override val scopeManager: TaboolaController
        get() = presenter?.taboolaController ?: throw IllegalArgumentException("activity controller is null")
    override val analyticsTracker: NextArticlesPresenter
        get() = presenter?.footerController ?: throw IllegalArgumentException("activity controller is null")

    override fun showArticleContent() {
        ToolbarAnimator.slideDown(binding.toolbar)
    }

    override fun showMessage(ssoEventOrigin: TrackingEvent.TrackingOrigin) {
        account.showSsoCentre(ssoEventOrigin, supportFragmentManager)
    }

    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Passing false removes the background entirely, leaving the toolbar transparent over the
     * article.
     */
    override fun setToolbarBackgroundVisible(show: Boolean) {
        if (show) {
            binding.toolbar.setBackgroundResource(R.drawable.article_detail_toolbar_bg)
        } else {
            binding.toolbar.background = null
        }
    }

    /**
     * The cast assumes the bottom navigation sits directly in a CoordinatorLayout. Passing false
     * detaches the scroll behavior so that scrolling no longer moves the navigation.
     */
    private fun setBottomToolbarBehavior(enable: Boolean) {
        val bottomToolbarParams = binding.bottomNavigation.articleDetailBottomNavigation.layoutParams as CoordinatorLayout.LayoutParams
        bottomToolbarParams.behavior = if (enable) bottomToolbarBehavior else null
    }

    /** Validate user **/
    private fun onAccountCheck() {
        // Opens the account dialog only when the SSO account reports that it needs validation.
        if (account.needsValidation()) {
            showAccountDialog()
        }
    }

    /**
     * Exposes the toolbar's click stream for the presenter to subscribe to.
     */
    override fun bottomToolbarClicks(): Observable<Int> = binding.bottomNavigation.articleDetailBottomToolbar.clicks

    /**
     * Skipped while finishing, to avoid showing a dialog on a closing window. Retry reloads the
     * article; the other button closes through finishWithPushCheck.
     */
    private fun showSignInDialog() {
        if (!isFinishing) {
            ErrorDialogs.createRetryDialog(
                this,
                DialogInterface.OnClickListener { _, _ -> retryLoad() },
                DialogInterface.OnClickListener { _, _ -> finishWithPushCheck() }
            ).show()
        }
    }

    private fun showSingleButtonDialog() {
        if (!isFinishing) {
            ErrorDialogs.createNoArticleDialog(
                this,
                DialogInterface.OnClickListener { _, _ -> finishWithPushCheck() }
            ).show()
        }
    }

    private fun showConfirmDialog() {
        if (!isFinishing) {
            ErrorDialogs.createOfflineDialog(
                this,
                DialogInterface.OnClickListener { _, _ -> retryLoad() },
                DialogInterface.OnClickListener { _, _ -> finishWithPushCheck() }
            ).show()
        }
    }

    /**
     * Push launches go to MainMirrorActivity before finishing, so the user does not drop out of
     * the app.
     */
    private fun finishWithPushCheck() {
        if (isOpenedFromPush) {
            openMainActivity()
        }
        finish()
    }

    private fun openMainActivity() {
        // Clearing the task makes MainMirrorActivity the new root, so back from it does not return
        // to this article.
        startActivity(Intent(this, MainMirrorActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }

    /**
     * NoNetwork shows the offline snackbar and GenericNavigation shows the network-error snackbar;
     * other navigation events show nothing.
     */
    private fun handleNetworkState(b: ArticleUiEvent.NavigationEvent) {
        if (b is ArticleUiEvent.NavigationEvent.NoNetwork) {
            showOfflineSnackbar()
        } else if (b is ArticleUiEvent.NavigationEvent.GenericNavigation) {
            showNetworkErrorSnackbar()
        }
    }

    private fun retryLoad() {
        presenter?.reloadArticle()
    }

    /**
     * Despite its name, it pops nothing: it only unregisters the listener while entries exist.
     */
    private fun popBackStack() {
        val fragmentManager = supportFragmentManager
        val backStackCount = fragmentManager.backStackEntryCount
        if (backStackCount > 0) {
            fragmentManager.removeOnBackStackChangedListener(backStackListener)
        }
    }

    /**
     * Shows the comments content and disables the default Bottom toolbar behavior.
     */
    private fun showCommentsLayout() {
        CommentsFader.fadeIn(binding.commentsView.commentsContentView)

        // With the navigation visible, it slides away. Otherwise, the FAB is scaled in so a
        // control remains to bring the navigation back.
        if (fabNavigation?.isNavigationViewVisible() == true) {
            ViewAnimations.slideOutDown(binding.bottomNavigation.articleDetailBottomNavigation)
        } else {
            showFab()
        }

        // Disables the scroll behavior, so scrolling inside the comments cannot bring the bottom
        // navigation back.
        setBottomToolbarBehavior(false)
    }

    private fun hideCommentsLayout() {
        CommentsFader.fadeOut(binding.commentsView.commentsContentView)
        // Once the navigation has slid back up, the FAB icon is switched to ic_expand_more.
        ViewAnimations.slideInUpWithListener(binding.bottomNavigation.articleDetailBottomNavigation, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.fab.articleDetailFab.setImageResource(R.drawable.ic_expand_more)
            }
        })
        // Re-enables the scroll-driven show and hide for the article view.
        setBottomToolbarBehavior(true)
    }
}
