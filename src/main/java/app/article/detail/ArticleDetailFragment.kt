/*
 * Shows one article as a scrolling list and implements the view side of a presenter that loads its
 * content. onViewCreated wires everything in a fixed order: it reads the article from the
 * arguments, builds the per-fragment scope, then the list adapter, then the presenter and ad
 * controller, and finally attaches the scroll listeners for pagination, ad impressions, the footer
 * and the bottom toolbar. The presenter calls back into showContents, showWebView and loadHtml.
 * Click events travel from the adapter through a subject in the shared scope to a handler bound to
 * the presenter. onDestroyView takes all of this apart again.
 */
package app.article.detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AnalyticsMelsadexListener
import app.ads.ArticleAdController
import app.ads.MelsadexAdManager
import app.analytics.Tracker2
import app.article.content.ArticleContentAdapter
import app.cache.ContentCache
import article.cover.ArticleCoverClickHandler
import article.layout.ContentSplitter
import article.layout.ResourceDimensions
import pagination.LoadingContract
import app.article.scroll.ArticleImpressionTracker
import app.article.scroll.DelayedScrollPrompt
import app.article2.TagTopicSaver
import app.common.SchedulerTransformers
import app.context.isNightMode
import app.footer.ScrollVisibilityTracker
import app.info.ConnectionChecker
import app.privacy.PrivacyManager
import app.reader.ArticleDetailScope
import app.reader.ArticleDetailView2
import app.reader.ArticleUiEvent
import app.taboola.TaboolaManager
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.BitmapTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import viewbinding.viewBinding
import com.solrodor.library.ObjectGraph
import com.solrodor.news.ArticleTextSizes
import com.solrodor.news.databinding.FragmentArticleDetailBinding
import com.jaltevio.database.ArticleContentDataStore
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.news.data.config.ConfigurationStorage
import com.jaltevio.remoteconfig.RemoteConfig
import com.jaltevio.shared.FlavorConfig
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import ui.base.BaseActivity as BaseMirrorActivity

/**
 * Most collaborators are lateinit and set only in onViewCreated, so calling any view callback
 * before then throws UninitializedPropertyAccessException.
 */
class ArticleDetailFragment : Fragment(R.layout.fragment_article_detail), ArticleDetailView {

    private lateinit var contentAdapter: ArticleContentAdapter
    private lateinit var controller: ArticleDetailPresenter
    private lateinit var advertController: ArticleAdController
    private lateinit var objectGraph: ObjectGraph
    private lateinit var articleDetailScope: ArticleDetailScope
    private lateinit var fragmentScope: ArticleDetailScope.ScopeDependencies
    /**
     * Set to true by setUserVisibleHint and never reset to false here, so one visible hint makes
     * isVisibleToUser return true from then on.
     */
    private var userVisible: Boolean = false
    private var subscription: Disposable? = null
    private var adScrollListener: RecyclerView.OnScrollListener? = null
    private var paginationScrollListener: LoadingContract? = null
    private var bottomToolbarController: DelayedScrollPrompt? = null
    private var footerScrollListener: RecyclerView.OnScrollListener? = null
    private val binding: FragmentArticleDetailBinding by viewBinding(
        this,
        FragmentArticleDetailBinding::bind
    )

    /**
     * The view fills its parent, and FIT_XY stretches the bitmap to the view's bounds without
     * keeping its aspect ratio.
     */
    private fun createImageView(context: Context): ImageView {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        return ImageView(context).apply {
            this.layoutParams = layoutParams
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    /**
     * The "enable_more_articles" remote flag and the ad decision for this article are read once
     * here, so later changes reach the adapter only when it is created again.
     */
    private fun createContentAdapter(
        article: ArticleUi,
        articleDetailViewCallback: ArticleDetailScope
    ): ArticleContentAdapter {
        val flavorConfig = objectGraph.getDependency(FlavorConfig::class.java)
        val remoteConfig = objectGraph.getDependency(RemoteConfig::class.java)
        val shouldShowAds = fragmentScope.melsadexController.shouldShowAd(article)
        return ArticleContentAdapter(
            requireContext(),
            flavorConfig,
            article,
            articleDetailViewCallback,
            fragmentScope,
            remoteConfig.getBoolean("enable_more_articles"),
            TaboolaManager.isTaboolaEnabled(),
            shouldShowAds
        )
    }

    /**
     * Does nothing when no prompt exists, so it can be called both from setupBottomToolbar and
     * from onDestroyView. Cancelling the prompt stops a delayed toolbar callback from running
     * after the listener is gone.
     */
    private fun releaseBottomToolbar() {
        bottomToolbarController?.let {
            removeScrollListener(it)
            it.cancelPending()
            bottomToolbarController = null
        }
    }

    /**
     * The host's getters read the adapter each time they are accessed rather than capturing
     * values, so the ad controller always sees the adapter's current content and indexes. The `!!`
     * getters throw if the adapter has no current or next content at that moment.
     */
    private fun createAdvertController(topicKey: String, adId: String): ArticleAdController {
        val adHost = object : ArticleAdController.AdHost {
            override val content: Content get() = contentAdapter.currentContent()!!

            override val adIndex: Int get() = contentAdapter.adIndex()

            override val adHelper: ContentCache get() = fragmentScope.adapterContentCache

            override fun removeAd(adIndex: Int) {
                notifyItemInserted(adIndex)
            }

            override val nextContent: Content get() = contentAdapter.nextContent()!!

            override val nextAdIndex: Int get() = contentAdapter.nextAdIndex()
        }

        return ArticleAdController(
            requireActivity(),
            topicKey,
            adHost,
            objectGraph.getDependency(ConnectionChecker::class.java),
            objectGraph.getDependency(Tracker2::class.java),
            objectGraph.getDependency(PrivacyManager::class.java),
            adId
        )
    }

    /**
     * In the wasabeef library the arguments are the blur radius and the sampling factor.
     */
    private fun createDefaultDecoration(): BitmapTransformation =
        BlurTransformation(25, 10)

    /**
     * Glide applies these in array order, so in night mode the bitmap is tinted with the surface
     * colour first and then blurred. In day mode it is only blurred.
     */
    private fun createDecorations(activity: Activity): Array<BitmapTransformation> =
        if (activity.isNightMode()) {
            arrayOf(createSurfaceDecoration(activity), createDefaultDecoration())
        } else {
            arrayOf(createDefaultDecoration())
        }

    private fun createSurfaceDecoration(activity: Activity): BitmapTransformation {
        return ColorFilterTransformation(ContextCompat.getColor(activity, R.color.colorSurfaceVariant))
    }

    /**
     * Treats a missing activity the same as one that is finishing.
     */
    private fun isActivityGone(activity: Activity?) =
        activity == null || activity.isFinishing

    private fun notifyDataChanged() {
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Returns null when the list has no adapter attached yet.
     */
    private fun notifyItemChanged(index: Int, payload: Any?): Unit? =
        binding.recyclerView.adapter?.notifyItemChanged(index, payload)

    private fun notifyItemInserted(adIndex: Int) {
        binding.recyclerView.adapter?.notifyItemInserted(adIndex)
    }

    /**
     * Each call asks the factory for a new content cache and creates a new click subject. The
     * adapter publishes clicks to that subject through fragmentScope, and subscribeToScope
     * consumes them. This must run before setupRecyclerView, because createContentAdapter reads
     * fragmentScope and articleDetailScope.
     */
    private fun setupScope(activity: Activity) {
        articleDetailScope = ArticleDetailScope.getScope(activity as ArticleDetailView2, objectGraph)
        val adapterContentCache = objectGraph.getDependency(ContentCache.Factory::class.java).create()
        val privacyModule = objectGraph.getDependency(PrivacyManager::class.java)
        val analyticsModule = objectGraph.getDependency(Tracker2::class.java)
        val limiter = articleDetailScope.melsadexLimiter

        val listener = AnalyticsMelsadexListener(analyticsModule)
        val melsadexAdManager = MelsadexAdManager(limiter, privacyModule, listener)

        val clicks = PublishSubject.create<ArticleDetailScope.ClickEvent>()

        fragmentScope =
            ArticleDetailScope.ScopeDependencies(clicks, melsadexAdManager, adapterContentCache)
    }

    /**
     * Releases any earlier prompt first, so only one of its scroll listeners is ever attached. The
     * main-looper handler makes showBottomToolbar run on the UI thread.
     */
    private fun setupBottomToolbar() {
        if (bottomToolbarController != null) releaseBottomToolbar()
        bottomToolbarController = DelayedScrollPrompt(
            this,
            Handler(Looper.getMainLooper()),
            ::showBottomToolbar
        )
        addScrollListener(bottomToolbarController)
    }

    /**
     * Must run after setupRecyclerView, because the ad host reads contentAdapter and the presenter
     * may call showContents during onStart. restoreScrollPosition runs before onStart, so the
     * saved position is known before loading starts.
     */
    private fun setupAdapterAndController(
            state: Bundle?,
            article: ArticleUi,
            currentTacoKey: String
    ) {
        val schedulers = objectGraph.getDependency(SchedulerTransformers::class.java)
        val dataStore = objectGraph.getDependency(ArticleContentDataStore::class.java)
        val dimensions = ResourceDimensions(requireActivity())
        val textSizes = objectGraph.getDependency(ArticleTextSizes::class.java)
        val typefaceProvider = SansSerifTypefaceProvider(requireActivity())
        val splitter = ContentSplitter(dimensions, textSizes, typefaceProvider)
        // Combines the article, the taco key, the data store and a splitter built from screen
        // dimensions, text sizes and a sans-serif typeface.
        val articleLoadingInteractor = ArticleLoadingInteractor(
            currentTacoKey,
            article,
            dataStore,
            schedulers,
            splitter
        )
        val tacoHelper = objectGraph.getDependency(TacoHelper::class.java)
        val flavorConfig = objectGraph.getDependency(FlavorConfig::class.java)
        val configurationStorage = objectGraph.getDependency(ConfigurationStorage::class.java)
        val tagTopicSaver = TagTopicSaver(tacoHelper, flavorConfig, configurationStorage)

        controller = ArticleDetailPresenter(
            this,
            objectGraph,
            schedulers,
            articleLoadingInteractor,
            tagTopicSaver
        )
        controller.setArticle(article, currentTacoKey)
        controller.restoreScrollPosition(state)
        controller.onStart(state)
        advertController = createAdvertController(article.articleId, article.tagNames.orEmpty())
    }

    private fun setupRecyclerView(activity: Activity, article: ArticleUi) {
        val linearLayoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = linearLayoutManager
        contentAdapter = createContentAdapter(article, articleDetailScope)
        binding.recyclerView.adapter = contentAdapter
    }

    /**
     * The BOUNDS outline gives the list a rectangular shape for casting its elevation shadow over
     * the image that loadHtml places behind it.
     */
    private fun configureRecyclerView() {
        binding.recyclerView.outlineProvider = ViewOutlineProvider.BOUNDS
        binding.recyclerView.elevation = resources.getDimensionPixelSize(
            R.dimen.article_detail_recyclerview_elevation
        ).toFloat()
    }

    /**
     * The disposable is kept so onDestroyView can stop click handling once the view is gone.
     */
    private fun subscribeToScope() {
        subscription = fragmentScope.clicks
            .subscribe(ArticleCoverClickHandler(controller))
    }

    private fun setupFooter(article: ArticleUi) {
        val events = objectGraph.getDependency(Tracker2::class.java).whenFooter()
        footerScrollListener = ScrollVisibilityTracker(this, article, events)
        addScrollListener(footerScrollListener)
    }

    /**
     * Skips the call when the activity is null or finishing, and otherwise passes false to
     * setToolbarVisible.
     */
    private fun showBottomToolbar() {
        activity?.takeUnless { activity -> activity.isFinishing }
            ?.let { activity -> (activity as ArticleDetailView2).setToolbarVisible(false) }
    }

    override fun retryLoading() {
        val activity = requireActivity()
        if (isActivityGone(activity)) return
        (activity as ArticleDetailView2).bindArticle(ArticleUiEvent.NavigationEvent.NoNetwork)
    }

    /**
     * Returns 0 before onViewCreated creates the pagination listener and after onDestroyView
     * clears it.
     */
    override fun getAdvertCount(): Int = paginationScrollListener?.loadedCount ?: 0

    override fun isVisibleToUser(): Boolean = userVisible

    override fun isFeatureEnabled(feature: Int) = contentAdapter.isFeatureEnabled(feature)

    override fun getContent(): Content? = contentAdapter.content()

    fun addScrollListener(listener: RecyclerView.OnScrollListener?) {
        if (listener != null) {
            binding.recyclerView.addOnScrollListener(listener)
        }
    }

    override fun getHostActivity(): Activity? = activity

    /**
     * The guards stop updates after the activity is finishing or the fragment is being removed or
     * detached, for example when a load completes late. Each call rebinds the whole list with
     * notifyDataSetChanged.
     */
    override fun showContents(contents: List<Content>) {
        val activity = requireActivity()
        if (isActivityGone(activity)) return
        if (isRemoving || isDetached) return
        contentAdapter.showContents(contents)
        notifyDataChanged()
    }

    override fun isContentLoaded(): Boolean = contentAdapter.isContentLoaded()

    override fun getLayoutManager(): LinearLayoutManager {
        return binding.recyclerView.layoutManager as LinearLayoutManager
    }

    override fun showWebView() {
        val activity = requireActivity()
        if (isActivityGone(activity)) return
        if (isRemoving || isDetached) return
        contentAdapter.showWebView()
        notifyDataChanged()
    }

    override fun canHandleResult(requestCode: Int) = contentAdapter.canHandleResult(requestCode)

    /**
     * Teardown runs before super.onDestroyView, so the binding's recycler view is still reachable
     * for removing listeners. Each listener field is set to null after it is removed, so
     * getAdvertCount falls back to 0 and a second removal does nothing.
     */
    override fun onDestroyView() {
        controller.onStop()
        subscription?.dispose()
        removeScrollListener(adScrollListener)
        adScrollListener = null

        removeScrollListener(footerScrollListener)
        footerScrollListener = null

        removeScrollListener(paginationScrollListener)
        paginationScrollListener = null

        releaseBottomToolbar()
        advertController.destroy()
        contentAdapter.release()
        fragmentScope.adapterContentCache.clear()
        fragmentScope.melsadexController.refreshAdViews()
        super.onDestroyView()
    }

    /**
     * The presenter writes its own state, and setupAdapterAndController hands that bundle back
     * through restoreScrollPosition and onStart.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        controller.saveState(outState)
    }

    /**
     * The host activity must extend BaseMirrorActivity and implement ArticleDetailView2, or the
     * casts here and in setupScope throw. The article argument is required. The taco key falls
     * back to article.topicKey when it is absent or null: newInstance(article) stores a null
     * tacoKey, and getString then returns the topic key.
     */
    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        val activity = requireActivity()
        objectGraph = (activity as BaseMirrorActivity).objectGraph
        val article = requireArguments().getParcelable<ArticleUi>("ARTICLE_KEY")!!
        val currentTacoKey = requireArguments().getString("TACO_KEY", article.topicKey)
        setupScope(activity)
        setupRecyclerView(activity, article)
        setupAdapterAndController(state, article, currentTacoKey)

        subscribeToScope()

        // The pagination listener needs the layout manager that setupRecyclerView installed
        // earlier.
        paginationScrollListener = LoadingContract(getLayoutManager())
        addScrollListener(paginationScrollListener)

        adScrollListener = ArticleImpressionTracker(this, article)
        addScrollListener(adScrollListener)

        setupFooter(article)

        setupBottomToolbar()
    }

    fun notifyFirstItemChanged(payload: Any?) {
        notifyItemChanged(0, payload)
    }

    fun removeScrollListener(listener: RecyclerView.OnScrollListener?) {
        if (listener != null) {
            binding.recyclerView.removeOnScrollListener(listener)
        }
    }

    /**
     * Only a true hint is recorded in userVisible, and a false hint leaves the field unchanged.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            userVisible = true
        }
    }

    /**
     * Each call inserts a new full-size ImageView at index 0 of the container, so it is drawn
     * beneath the list. The image is cross-faded in after being tinted and blurred by
     * createDecorations.
     */
    override fun loadHtml(imageUrl: String) {
        val activity = requireActivity()
        if (isActivityGone(activity)) return
        configureRecyclerView()
        val imageView = createImageView(activity)
        binding.container.addView(imageView, 0)
        val request = Glide.with(activity)
            .load(imageUrl)
        request.transform(*createDecorations(activity))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    companion object {
        val TAG: String = ArticleDetailFragment::class.java.simpleName

        /**
         * The arguments use the same "ARTICLE_KEY" and "TACO_KEY" keys that onViewCreated reads. A
         * tacoKey left as null makes the fragment use the article's topic key.
         */
        fun newInstance(article: ArticleUi, tacoKey: String? = null): ArticleDetailFragment {
            return ArticleDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARTICLE_KEY", article)
                    putString("TACO_KEY", tacoKey)
                }
            }
        }
    }

}
