/*
 * Hosts a ViewPager of articles and acts as the view for an ArticlePagerPresenter, which onCreate
 * builds and then feeds lifecycle, state save/restore, login results and navigation calls. The
 * bottom toolbar and the floating button are swapped by one FabToBottomNavigationAnim, while a
 * CoordinatorLayout behavior shows or hides the navigation as content scrolls. Comments open as a
 * fragment added to the back stack. A back-stack listener reacts to every stack change: while
 * entries exist it fades the comments container in and hides the bottom controls, and when the
 * stack empties it restores them and unregisters itself. onCreate must first wait for app setup,
 * then build views and toolbar, then the presenter, and finally register the activity scope, which
 * onDestroy removes.
 */
package com.solrodor.news.ui.article.pager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import accountdialog.AccountDialogFragment
import app.pager.CacheableFragmentStatePagerAdapter
import app.analytics.Tracker2
import app.article.detail.ArticleDetailFragment
import article.fragment.ArticleFragmentFactory
import app.article.pager.ArticlePagerPresenter
import app.article.pager.ArticlePagerView
import ui.base.BaseActivity
import news.bookmarks.BookmarkRepository
import colors.ColorResolver
import com.jakewharton.rxbinding3.view.clicks
import com.solrodor.library.ObjectGraph
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.shared.bottom_toolbar.BottomToolbarBehavior
import com.solrodor.news.ui.article.shared.bottom_toolbar.BottomToolbarView
import com.solrodor.news.ui.topic.main.activity.BottomNavStateException
import com.solrodor.news.ui.view.fab_bottom_navigation_anim.FabToBottomNavigationAnim
import com.solrodor.news.utils.AuthorActions
import com.solrodor.news.utils.NestedScrollViewBehavior
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import com.jaltevio.shared.FlavorConfig
import app.comments3.CommentsFragment
import app.viewbinding.ArticleDetailBinding
import ui.feedback.DialogUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.Logger
import login.LoginDialogFragment
import app.info.ConnectionChecker
import app.reader.ArticleDeepLinkFactory
import app.reader.ArticleDetailScope
import app.reader.ArticleUiEvent
import app.reader.CommentsFader
import reader.LoadingDialogs
import app.reader.ToolbarAnimator
import taboola.RecommendationsRepository
import app.common.DisposableUtils
import app.common.SchedulerTransformers
import snackbar.SnackbarHelper
import app.sso.SsoServiceProvider
import sso.SsoAccount
import app.date.SsoError
import app.date.TrackingEvent
import app.sso.auth.SsoResult
import app.taboola.TaboolaManager
import app.footer.NextArticlesPresenter
import taboola.TaboolaController
import tooltip.AuthorTooltip
import sociallogin.UserInfo
import app.article2.LoginResultDispatcher
import app.article2.ToolbarStyler
import app.article2.ViewAnimations

class ArticleDetailActivity : BaseActivity(), ArticlePagerView {

    /**
     * Inflated on first access without locking. setContentView in onCreate touches it first, so
     * every later lookup reads the same inflated view tree.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ArticleDetailBinding.inflate(layoutInflater) }

    /**
     * hideFab removes any pending showFabRunnable from this handler, so a queued show cannot bring
     * the button back after it scales out.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in initController from the SSO service provider. onSsoSignedIn and showMessage read
     * it, so they must not run before onCreate.
     */
    private lateinit var account: SsoAccount

    /**
     * Null until the first setupBottomToolbar, which cancels and replaces it on each call.
     * hideComments, onSaveInstanceState and onRestoreInstanceState dereference it with !!, relying
     * on onCreate having built it.
     */
    private var fabToBottomNavigationAnim: FabToBottomNavigationAnim? = null

    /**
     * Attached to the bottom navigation's layout params by setBottomToolbarBehavior. A
     * scroll-driven show calls setToolbarVisible(false), which reveals the navigation without
     * rebuilding its items.
     */
    private val bottomToolbarBehavior = BottomToolbarBehavior(object : NestedScrollViewBehavior.ScrollVisibilityListener {
        override fun show() = setToolbarVisible(false)

        override fun hide() = hideBottomNavigation()
    })
    /**
     * Shared FAB click stream mapped to DisposableUtils.NOTIFICATION. Its subscription is the
     * disposable below, which onDestroy releases.
     */
    private lateinit var fabClicks: Observable<Any>

    private lateinit var fabClicksDisposable: Disposable

    /**
     * Null until initController finishes. Most delegating methods use ?. and so silently skip the
     * call before then, but analyticsTracker and scopeManager throw instead.
     */
    private var controller: ArticlePagerPresenter? = null

    private val showFabRunnable = Runnable { showFab() }

    /**
     * Loading dialog, created only when progress is first requested as visible.
     */
    private var dialog: Dialog? = null

    /**
     * Throws IllegalArgumentException rather than returning null while the presenter is missing.
     */
    override val analyticsTracker: NextArticlesPresenter
        get() {
            return controller?.footerController
                ?: throw IllegalArgumentException("activity controller is null")
        }

    override fun getCurrentItem() = binding.articleViewPager.currentItem

    override fun setCurrentItem(currentItem: Int) {
        binding.articleViewPager.currentItem = currentItem
    }

    override fun addPageChangeListener(onPageChanged: ViewPager.OnPageChangeListener) {
        binding.articleViewPager.addOnPageChangeListener(onPageChanged)
    }

    override fun setToolbarBackgroundVisible(visible: Boolean) {
        if (visible) {
            binding.activityArticleDetailToolbar.setBackgroundResource(R.drawable.article_detail_toolbar_bg)
        } else {
            binding.activityArticleDetailToolbar.background = null
        }
    }

    override fun setAdapter(articlePageAdapter: PagerAdapter) {
        binding.articleViewPager.adapter = articlePageAdapter
    }

    /**
     * When refresh is true, the toolbar items and the animation object are rebuilt before the
     * navigation is shown. The FAB click and the scroll behavior both pass false, so they keep the
     * existing items.
     */
    override fun setToolbarVisible(refresh: Boolean) {
        if (refresh) {
            setupBottomToolbar()
        }
        fabToBottomNavigationAnim?.apply {
            showNavigationView()
        }
    }

    override fun setAuthors(authors: List<Author>) {
        AuthorActions.showAuthors(this, authors, objectGraph.get(Tracker2::class.java))
    }

    /**
     * Traces: with no dialog and visible false it returns without creating one. With no dialog and
     * visible true it creates the dialog and then shows it. Any later call reuses the same dialog.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (dialog == null && visible.not()) return

        if (dialog == null) {
            createDialog()
        }
        if (visible) {
            dialog?.show()
        } else {
            dialog?.dismiss()
        }
    }

    override fun showProgress() {
        setProgressVisible(true)
    }

    override fun showArticleContent() {
        ToolbarAnimator.slideDown(binding.activityArticleDetailToolbar)
    }

    override fun setupToolbar() {
        ToolbarStyler.bindStatusBarHeight(this, binding.activityArticleDetailToolbar)
        setSupportActionBar(binding.activityArticleDetailToolbar)
        binding.activityArticleDetailToolbar.setNavigationOnClickListener {
            onNavigateUpClicked()
        }
    }

    /**
     * Logs and returns false when the author image cannot be found or the activity is finishing.
     * Otherwise it hides the bottom navigation and returns whatever AuthorTooltip.show reports.
     */
    override fun isContentReady(): Boolean {
        val authorImageView = getAuthorImageView()
        if (authorImageView == null || isFinishing) {
            Logger.logException(
                BottomNavStateException(
                    "Could not find author view"
                )
            )
            return false
        }
        hideBottomNavigation()
        return AuthorTooltip.show(this, authorImageView)
    }

    override fun setBookmarkVisible(visible: Boolean) {
        BottomToolbarView.ItemFactory
            .setBookmarkVisible(binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar, visible)
    }

    override fun showAccountDialog() {
        AccountDialogFragment.show(supportFragmentManager)
    }

    override fun setCommentsVisible(visible: Boolean) {
        BottomToolbarView.ItemFactory
            .setCommentsVisible(binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar, visible)
    }

    /**
     * The cast assumes the presenter installed a CacheableFragmentStatePagerAdapter. A missing
     * adapter or one of another type throws here.
     */
    private fun getCurrentFragment(): Fragment? {
        val viewPagerAdapter = binding.articleViewPager.adapter as CacheableFragmentStatePagerAdapter
        return viewPagerAdapter.currentFragment
    }

    override fun setBookmarked(isBookmarked: Boolean) {
        BottomToolbarView.ItemFactory
            .setBookmarkActivated(binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar, isBookmarked)
    }

    /**
     * The SSO check throws before the finishing check runs. If the presenter has no article or the
     * article has no url, it logs an error and opens nothing.
     */
    override fun openComments() {
        val flavorConfig: FlavorConfig = objectGraph.get(FlavorConfig::class.java)
        if (flavorConfig.isSsoEnabled().not()) throw IllegalStateException("SSO is disabled for this flavor")
        if (!isFinishing && !isDestroyed) {

            showArticleContent()
            val articleUi = controller?.articleUi ?: run {
                Logger.error("ArticleUi should not be null!")
                return

            }
            val articleUrl: String = articleUi.url ?: run {
                Logger.error("ArticleUi does not have url!")
                return
            }

            val commentsFragment: Fragment =
                ArticleFragmentFactory.createFragment(articleUi.id, articleUrl)

            val supportFragmentManager = supportFragmentManager
            // Replaces the comments container and adds the transaction to the back stack, so the
            // back button pops comments instead of leaving the activity.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.comments_view_fragment,
                    commentsFragment,
                    "CommentsFragment"
                )
                .addToBackStack(null)
                .commit()
            // Registering here keeps the listener in place before the queued transaction runs, so
            // the resulting stack change reaches it.
            registerBackStackListener(supportFragmentManager)
        }
    }

    override fun showBookmarkAdded() {
        SnackbarHelper.showMessage(
            binding.activityArticleDetailCoordinatorLayout,
            binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar,
            getString(R.string.teaser_list_bookmarked)
        )
    }

    override fun onUrlClicked(url: String) {
        openLink(url, true)
    }

    /**
     * With an empty back stack, it releases the presenter's topic lock, returns the current page
     * and closes. Otherwise it pops the comments entry, and the back-stack listener restores the
     * bottom controls.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount <= 0) {
            controller?.releaseTopicLock()
            setResult(Activity.RESULT_OK, createResultIntent())
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onLoginCompleted() {
        controller?.loadSsoUser()
    }

    /**
     * Application context, for work that must not hold the activity; activityContext below returns
     * the activity itself.
     */
    override val hostContext: Context
        get() = applicationContext

    override val activityContext: Context
        get() = this@ArticleDetailActivity

    override fun bottomToolbarClicks(): Observable<Int> =
        binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar.clicks

    override fun openLink(deepLinkUrl: String, isExternal: Boolean) {
        controller?.openDeepLink(deepLinkUrl, isExternal)
    }

    override val taco: Taco?
        get() = controller?.taco

    override fun openArticle(deepLinkUrl: String, articleId: String) {
        controller?.openDeepLinkArticle(deepLinkUrl, articleId)
    }

    /**
     * Throws like analyticsTracker when the presenter is missing.
     */
    override val scopeManager: TaboolaController
        get() = controller?.taboolaController
            ?: throw IllegalArgumentException("activity controller is null")

    /**
     * Forwards login results to fragments in this manager through LoginResultDispatcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val supportFragmentManager = supportFragmentManager
        LoginResultDispatcher.dispatchLoginResult(supportFragmentManager, requestCode, resultCode, data)
    }

    /**
     * Runs for every fragment attach, including after recreation, so restored comments and login
     * fragments get their callback or listener again.
     */
    @Suppress("DEPRECATION")
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is CommentsFragment) {
            fragment.setCallback(this)
        } else if (fragment is LoginDialogFragment) {
            observeSsoEvents(fragment)
        }
    }

    override fun showBookmarkRemoved() {
        SnackbarHelper.showMessage(
            binding.activityArticleDetailCoordinatorLayout,
            binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar,
            getString(R.string.teaser_list_unbookmarked)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as MirrorApp).setupCompletable.blockingAwait()
        setContentView(binding.root)

        setupFabClicks()
        // The bottom toolbar is built before initController, so at this point getArticleTitle sees
        // a null presenter and the toolbar title is "".
        setupBottomToolbar()
        binding.articleViewPager.setPageMargin(resources.getDimensionPixelSize(R.dimen.article_detail_page_margin))

        initController(savedInstanceState)
        initGraph()
    }

    /**
     * fabClicksDisposable is lateinit and set in onCreate. After disposing it, the presenter is
     * destroyed and the scope added by initGraph is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableUtils.dispose(fabClicksDisposable)
        controller?.onDestroy()
        releaseGraph()
    }

    /**
     * Restores in this order: presenter state, then back-stack handling, which re-registers the
     * listener and hides the bottom controls if comments entries survived, then the animation's
     * own state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        controller?.restoreState(savedInstanceState)

        restoreCommentsState()
        fabToBottomNavigationAnim!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        controller?.saveState(outState)
        fabToBottomNavigationAnim!!.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        controller?.onStart()
    }

    override fun onStop() {
        // The presenter is stopped before the activity's own onStop, mirroring onStart, where it
        // starts after super.
        controller?.onStop()
        super.onStop()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        controller?.onUserInteraction()
    }

    private fun onNavigateUpClicked() {
        onBackPressed()
    }

    /**
     * On success, ScreenOrigin repeats the bookmark action through the presenter and BannerOrigin
     * may open the account dialog; other origins do nothing. Errors are shown through DialogUtils
     * on the coordinator layout.
     */
    private fun observeSsoEvents(loginDialog: LoginDialogFragment) {
        loginDialog.setListener(object : LoginDialogFragment.Listener {
            override fun onSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: TrackingEvent.TrackingOrigin) {

                if (ssoEventOrigin is TrackingEvent.TrackingOrigin.ScreenOrigin) {
                    controller?.onBookmarkMenuClick()
                }

                if (ssoEventOrigin is TrackingEvent.TrackingOrigin.BannerOrigin) {
                    onSsoSignedIn()
                }
            }

            override fun onError(ssoError: SsoError) {
                val coordinatorLayout = binding.activityArticleDetailCoordinatorLayout
                DialogUtils.showError(ssoError, coordinatorLayout, this@ArticleDetailActivity)
            }
        })
    }

    /**
     * Re-registers the back stack listener and hides the comments view when fragments are still on the back stack.
     */
    private fun restoreCommentsState() {
        val supportFragmentManager = supportFragmentManager
        val backStackCount = supportFragmentManager.backStackEntryCount
        if (backStackCount > 0) {
            registerBackStackListener(supportFragmentManager)
            hideComments()
        }
    }

    /**
     * Runs when the back stack empties. It fades the comments container out, slides the bottom
     * navigation in, switches the FAB icon to expand-more once the slide ends, and re-attaches the
     * scroll behavior.
     */
    private fun showComments() {
        CommentsFader.fadeOut(binding.commentsViewFragment.commentsContentView)

        ViewAnimations.slideInUpWithListener(
            binding.articleDetailBottomNavigationLayout.articleDetailBottomNavigation,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.articleDetailFabLayout.articleDetailFab.setImageResource(R.drawable.ic_expand_more)
                }
            })

        setBottomToolbarBehavior(true)
    }

    /**
     * Fades the comments container in and hides whichever bottom control is showing: it slides out
     * the navigation if visible, otherwise it scales out the FAB. Detaching the behavior stops
     * scrolling from bringing the navigation back.
     */
    private fun hideComments() {
        val commentsContentView = binding.commentsViewFragment.commentsContentView
        CommentsFader.fadeIn(commentsContentView)
        val navigationViewVisible = fabToBottomNavigationAnim!!.isNavigationViewVisible
        if (navigationViewVisible) {
            ViewAnimations.slideOutDown(binding.articleDetailBottomNavigationLayout.articleDetailBottomNavigation)
        } else {
            hideFab()
        }
        setBottomToolbarBehavior(false)
    }

    /**
     * Each call re-attaches the scroll behavior, sets items built from the current title, and
     * cancels the old animation before creating a new one for the FAB, the navigation and the
     * margin.
     */
    private fun setupBottomToolbar() {
        setBottomToolbarBehavior(true)
        val title: String = getArticleTitle(controller)
        val items: List<BottomToolbarView.ToolbarItem> = BottomToolbarView
            .ItemFactory.getItems(this, title)
        binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar.setItems(items, title)
        fabToBottomNavigationAnim?.cancel()
        fabToBottomNavigationAnim = FabToBottomNavigationAnim(
            binding.articleDetailFabLayout.articleDetailFab,
            binding.articleDetailBottomNavigationLayout.articleDetailBottomNavigation,
            resources.getDimensionPixelSize(
                R.dimen.article_detail_fab_margin
            )
        )
    }

    /**
     * Returns "" when the presenter, its articleUi or the title is null.
     */
    private fun getArticleTitle(controller: ArticlePagerPresenter?): String {
        val ui = controller?.articleUi
        return if (ui != null) controller?.articleUi?.title
            ?: "" else ""
    }

    /**
     * A null behavior detaches scroll handling from the navigation view entirely.
     */
    private fun setBottomToolbarBehavior(showBottomToolbar: Boolean) {
        val bottomNavigationLayoutParams: CoordinatorLayout.LayoutParams =
            binding.articleDetailBottomNavigationLayout.articleDetailBottomNavigation
                .getLayoutParams() as CoordinatorLayout.LayoutParams
        bottomNavigationLayoutParams.setBehavior(if (showBottomToolbar) bottomToolbarBehavior else null)
    }

    /**
     * Dependencies come from a freshly constructed ObjectGraph, not the activity's objectGraph.
     * The bookmark repository is the one nullable dependency handed to the factory.
     */
    private fun initController(savedInstanceState: Bundle?) {
        val module = ObjectGraph()
        val useTaboola: Boolean = TaboolaManager.isTaboolaEnabled()
        val taboolaRecommendationsRepository: RecommendationsRepository = module.get(RecommendationsRepository::class.java)
        val schedulerProvider: SchedulerTransformers = module.get(SchedulerTransformers::class.java)
        val checker: ConnectionChecker = module.get(ConnectionChecker::class.java)
        val analyticsModule: Tracker2 = module.get(Tracker2::class.java)
        val newsBookmarks: BookmarkRepository? = module.get(BookmarkRepository::class.java)
        val flavorConfig: FlavorConfig = module.get(FlavorConfig::class.java)
        val articleHelper: ArticleHelper = module.get(ArticleHelper::class.java)
        val serviceProvider: SsoServiceProvider = module.get(SsoServiceProvider::class.java)
        account = serviceProvider.ssoService
        val articlePresenter: ArticlePagerPresenter = ArticleDeepLinkFactory.createArticleScreen(
            this, useTaboola, taboolaRecommendationsRepository, schedulerProvider, checker,
            analyticsModule, newsBookmarks, account, flavorConfig, articleHelper
        )
        // Throws if the activity was started without extras; newIntent always adds three.
        val bundle = intent.extras!!
        // Arguments are read before the presenter's onCreate, and controller is assigned only
        // afterwards, so activity calls made during that onCreate see a null controller.
        articlePresenter.readArguments(savedInstanceState, bundle)
        articlePresenter.onCreate()
        controller = articlePresenter
    }

    private fun setupFabClicks() {
        // share() lets several subscribers use one click listener on the FAB; each click becomes
        // the same NOTIFICATION value.
        fabClicks = binding.articleDetailFabLayout.articleDetailFab
            .clicks()
            .share()
            .map<Any> { DisposableUtils.NOTIFICATION }

        fabClicksDisposable = fabClicks.subscribe { onFabClickedAction() }

        ImageViewCompat.setImageTintList(
            binding.articleDetailFabLayout.articleDetailFab,
            ColorStateList.valueOf(ColorResolver.getColor(this, R.color.colorOnPrimary))
        )
    }

    private fun onFabClickedAction() {
        setToolbarVisible(false)
    }

    /**
     * Cancels any queued show before scaling the button out, so the two animations cannot overlap.
     */
    fun hideFab() {
        handler.removeCallbacks(showFabRunnable)
        ViewAnimations.scaleOut(binding.articleDetailFabLayout.articleDetailFab)
    }

    private fun showFab() {
        ViewAnimations.scaleIn(binding.articleDetailFabLayout.articleDetailFab)
    }

    /**
     * Returned through setResult in onBackPressed; the value is the current pager index.
     */
    private fun createResultIntent(): Intent {
        return Intent().putExtra(
            "key_scroll_position",
            getCurrentItem()
        )
    }

    /**
     * Opens the account dialog only when the account reports a signed-in user.
     */
    private fun onSsoSignedIn() {
        if (account.isLoggedIn()) {
            showAccountDialog()
        }
    }

    private fun createDialog() {
        dialog = LoadingDialogs.create(this)
    }

    // Shows the bottom navigation again once the comments back stack is empty.
    private val backStackListener: FragmentManager.OnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        // Trace: opening comments gives a count of 1, which calls hideComments. Popping gives 0,
        // which calls showComments, and the listener then removes itself, so openComments must
        // register it again next time.
        override fun onBackStackChanged() {
            val supportFragmentManager = supportFragmentManager
            Logger.debug("BackStack count: %s", supportFragmentManager.backStackEntryCount)
            if (supportFragmentManager.backStackEntryCount <= 0) {
                showComments()
                supportFragmentManager.removeOnBackStackChangedListener(this)
            } else {
                hideComments()
            }
        }
    }

    /**
     * Removing before adding means repeated registration, from openComments and then
     * restoreCommentsState, never installs the listener twice or runs each animation twice.
     */
    private fun registerBackStackListener(supportFragmentManager: FragmentManager) {
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    /**
     * Opens the account's SSO centre for the given origin inside this fragment manager.
     */
    override fun showMessage(ssoEventOrigin: TrackingEvent.TrackingOrigin) {
        account.showSsoCentre(ssoEventOrigin, supportFragmentManager)
    }

    /**
     * Does nothing before setupBottomToolbar has created the animation.
     */
    fun hideBottomNavigation() {
        fabToBottomNavigationAnim?.apply {
            hideNavigationView()
        }
    }

    /**
     * Returns null when there is no current fragment, when it has no view yet, or when that view
     * lacks the author image id.
     */
    private fun getAuthorImageView(): View? {
        val currentFragment = getCurrentFragment() ?: return null
        val fragmentView = currentFragment.view ?: return null
        return fragmentView.findViewById(R.id.article_lead_media_author_image)
    }

    /**
     * Only navigation events are accepted; any other event throws IllegalArgumentException.
     */
    override fun bindArticle(event: ArticleUiEvent) {
        if (event !is ArticleUiEvent.NavigationEvent) throw IllegalArgumentException(
            "ArticleDetailActivity does not handle: $event"
        )
        handleNetworkState(event)
    }

    /**
     * NoNetwork shows the offline snackbar and GenericNavigation shows the network error snackbar;
     * any other navigation event shows nothing.
     */
    private fun handleNetworkState(event: ArticleUiEvent.NavigationEvent) {
        if (event is ArticleUiEvent.NavigationEvent.NoNetwork) {
            showOfflineSnackbar()
        } else if (event is ArticleUiEvent.NavigationEvent.GenericNavigation) {
            showNetworkErrorSnackbar()
        }
    }

    private fun showOfflineSnackbar() {
        SnackbarHelper.showErrorMessage(
            binding.activityArticleDetailCoordinatorLayout,
            binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar,
            resources.getString(R.string.offline_text)
        )
    }

    private fun showNetworkErrorSnackbar() {
        SnackbarHelper.showErrorMessage(
            binding.activityArticleDetailCoordinatorLayout,
            binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar,
            resources.getString(R.string.network_error_text)
        )
    }

    private fun initGraph() {
        val module: ObjectGraph = objectGraph
        ArticleDetailScope.addScope(this, module)
    }

    private fun releaseGraph() {
        val module: ObjectGraph = objectGraph
        ArticleDetailScope.removeScope(this, module)
    }

    override fun onFollowed() {
        // Unchecked cast: a current fragment of another type throws ClassCastException. With no
        // current fragment, neither the refresh nor the snackbar runs.
        val currentFragment: ArticleDetailFragment? =
            getCurrentFragment() as ArticleDetailFragment?
        if (currentFragment != null) {
            // Passing null asks the fragment to refresh its first item, where the author's follow
            // state is presumably drawn.
            currentFragment.notifyFirstItemChanged(null)
        }
        if (currentFragment != null) {
            SnackbarHelper.showMessage(
                binding.activityArticleDetailCoordinatorLayout,
                binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar,
                currentFragment.getString(R.string.snackbar_authors_follow)
            )
        }
    }

    override fun onUnfollowed() {
        // Same flow as onFollowed, but with the unfollow message.
        val currentFragment: ArticleDetailFragment? =
            getCurrentFragment() as ArticleDetailFragment?
        if (currentFragment != null) {
            currentFragment.notifyFirstItemChanged(null)
        }
        if (currentFragment != null) {
            SnackbarHelper.showMessage(
                binding.activityArticleDetailCoordinatorLayout,
                binding.articleDetailBottomNavigationLayout.articleDetailBottomToolbar,
                currentFragment.getString(R.string.snackbar_authors_unfollow)
            )
        }
    }

    companion object {
        /**
         * Builds the extras that initController passes to the presenter's readArguments; the page
         * position travels under teaser_position.
         */
        fun newIntent(context: Context, position: Int, tacoKey: String, tacoName: String) =
                Intent(context, ArticleDetailActivity::class.java)
                        .putExtra("taco_key", tacoKey)
                        .putExtra("taco_name", tacoName)
                        .putExtra("teaser_position", position)
    }
}
