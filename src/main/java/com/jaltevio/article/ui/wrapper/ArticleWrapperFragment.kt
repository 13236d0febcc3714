/*
 * Shows article detail either as a ViewPager2 of article pages or as one ArticlePageFragment
 * placed in a child container, and hands user actions back as ArticleWrapperEvent values through a
 * publish subject. The fragment is bound to ArticleWrapperViewModel in onViewCreated. renderModel
 * then picks PAGER or SINGLE mode from each model, and handleSideEffect maps one-off side effects
 * to dialogs, snackbars, custom tabs and navigation. A page-change callback keeps the idling
 * resource, the swipe counter and the activity-scoped ArticleDetailViewModel in step with the
 * selected page. Going back publishes the pager position as fragment results on the activity's
 * fragment manager before navigating up, and onDestroyView detaches the adapter and removes child
 * fragments.
 */
package com.jaltevio.article.ui.wrapper

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import articledetail.ArticleDetailIdlingResource
import articledetail.ArticleDetailViewModel
import articlepage.ArticlePageFragment
import auth.AuthEventHandler
import com.jaltevio.article.R
import com.jaltevio.article.databinding.FragmentArticleWrapperBinding
import com.jaltevio.domain.model.ArticleUi
import topics.Topic
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import sociallogin.UserInfo
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.navigation.NavigationFlow
import com.jaltevio.navigation.ToFlowNavigatable
import com.jaltevio.navigation.navigateSafely
import com.jaltevio.navigation.navigateToDestination
import com.jaltevio.sharedui.view.GeneralErrorView
import common.R as CommonR
import config.InternalDomains
import customtabs.CustomTabsHelper
import customtabs.CustomTabsUtils
import dagger.hilt.android.AndroidEntryPoint
import destination.Destination
import device.isTablet
import errors.ArticleError
import ext.gone
import ext.isFinishingOrDestroyed
import ext.showIf
import viewbinding.viewBinding
import ext.visible
import javax.inject.Inject
import lifecycleadapter.asViewLifecycle
import lifecyclebinding.bindToLifecycle
import linkdispatcher.LinkDispatcherNavigatable
import media.ContentType
import mvi.ViewEvents
import mvi.ViewRenderer
import network.NetworkChecker
import referrer.ArticleReferrer
import rx.Disposable
import rx.Observer
import sharedui.BackPressedHandler
import sharedui.R as SharedUiR
import sso.AuthCallback
import subject.publishSubject
import swipe.ArticleSwipeCounter
import timber.log.Timber
import topics.AuthErrorSnackbar
import topics.TopicsViewModel
import widget.SnackbarHelper
import widget.SystemBarsController
import widget.ToolbarStyler

/**
 * Hilt fills the injected fields when the fragment is attached, so the page callback and
 * openContent rely on them being present by then.
 */
@AndroidEntryPoint
class ArticleWrapperFragment :
    Fragment(R.layout.fragment_article_wrapper),
    ViewRenderer<ArticleWrapperView.Model>,
    ViewEvents<ArticleWrapperEvent> {

    /**
     * Incremented when a scroll starts from idle and decremented when it returns to idle, so tests
     * using it wait for a page change to settle.
     */
    @Inject
    lateinit var articleDetailIdlingResource: ArticleDetailIdlingResource
    @Inject
    lateinit var linkDispatcherNavigatable: LinkDispatcherNavigatable

    @Inject
    lateinit var networkChecker: NetworkChecker

    /**
     * Counts consecutive selections of non-teaser pages and is reset whenever a teaser page is
     * selected.
     */
    @Inject
    lateinit var articleSwipeCounter: ArticleSwipeCounter

    /**
     * Null until a PAGER model brings a handle, and null again after onDestroyView, so every
     * reader goes through a safe call.
     */
    private var pagerAdapter: ArticlePagerAdapter? = null
    /**
     * Created lazily by setLoadingVisible on the first show, then reused for later shows and
     * dismissals.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Overwritten on every rendered model and later passed to content navigation or used as the
     * topic page name; it may be null.
     */
    var topic: Topic? = null
        private set
    /**
     * Registers the back-pressed callback from onViewCreated against the fragment lifecycle.
     */
    private val eventRelay = BackPressedHandler()
    /**
     * Receives both the auth callback registration and the SSO events forwarded by handleSsoEvent.
     */
    private val disposables = AuthEventHandler()

    /**
     * Valid only while the view exists, which is why updateToolbar checks view before touching it.
     */
    private val binding: FragmentArticleWrapperBinding by viewBinding(FragmentArticleWrapperBinding::bind)

    private val articleViewModel: ArticleWrapperViewModel by viewModels()

    /**
     * Activity-scoped, so the shown-article state and tracking calls are shared with other
     * fragments of the same activity; topicViewModel below is shared the same way.
     */
    private val articleDetailViewModel: ArticleDetailViewModel by activityViewModels()

    /**
     * articleUi is optional and selects single-article mode at start; articleIndex above zero
     * switches the toolbar to the numbered indicator.
     */
    private val args: ArticleWrapperFragmentArgs by navArgs()

    /**
     * Bound in onStart and unbound in onStop, so a custom-tab session is only requested while the
     * fragment is started.
     */
    private val customTabsHelper = CustomTabsHelper()

    private val topicViewModel: TopicsViewModel by activityViewModels()

    /**
     * Runs in the constructor, so the binding is in place before any lifecycle callback.
     */
    init {
        bindToLifecycle(this)
    }

    /**
     * Every sendEvent call ends up here, and observers subscribe to it through events().
     */
    private val eventSubject = publishSubject<ArticleWrapperEvent>()
    /**
     * Registered in setupViewPager and unregistered in onDestroyView against the same instance.
     */
    private var pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Scroll states seen since the pager was last idle; for a finger drag it holds DRAGGING
        // then SETTLING when onPageSelected arrives, since selection is reported before the pager
        // settles.
        private val swipeGesture: MutableList<Int> = mutableListOf()
        // Stays -1 until the first selection, so the first selected page is never treated as
        // leaving a teaser.
        private var previousPagePosition: Int = -1
        override fun onPageScrollStateChanged(state: Int) {
            // Incrementing only from idle counts one busy period per gesture, however many state
            // changes it goes through; the decrement at IDLE balances it.
            if (articleDetailIdlingResource.resource.isIdleNow()) {
                articleDetailIdlingResource.increment()
            }
            swipeGesture.add(state)
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                swipeGesture.clear()
                articleDetailIdlingResource.decrement()
            }
        }

        override fun onPageSelected(position: Int) {
            // Without an adapter handle the selection is ignored, including the swipe accounting
            // and previousPagePosition.
            pagerAdapter?.handle?.let { pagingList ->
                articleDetailViewModel.onArticleShown(pagingList.getArticle(position))
                // The event carries the position read back from the handle after storing it, not
                // the raw callback argument.
                pagingList.setCurrentPosition(position)
                sendEvent(ArticleWrapperEvent.PageSelected(pagingList.currentPosition))

                if (!pagingList.isTeaser(position)) {
                    articleSwipeCounter.increment()
                } else {
                    articleSwipeCounter.reset()
                }

                // Checks the page being left, not the one just selected.
                val isTeaser = previousPagePosition > -1 && pagingList.isTeaser(previousPagePosition)

                // a dragged page change counts as a swipe unless it started on a teaser
                if (swipeGesture.contains(ViewPager2.SCROLL_STATE_DRAGGING) &&
                    !isTeaser
                ) {
                    sendEvent(ArticleWrapperEvent.PageSwiped)
                }
                previousPagePosition = position
            }
        }
    }

    /**
     * The auth callback follows the fragment lifecycle, not the view lifecycle; only SSO events
     * from SavedArticles are forwarded, and others are ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerAuthCallback(this, lifecycle, object : AuthCallback() {
            override fun onSsoEvent(user: UserInfo, ssoEventOrigin: SsoEventOrigin) {
                if (ssoEventOrigin is SsoEventOrigin.SavedArticles) {
                    handleSsoEvent(requireActivity().supportFragmentManager, user, ssoEventOrigin)
                }
            }

            override fun onAuthError(e: AuthException) {
                // The snackbar is anchored on the view binding, so this path needs the view to
                // exist when the error arrives.
                AuthErrorSnackbar.show(e, binding.coolArticleDetail, requireActivity())
            }
        })
    }

    /**
     * Clears the action bar set by updateToolbar in non-indexed mode, and detaches callback and
     * adapter before the view goes away so no page callbacks reach a dead binding.
     */
    override fun onDestroyView() {
        (activity as AppCompatActivity).setSupportActionBar(null)
        binding.vpArticleDetail.unregisterOnPageChangeCallback(pageChangeListener)
        binding.vpArticleDetail.adapter = null
        pagerAdapter = null
        binding.tbArticleDetail.setNavigationOnClickListener(null)
        // Page fragments live in childFragmentManager, which outlives the view, so they are
        // removed explicitly here.
        clearChildFragments()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        customTabsHelper.bind(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        customTabsHelper.unbind(requireActivity())
    }

    /**
     * Order matters: the ViewModel binding comes before the optional single article, and the pager
     * setup comes last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureSystemBars()
        registerAdLoadingListener()
        articleViewModel.bind(this, viewLifecycleOwner.asViewLifecycle())
        // With an article in the arguments the pager is hidden at once, so later SINGLE renders
        // see it gone and do not add the page again.
        if (args.articleUi != null) {
            val articleUi = getArticleUi()
            Timber.d("onViewCreated: ArticleUi received as extra: ${articleUi.id}")
            showSingleArticle(articleUi, args.utmParams, args.referrer)
        }

        registerBackPressed(activity, lifecycle) {
            navigateBackWithScroll()
        }
        setupViewPager()
    }

    /**
     * Example: articleIndex 3 shows the indicator with "3", while 0 uses the plain toolbar with a
     * navigation icon.
     */
    fun hasItems(): Boolean {
        return args.articleIndex > 0
    }

    /**
     * Refreshes the toolbar first, then reports the article together with whether the device is a
     * tablet.
     */
    fun showArticle(articleUi: ArticleUi) {
        updateToolbar()
        sendEvent(
            ArticleWrapperEvent.ArticleShown(
                articleUi,
                isTablet(requireActivity())
            )
        )
    }

    fun registerAuthCallback(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthCallback) {
        disposables.registerAuthCallback(fragment, lifecycle, callback)
    }

    fun registerBackPressed(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        eventRelay.register(fragmentActivity, lifecycle, onBackPressed)
    }

    /**
     * Stores the topic before branching, so both modes update it.
     */
    override fun renderModel(model: ArticleWrapperView.Model) {
        topic = model.topic
        when (model.mode) {
            ArticleWrapperView.Mode.PAGER -> {
                model.isLoading.let { isLoading ->
                    when (isLoading) {
                        true -> showProgress()
                        false -> hideProgress()
                    }
                }
                setErrorVisible(model.isError)

                // The adapter is rebuilt only when the handle differs by equality, so re-rendering
                // the same handle keeps the existing pages.
                if (model.adapterHandle != null) {
                    val previousDataSource = (binding.vpArticleDetail.adapter as? ArticlePagerAdapter)?.handle
                    if (model.adapterHandle != previousDataSource) {
                        setPagerAdapter(model.adapterHandle!!, model.referrer)
                    }

                    // Example: selectedPosition 4 with currentItem 2 jumps straight to 4 without
                    // animation; equal values do nothing.
                    if (model.adapterHandle!!.selectedPosition != binding.vpArticleDetail.currentItem) {
                        binding.vpArticleDetail.setCurrentItem(model.adapterHandle!!.selectedPosition, false)
                    }
                }
            }

            ArticleWrapperView.Mode.SINGLE -> {
                // the pager is hidden once a single article is shown
                if (binding.vpArticleDetail.visibility == View.VISIBLE && model.articleUi != null) {
                    showSingleArticle(model.articleUi!!, model.utmParams, model.referrer)
                }
            }
        }
    }

    /**
     * Uses replace with a fixed tag, so calling this again swaps the page instead of stacking a
     * second one.
     */
    private fun showSingleArticle(articleUi: ArticleUi, params: String, referrer: String) {
        binding.vpArticleDetail.gone()
        binding.flArticleDetailSingle.visible()

        val fragment = ArticlePageFragment.newInstance(articleUi, params, referrer)
        articleDetailViewModel.onArticleShown(articleUi)

        childFragmentManager.commit {
            replace(
                R.id.flArticleDetailSingle,
                fragment,
                ArticlePageFragment.TAG
            )
        }
    }

    /**
     * The pager's own state is not saved or restored; the position comes back from the handle's
     * selectedPosition in renderModel.
     */
    private fun setupViewPager() {
        val offset =
            resources.getDimensionPixelSize(R.dimen.article_detail_page_margin)
        with(binding.vpArticleDetail) {
            isSaveFromParentEnabled = false
            setPageTransformer(MarginPageTransformer(offset))
            // Keep one page on each side alive off screen
            offscreenPageLimit = 1
            registerOnPageChangeCallback(pageChangeListener)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setPagerAdapter(adapterHandle: ArticlePagerHandle, referrer: String) {
        clearChildFragments()
        pagerAdapter = ArticlePagerAdapter(adapterHandle, referrer, childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.vpArticleDetail.setSaveEnabled(false)
        binding.vpArticleDetail.adapter = pagerAdapter
        binding.vpArticleDetail.adapter?.notifyDataSetChanged()
    }

    /**
     * Used by the retry and error dialogs; the error view's refresh sends the same event directly.
     */
    private fun retry() {
        sendEvent(ArticleWrapperEvent.Retry)
    }

    private fun showProgress() {
        binding.pbArticleDetail.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.pbArticleDetail.visibility = View.GONE
    }

    /**
     * Each dialog helper returns early if the activity is finishing or destroyed, so no dialog is
     * shown on an activity that is going away.
     */
    private fun showRetryDialog() {
        if (requireActivity().isFinishingOrDestroyed()) {
            return
        }

        // The first listener retries, and the second leaves with a plain navigateUp that sends no
        // scroll-position results.
        ArticleDialogs.retryDialog(
            requireActivity(),
            { _, _ ->
                retry()
            },
            { _, _ ->
                navigateBack()
            }
        ).show()
    }

    private fun showBackDialog() {
        if (requireActivity().isFinishingOrDestroyed()) {
            return
        }

        ArticleDialogs.backDialog(requireActivity()) { _, _ ->
            navigateBack()
        }.show()
    }

    private fun showDismissDialog() {
        if (requireActivity().isFinishingOrDestroyed()) {
            return
        }

        // Only closes the dialog and leaves the user on this screen.
        ArticleDialogs.dismissDialog(requireActivity()) { dialog, _ ->
            dialog?.dismiss()
        }.show()
    }

    private fun showErrorDialog() {
        if (requireActivity().isFinishingOrDestroyed()) {
            return
        }

        ArticleDialogs.errorDialog(requireActivity(),
            { _, _ ->
                retry()
            },
            { _, _ ->
                navigateBack()
            }
        ).show()
    }

    /**
     * The FELIZ referrer picks a separate tracking call; navigation needs the hosting activity to
     * implement ToFlowNavigatable, since the cast is unchecked.
     */
    private fun openArticle(articleUi: ArticleUi, utmParams: String, referrer: String) {
        Timber.tag("ArticleEngagementTracker").d("referrer: $referrer")
        when (referrer == ArticleReferrer.FELIZ.value) {
            true -> articleDetailViewModel.trackFelizArticleOpened()
            else -> articleDetailViewModel.trackArticleOpened()
        }
        (activity as ToFlowNavigatable).navigateToFlow(
            NavigationFlow.ArticleDetail(
                articleUi = articleUi,
                utmParams = utmParams,
                referrer = referrer
            )
        )
    }

    fun openImage(imageContent: ImageContent) {
        findNavController().navigateSafely(ArticleWrapperFragmentDirections.actionToImage(imageContent))
    }

    /**
     * When offline, only the offline snackbar is shown and no navigation happens; otherwise
     * YouTube videos and all other content types take different destinations, both given the
     * possibly null topic.
     */
    fun openContent(articleUi: ArticleUi, contentType: ContentType, content: Content) {
        if (!networkChecker.isConnected()) {
            showOfflineError()
            return
        }

        if (contentType == ContentType.YOUTUBE_VIDEO) {
            findNavController().navigate(
                ArticleWrapperFragmentDirections.actionToYoutubeVideo(
                    article = articleUi,
                    topic = topic,
                    content = content,
                )
            )
        } else {
            findNavController().navigate(
                ArticleWrapperFragmentDirections.actionToContent(
                    article = articleUi,
                    topic = topic,
                    content = content,
                )
            )
        }
    }

    fun openTopicContent(content: Content) {
        // A null topic gives an empty page name.
        val pageName = topic?.name.orEmpty()

        findNavController().navigate(ArticleWrapperFragmentDirections.actionToTopicContent(content, pageName))
    }

    /**
     * The session comes from the helper bound in onStart; opening a link is tracked as an article
     * open, and the link dispatcher is handed over with the intent.
     */
    private fun openInCustomTab(deepLinkUrl: String) {
        val mCustomTabsIntent = customTabsHelper.getSession().let { it ->
            CustomTabsUtils.getCustomTabsIntent(
                requireActivity(),
                it,
                SharedUiR.drawable.ic_arrow_back_article,
                SharedUiR.color.ContentLayer_Fill
            )
        }
        val uri = deepLinkUrl.toUri()
        articleDetailViewModel.trackArticleOpened()

        CustomTabsHelper.openCustomTab(requireActivity(), mCustomTabsIntent, uri, linkDispatcherNavigatable)
    }

    private fun navigateToDestination() {
        findNavController().navigateToDestination(Destination.Screen())
    }

    /**
     * A hide request before any show returns early without creating a dialog; the first show
     * creates it once.
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        if (loadingDialog == null) {
            if (!isVisible) return
            loadingDialog = ArticleDialogs.loadingDialog(requireActivity())
        }

        if (isVisible) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    private fun setErrorVisible(isVisible: Boolean) {
        // The listener is set again on each render while the error view is visible, and the
        // refresh sends Retry.
        binding.gevArticlesUnavailable.showIf { isVisible }
        if (isVisible) {
            with(binding.gevArticlesUnavailable) {
                setErrorType(5)
                setOnRefreshListener(object : GeneralErrorView.OnRefreshListener() {
                    override fun onRefresh() {
                        sendEvent(ArticleWrapperEvent.Retry)
                    }
                })
            }
        }
    }

    private fun setToolbarBackground(isVisible: Boolean) {
        if (isVisible) {
            binding.tbArticleDetail.setBackgroundResource(R.drawable.article_detail_toolbar_bg)
        } else {
            binding.tbArticleDetail.background = null
        }
    }

    /**
     * Scoped to the view lifecycle on the parent's fragment manager; the result is only logged.
     */
    private fun registerAdLoadingListener() {
        parentFragmentManager.setFragmentResultListener(
            "ad_loading_result",
            viewLifecycleOwner
        ) { _, bundle ->
            val isAdLoadedSuccessfully = bundle.getBoolean("is_successful")
            Timber.d("ad load successfully: $isAdLoadedSuccessfully")
        }
    }

    /**
     * Colour and circle drawable depend on isFeliz, taken from the arguments' article or
     * ArticleUi.empty() when none was passed.
     */
    private fun updateIndicator() {
        val isFeliz = getArticleUi().isFeliz
        val indicatorTextColor = if (isFeliz) {
            ContextCompat.getColor(requireActivity(), SharedUiR.color.ContentLayer_Foreground)
        } else {
            ContextCompat.getColor(requireActivity(), SharedUiR.color.ContentLayer_HighlightedForeground)
        }

        binding.tvArticleIndicator.setTextColor(indicatorTextColor)

        binding.ivArticleIndicator.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                if (isFeliz) SharedUiR.drawable.shape_article_index_filled_circle_background else SharedUiR.drawable.shape_article_index_circle_background
            )
        )

        binding.tvArticleIndicator.text = args.articleIndex.toString()
    }

    private fun configureSystemBars() {
        SystemBarsController.apply(
            requireActivity(),
            SystemBarsController.Config.Article(requireActivity())
        )
    }

    /**
     * Indexed mode uses the custom back icon and indicator, while other cases install the toolbar
     * as the action bar, which onDestroyView clears again.
     */
    private fun updateToolbar() {
        if (view == null) return
        when (hasItems()) {
            true -> {
                binding.clArticleIndicator.visibility = View.VISIBLE

                binding.ivArticleBack.setOnClickListener { navigateBackWithScroll() }

                updateIndicator()
            }

            false -> {
                binding.clArticleIndicator.visibility = View.GONE
                ToolbarStyler.style(binding.tbArticleDetail)
                (activity as AppCompatActivity).setSupportActionBar(binding.tbArticleDetail)
                binding.tbArticleDetail.setNavigationOnClickListener(onBackNavigationClickListener)
            }
        }
    }

    /**
     * Built once when the fragment is constructed, before any use in updateToolbar.
     */
    private val onBackNavigationClickListener: View.OnClickListener =
        View.OnClickListener { navigateBackWithScroll() }

    /**
     * Example: with the pager on position 7, both fragment results and topicViewModel receive 7,
     * while in single mode there is no adapter and they receive null.
     */
    private fun navigateBackWithScroll() {
        // only report the scroll position when no child screen is on the back stack
        if (childFragmentManager.backStackEntryCount <= 0) {
            // Holds the handle's current pager position, or null without an adapter.
            val articleId = pagerAdapter?.handle?.takeIf { it != null }?.currentPosition
            requireActivity().supportFragmentManager.setFragmentResult(
                "topicScrollPositionRequest",
                bundleOf("topicScrollPosition" to articleId)
            )
            requireActivity().supportFragmentManager.setFragmentResult(
                "teaserScrollPositionRequest",
                bundleOf("teaserScrollPosition" to articleId)
            )

            topicViewModel.setScrollPosition(articleId)
        }
        navigateBack()
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * The page callback, the error view, showArticle and the dialogs all emit through here.
     */
    fun sendEvent(event: ArticleWrapperEvent) {
        eventSubject.onNext(event)
    }

    override fun events(observer: Observer<ArticleWrapperEvent>): Disposable {
        return eventSubject.subscribe(observer)
    }

    /**
     * Each side effect maps to one view action; progress uses the inline bar, while loading uses
     * the lazily created dialog.
     */
    fun handleSideEffect(sideEffect: ArticleWrapperView.SideEffect) {
        when (sideEffect) {
            ArticleWrapperView.SideEffect.ShowProgress -> showProgress()
            ArticleWrapperView.SideEffect.HideProgress -> hideProgress()
            ArticleWrapperView.SideEffect.ShowLoading -> setLoadingVisible(true)
            ArticleWrapperView.SideEffect.HideLoading -> setLoadingVisible(false)
            ArticleWrapperView.SideEffect.NavigateToDestination -> navigateToDestination()
            is ArticleWrapperView.SideEffect.ShowError -> handleError(sideEffect.error)
            is ArticleWrapperView.SideEffect.ToolbarBackground -> setToolbarBackground(sideEffect.enabled)
            is ArticleWrapperView.SideEffect.OpenCustomTab -> openInCustomTab(sideEffect.url)
            is ArticleWrapperView.SideEffect.OpenArticle -> openArticle(
                sideEffect.articleUi,
                sideEffect.utmParams,
                sideEffect.referrer
            )
        }
    }

    /**
     * Falls back to ArticleUi.empty() when no article was passed in the arguments.
     */
    private fun getArticleUi(): ArticleUi {
        return (args.articleUi ?: ArticleUi.empty())
    }

    /**
     * Only Network and Article errors are handled; any other ArticleError throws
     * IllegalArgumentException.
     */
    private fun handleError(error: ArticleError) {
        when (error) {
            is ArticleError.Network -> handleNetworkError(error)
            is ArticleError.Article -> handleArticleError(error)
            else -> throw IllegalArgumentException("ArticleDetailActivity does not handle: $error")
        }
    }

    private fun showOfflineError() {
        handleError(ArticleError.Network.Offline)
    }

    /**
     * Network errors become snackbars, with separate texts for offline and unavailable.
     */
    private fun handleNetworkError(error: ArticleError.Network) {
        when (error) {
            is ArticleError.Network.Offline -> showSnackbar(CommonR.string.offline_text)
            is ArticleError.Network.Unavailable -> showSnackbar(R.string.network_error_text)
        }
    }

    /**
     * Article errors become dialogs: retry, back, dismiss or a failure dialog with retry and back.
     */
    private fun handleArticleError(error: ArticleError.Article) {
        when (error) {
            ArticleError.Article.Retry -> showRetryDialog()
            ArticleError.Article.Back -> showBackDialog()
            ArticleError.Article.Dismiss -> showDismissDialog()
            ArticleError.Article.Failed -> showErrorDialog()
        }
    }

    private fun showSnackbar(textResource: Int) {
        SnackbarHelper.show(binding.coolArticleDetail, resources.getString(textResource))
    }

    /**
     * Example: a URL whose host is a key of InternalDomains navigates to the article link by id,
     * while a null URL or another host shows the dismiss dialog.
     */
    fun handleArticleLink(articleUi: ArticleUi) {
        if (requireActivity().isFinishingOrDestroyed()) {
            return
        }
        articleUi.url?.let { url ->
            val host = url.toUri().host
            if (InternalDomains.domains.containsKey(host)) {
                val directions = ArticleWrapperFragmentDirections.actionToArticleLink(contentId = articleUi.id)
                findNavController().navigate(directions)

                return
            }
        }
        handleArticleError(ArticleError.Article.Dismiss)
    }

    /**
     * Each fragment is removed in its own transaction with commitAllowingStateLoss, so this also
     * runs from onDestroyView after state may have been saved.
     */
    private fun clearChildFragments() {
        childFragmentManager.fragments.forEach { fragment ->
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Called with the activity's fragment manager for SavedArticles events.
     */
    fun handleSsoEvent(
        fragmentManager: FragmentManager?,
        user: UserInfo?,
        ssoEventOrigin: SsoEventOrigin
    ) {
        disposables.handleSsoEvent(fragmentManager, user, ssoEventOrigin)
    }

    companion object
}
