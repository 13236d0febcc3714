/*
 * Hosts the app's main screen. It builds the bottom navigation menu from the view model's first
 * state and binds it to the nav host's NavController. It routes view links, launcher shortcuts and
 * media intents to destinations. Tab selections, shortcut openings and user interactions are
 * pushed as MainViewEvent values through sendEvent into eventSubject, and observers subscribe to
 * it via g0. A mini player fragment is shown or hidden by fragment transactions that follow a
 * media player state flow. The order of steps in onCreate matters because navController is
 * assigned there, and deep-link navigation, flowRouter and later callbacks all read it.
 */
package com.jaltevio.main.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import appupdate.ReachAppUpdateManager
import bottomnav.bindNavController
import com.jaltevio.topic.ui.page.TopicFragment
import consent.UmpNavigatable
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import destinations.Destination
import events.AppEvent
import events.EventBus
import flowext.launchAndCollect
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import linking.LinkDispatcherDelegate
import mainui.R
import media.AudioPlayback
import media.MediaNavigator
import podcast.miniplayer.MiniPlayerFragment
import notifications.NotificationRepository
import platform.SdkVersions
import playback.PlaybackIntents
import podcast.R as PodcastR
import recyclerpool.RecycledViewPoolHolder
import recyclertypes.RecyclerViewType
import routing.FlowFragment
import routing.FlowNavigator
import routing.FlowRouter
import routing.NavigationFlow
import routing.navigateWithOptions
import routing.safeNavigate
import routing.R as RoutingR
import shortcuts.AppShortcuts
import systembars.SystemBars
import uikit.SnackbarUtils
import app.article2.ViewAnimations
import viewext.getDrawableCompat
import viewext.makeGone
import viewext.makeVisible

@AndroidEntryPoint
class MainActivity :
    AppCompatActivity(),
    u9.b_2<MainStore.State>,
    u9.a_2<MainViewEvent>,
    FlowNavigator,
    RecycledViewPoolHolder,
    MediaNavigator,
    UmpNavigatable.Listener,
    ReachAppUpdateManager.Listener {

    @Inject
    lateinit var linkDispatcherDelegate: LinkDispatcherDelegate

    @Inject
    lateinit var umpNavigatable: UmpNavigatable

    @Inject
    lateinit var reachAppUpdateManager: ReachAppUpdateManager

    @Inject
    lateinit var audioPlayback: AudioPlayback

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    /**
     * Assigned once, in resolveSelectedMenuIdFor during onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException, and the isInitialized check there keeps it from being
     * rebuilt.
     */
    private lateinit var navController: NavController
    /**
     * Lazy without synchronization because it is only touched on the main thread; it is first
     * inflated by setContentView in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityMainBinding.inflate(layoutInflater) }
    /**
     * Created once in setupMiniPlayer; while it is null, showPlaybackControls and stopPlayer skip
     * their fragment transactions.
     */
    private var miniPlayerFragment: MiniPlayerFragment? = null

    /**
     * Backing field for recyclerViewPool, so that fragments can share one pool through
     * RecycledViewPoolHolder; it is null before setupRecyclerViewPool and after onDestroy.
     */
    private var recyclerViewPoolField: RecyclerView.RecycledViewPool? = null

    override val recyclerViewPool: RecyclerView.RecycledViewPool?
        get() = recyclerViewPoolField

    /**
     * Replaces the shared pool. setupRecyclerViewPool installs a fresh one, and onDestroy passes
     * null so that recycled views are not kept past this activity.
     */
    fun onRecyclerViewPoolChanged(pool: RecyclerView.RecycledViewPool?) {
        this.recyclerViewPoolField = pool
    }

    /**
     * Runs at construction, before onCreate, so the injected fields are still unset here.
     */
    init {
        w50.a_2.a.a("DEBUG: >>>>>>>>>>>>>>>> START")
        ba.g_2.a(this)
    }

    /**
     * Scoped by viewModels() to this activity, so the same instance survives a recreate() and its
     * currentState() outlives the views.
     */
    private val viewModel: MainViewModel by viewModels()
    /**
     * Has no NavController until flowRouter.attach in resolveSelectedMenuIdFor, so openFlow relies
     * on onCreate having run.
     */
    private val flowRouter: FlowRouter = FlowRouter()
    /**
     * Events pushed by sendEvent travel through this subject to the observer registered via g0.
     */
    private val eventSubject: aa.f_2<MainViewEvent> = aa.h_2.a()

    override fun g0(observer: z9.b_2<MainViewEvent>): z9.a_2 = eventSubject.a(observer)

    // The activity has nothing to render from the model.
    override fun u(model: MainStore.State) = Unit

    /**
     * Delegates to flowRouter, which navigates on the NavController attached to it.
     */
    override fun openFlow(flow: NavigationFlow) {
        flowRouter.navigate(flow)
    }

    /**
     * Every snackbar helper here passes clMain as the container and bnvMain as the anchor, so
     * messages sit above the bottom bar.
     */
    override fun showMessage(message: String) {
        SnackbarUtils.showMessage(binding.clMain, binding.bnvMain, message)
    }

    override fun hidePrivacyProgress() {
        binding.pbMainMyPrivacy.makeGone()
    }

    override fun showPrivacyProgress() {
        binding.pbMainMyPrivacy.makeVisible()
    }

    override fun showAlertMessage(message: String) {
        SnackbarUtils.showAlertMessage(binding.clMain, binding.bnvMain, message)
    }

    override fun showUndoMessage(
        message: String,
        dismissBtnMessage: String,
        undoClickListener: View.OnClickListener,
    ) {
        SnackbarUtils.showUndoMessage(binding.clMain, binding.bnvMain, message, dismissBtnMessage, undoClickListener)
    }

    /**
     * The update cannot be skipped: cancelling closes the activity and removes its task from
     * recents.
     */
    override fun onImmediateUpdateCancelled() {
        w50.a_2.a.a("#onImmediateUpdateCancelled")
        finishAndRemoveTask()
    }

    /**
     * A flexible update is optional, so cancelling it only logs and the app carries on.
     */
    override fun onFlexibleUpdateCancelled() {
        w50.a_2.a.a("#onFlexibleUpdateCancelled")
    }

    /**
     * Once the flexible download finishes, the snackbar button calls completeUpdate to install it.
     */
    override fun onDownloadCompleted() {
        w50.a_2.a.a("#onDownloadCompleted")
        val message = getString(R.string.snackbar_download_completed_message)
        val btnMessage = getString(R.string.snackbar_download_completed_btn)
        showActionSnackbar(message, btnMessage) { reachAppUpdateManager.completeUpdate() }
    }

    override fun onProgressUpdate(bytesDownloaded: Long, totalBytesToDownload: Long) {
        w50.a_2.a.a("#onProgressUpdate: %s out of %s.", bytesDownloaded, totalBytesToDownload)
    }

    fun showActionSnackbar(message: String, btnMessage: String, onBtnClicked: View.OnClickListener?) {
        SnackbarUtils.showActionMessage(binding.clMain, binding.bnvMain, message, btnMessage, onBtnClicked)
    }

    /**
     * The single entry point for view events; dispatchMenuSelection, the tab callback and
     * onUserInteraction all go through it.
     */
    fun sendEvent(event: MainViewEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Maps a tab id to a shortcut event. Only editFlow has its own value, so for example
     * podcastFlow or myNewsFlow also sends ShortcutOpened(HOME_FEED_OPENED).
     */
    private fun dispatchMenuSelection(menuItemId: Int) {
        val shortcut = when (menuItemId) {
            RoutingR.id.homeFeedFlow -> MainStore.Shortcut.HOME_FEED_OPENED
            RoutingR.id.editFlow -> MainStore.Shortcut.EDIT_OPENED
            else -> MainStore.Shortcut.HOME_FEED_OPENED
        }
        sendEvent(MainViewEvent.ShortcutOpened(shortcut))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Runs before any later step in this activity reads intent.data.
        clearLaunchedDeepLink()
        setupStatusBar()
        setupAppUpdate()
        showRateDialog()

        // Read once here; it drives the menu, the deep link and the privacy form.
        val initialState = viewModel.currentState()
        // Must precede the deep-link navigation below, because it assigns navController.
        resolveSelectedMenuIdFor(initialState.menuConfig, savedInstanceState)
        setupRecyclerViewPool()

        // A deep link carried in the initial state is navigated to only after the graph is bound.
        initialState.deepLink?.let { deepLink ->
            navController.safeNavigate(Destination.DeepLink(deepLink))
        }

        // Registered after the initial navigation; from here on it toggles the bottom bar each
        // time a fragment view is created.
        registerFragmentListener()

        if (initialState.shouldShowPrivacyForm) {
            showPrivacyForm()
        }
        startUmpFlow()

        viewModel.onViewCreated(this, p9.a_2.c(this))

        // Re-reads the state instead of using initialState, so any change made by onViewCreated is
        // picked up.
        setupMiniPlayer(viewModel.currentState().isMiniPlayerDisplayed)
        // Collected only while the activity is at least STARTED; each emission shows or hides the
        // mini player.
        viewModel.mediaPlayerState().launchAndCollect(this, Lifecycle.State.STARTED, ::updateMediaPlayerState)
    }

    /**
     * Handles the launch intent after onCreate has finished, so navController and flowRouter are
     * ready. Links go to the dispatcher, shortcuts open a topic flow, and other intents are
     * ignored here.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (intent.action == Intent.ACTION_VIEW) {
            w50.a_2.a.a("onPostCreate -> dispatch link")
            linkDispatcherDelegate.dispatch(this, intent)
        } else {
            if (intent.isShortcutIntent()) {
                w50.a_2.a.a("onPostCreate -> isShortcutIntent")
                handleShortcutIntent(intent)
            }
        }
    }

    /**
     * Drops the intent data when the activity is launched from the recent tasks.
     */
    private fun clearLaunchedDeepLink() {
        // Compares the masked bits with the flag itself, which is true only when this launch came
        // from the recent-tasks list.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            intent.data = null
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.action == Intent.ACTION_VIEW) {
            linkDispatcherDelegate.dispatch(this, intent)
        } else if (PlaybackIntents.isMediaIntent(intent)) {
            handleMediaIntent(intent)
        } else {
            // Plain intents pick a tab from boolean extras. For example ".podcasts" = true selects
            // podcastFlow, and assigning selectedItemId makes the bound bottom nav switch tabs.
            val selectedMenuId = resolveSelectedMenuId(intent.extras)
            binding.bnvMain.selectedItemId = selectedMenuId

            if (intent.isShortcutIntent()) {
                dispatchMenuSelection(selectedMenuId)
            }
        }
    }

    private fun Intent.isShortcutIntent(): Boolean = AppShortcuts.isShortcutIntent(this)

    /**
     * Does nothing unless a "topicKey" extra is present; a missing title becomes an empty string.
     * The intent is then replaced with an empty one, so later reads of intent in this instance no
     * longer see the topic extras.
     */
    private fun handleShortcutIntent(intent: Intent) {
        intent.getStringExtra("topicKey")?.let { topicKey ->
            val title = intent.getStringExtra("activityTitle") ?: ""
            openFlow(NavigationFlow.Topic(topicKey, title))

            setIntent(Intent())
        }
    }

    private fun showPrivacyForm() {
        dy.a_2.n(this)
    }

    private fun startUmpFlow() {
        umpNavigatable.start()
    }

    private fun setupStatusBar() {
        // Launched in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            SystemBars.setup(binding.root.rootView)
        }
    }

    private fun showRateDialog() {
        // The app label is substituted into the format placeholder of both the rate title and the
        // rate message.
        val packageName = getString(applicationInfo.labelRes)
        val title = resources.getString(R.string.rate_title).format(packageName)
        val message = resources.getString(R.string.rate_message).format(packageName)
        dy.a_2.o(this)
            .g(-1)
            .h(30)
            .j(3)
            .f(false)
            .k(title)
            .i(message)
            .e()
    }

    /**
     * Invoked only for configuration changes the activity handles itself. Every screen except the
     * two video players is rebuilt, so playback on those screens survives the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPlayerFragment =
            navController.currentDestination?.id.isPlayerFragmentId()
        if (!isPlayerFragment) {
            recreate()
        }
    }

    /**
     * A null destination id compares unequal to both ids and yields false.
     */
    private fun Int?.isPlayerFragmentId(): Boolean =
        this == R.id.jwPlayerFragment || this == R.id.youtubeFragment

    private fun isArticleScreen(): Boolean =
        navController.currentDestination?.id == R.id.articleWrapperFragment

    private fun isEmailVerificationScreen(): Boolean =
        navController.currentDestination?.id == R.id.emailVerificationFragment

    private fun setupAppUpdate() {
        reachAppUpdateManager.checkForUpdate()
        reachAppUpdateManager.setListener(this)
    }

    /**
     * The first true flag in the listed order wins. Both ".my_news" and ".premium" true selects
     * myNewsFlow, and a null bundle or no flags falls back to homeFeedFlow.
     */
    private fun resolveSelectedMenuId(bundle: Bundle?): Int = bundle
        ?.let { args ->
            when {
                args.getBoolean(".home_feed") -> RoutingR.id.homeFeedFlow
                args.getBoolean(".my_news") -> RoutingR.id.myNewsFlow
                args.getBoolean(".edit") -> RoutingR.id.editFlow
                args.getBoolean(".premium") -> RoutingR.id.premiumFlow
                args.getBoolean(".podcasts") -> RoutingR.id.podcastFlow
                args.getBoolean(".puzzles") -> RoutingR.id.puzzlesFlow
                else -> RoutingR.id.homeFeedFlow
            }
        } ?: RoutingR.id.homeFeedFlow

    /**
     * Builds the menu and binds navigation only once per activity instance; later calls return
     * right away.
     */
    private fun resolveSelectedMenuIdFor(initialState: MainState.MenuConfig, savedInstanceState: Bundle?) {
        if (::navController.isInitialized) {
            // already initialised
            return
        }

        // Clears existing items so that the menu holds only the entries added below.
        binding.bnvMain.menu.clear()
        // Feature flags drop the podcast, premium and puzzles entries, then the list is cut to the
        // bar's capacity. For example, if seven entries pass and maxItemCount is 5, only the first
        // five in enum order are shown.
        MainMenuItem.entries
            .filter { page ->
                when (page.itemId) {
                    RoutingR.id.podcastFlow -> initialState.isPodcastsEnabled
                    RoutingR.id.premiumFlow -> initialState.isPremiumEnabled
                    RoutingR.id.puzzlesFlow -> initialState.isPuzzlesEnabled
                    else -> true
                }
            }
            .take(binding.bnvMain.maxItemCount)
            .forEachIndexed { index, page ->
                val menu = binding.bnvMain.menu
                menu.add(
                    Menu.NONE,
                    page.itemId,
                    index,
                    page.title,
                )
                // Items are added in increasing order, so position index is the item that was just
                // added.
                val menuItem = menu.getItem(index)
                menuItem.icon = getDrawableCompat(page.iconRes)
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }

        // Relies on setContentView having inflated the nav host; the cast throws if that container
        // holds another fragment type.
        navController = (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).navController
        // Each tab selection becomes a TabSelected event through mapMenuItemToTab, which throws
        // for ids it does not map.
        binding.bnvMain.bindNavController(navController) { item ->
            sendEvent(MainViewEvent.TabSelected(mapMenuItemToTab(item)))
        }
        flowRouter.attach(navController)

        // Only on recreation is the tab taken from the intent extras. onRestoreInstanceState runs
        // later, after onStart, so a saved tab id above zero overrides it.
        if (savedInstanceState != null) {
            w50.a_2.a.a("onCreate, savedInstanceState != null, intent.extra -> ${intent.extras}")
            val selectedMenuId = resolveSelectedMenuId(intent.extras)
            binding.bnvMain.selectedItemId = selectedMenuId

            if (intent.isShortcutIntent()) {
                dispatchMenuSelection(selectedMenuId)
            }
        }
    }

    /**
     * Uses one fragment instance and replaces the container's content with it. If it is not
     * displayed, it is hidden in the same transaction, so it never appears briefly.
     */
    private fun setupMiniPlayer(isMiniPlayerDisplayed: Boolean) {
        if (miniPlayerFragment == null) {
            miniPlayerFragment = MiniPlayerFragment.newInstance()
        }
        miniPlayerFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                replace(R.id.mcvMediaMiniPlayer, fragment)

                if (!isMiniPlayerDisplayed) {
                    hide(fragment)
                } else {
                    binding.miniPlayerContainer.mcvMiniPlayer.visibility = View.VISIBLE
                    showPlaybackControls(hasAnimation = false)
                }
            }.commit()
        }
        // Added once per onCreate and removed in onDestroy, so audioPlayback follows this
        // activity's lifecycle.
        lifecycle.addObserver(audioPlayback)
    }

    /**
     * Limits are keyed by enum ordinal, so they take effect only for adapters that use
     * RecyclerViewType.ordinal as their view type.
     */
    private fun setupRecyclerViewPool() {
        onRecyclerViewPoolChanged(RecyclerView.RecycledViewPool())
        recyclerViewPool?.let { pool ->
            RecyclerViewType.poolSizes().forEach { (recyclerViewType, maxRecycledViews) ->
                pool.setMaxRecycledViews(recyclerViewType.ordinal, maxRecycledViews)
            }
        }
    }

    private fun Fragment.isFlowFragment(): Boolean = this is FlowFragment

    /**
     * The email verification case checks the current nav destination, not the fragment f.
     */
    private fun Fragment.keepsBottomBar(): Boolean =
        this is TopicFragment ||
            this is NavHostFragment ||
            this is DialogFragment ||
            this is MiniPlayerFragment ||
            isEmailVerificationScreen()

    /**
     * Recursive is true, so fragments nested inside the nav host also trigger this. Each new view
     * starts a bottom slide transition that excludes the nav host and the bar. Flow fragments show
     * the bar, fragments in the keep list leave it as it is, and all others hide it.
     */
    private fun registerFragmentListener() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    v: View,
                    savedInstanceState: Bundle?,
                ) {
                    TransitionManager.beginDelayedTransition(
                        binding.root,
                        Slide(Gravity.BOTTOM)
                            .excludeTarget(R.id.frMainNavHost, true)
                            .excludeTarget(R.id.bnvMain, true),
                    )
                    if (f.isFlowFragment()) {
                        binding.bnvMain.makeVisible()
                    } else if (!f.keepsBottomBar()) {
                        binding.bnvMain.makeGone()
                    }
                }
            },
            /* recursive = */ true,
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // An empty result array, as happens when the request is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            notificationRepository.setPermissionGranted(granted)
            notificationRepository.refresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        w50.a_2.a.a("#onActivityResult reqCode=$requestCode, result=$resultCode")

        // Only the app-update request code is re-emitted on the EventBus, and this happens in a
        // coroutine.
        if (requestCode == REQ_CODE_APP_UPDATE) {
            lifecycleScope.launch {
                EventBus.emit(
                    AppEvent.ActivityEvent.ResultReceived(
                        requestCode,
                        resultCode,
                        data,
                    ),
                )
            }
        }

        // Every result, whatever its request code, is also forwarded to the update manager.
        reachAppUpdateManager.onActivityResult(
            requestCode,
            resultCode,
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val isPlaying = miniPlayerFragment?.isVisible == true
        outState.putBoolean("miniPlayer", isPlaying)
        // Read back in onRestoreInstanceState to reselect the tab.
        outState.putInt("selectedTab", binding.bnvMain.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        val selectedTab = savedInstanceState.getInt("selectedTab")
        // getInt returns 0 when the key is missing; resource ids are positive, so 0 means nothing
        // to restore.
        if (selectedTab > 0) {
            binding.bnvMain.selectedItemId = selectedTab
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes onCreate's setup: the audio observer, the update listener and the shared pool.
        lifecycle.removeObserver(audioPlayback)
        disposeAppUpdate()
        onRecyclerViewPoolChanged(null)
    }

    /**
     * Called for each key, touch or trackball event dispatched to the activity, so this event
     * fires often.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        sendEvent(MainViewEvent.UserInteracted)
    }

    /**
     * Takes the current metadata through first(); if it is null, nothing happens. An explicit
     * description overrides the one from the metadata. A podcast opens single-top, with the stack
     * popped to the start destination and its state saved and restored. Text-to-speech opens the
     * article only when an article screen is not already shown. Other types, or a null mediaId,
     * are ignored.
     */
    override fun navigateToMediaScreen(mediaDescription: MediaDescriptionCompat?) {
        lifecycleScope.launch {
            val mediaMetadata = audioPlayback.metadata.first()

            mediaMetadata?.let { media ->
                val description = mediaDescription ?: media.description
                val incomingType = media.getString("media_data_type")
                when {
                    incomingType == "podcast" -> {
                        description.mediaId?.let { podcastUrl ->
                            navController.navigateWithOptions(
                                Destination.Podcast(podcastUrl),
                                navOptions {
                                    launchSingleTop = true
                                    restoreState = true
                                    popUpTo(NavGraph.findStartDestination(navController.graph).id) {
                                        inclusive = false
                                        saveState = true
                                    }
                                },
                            )
                        }
                    }
                    !isArticleScreen() && incomingType == "text_to_speech" -> {
                        description.mediaId?.let { articleUrl ->
                            navController.safeNavigate(Destination.Article(articleUrl))
                        }
                    }
                }
            }
        }
    }

    private fun handleMediaIntent(intent: Intent?) {
        var media: MediaDescriptionCompat? = null
        // From API 33 the typed getParcelableExtra is used; older versions use the untyped
        // overload. A null intent gives null media, so the metadata description is used instead.
        if (SdkVersions.isAtLeast(33)) {
            media = intent?.getParcelableExtra("mediaDescription", MediaDescriptionCompat::class.java)
        } else {
            media = intent?.getParcelableExtra("mediaDescription")
        }
        navigateToMediaScreen(media)
    }

    private fun updateMediaPlayerState(playerState: MediaPlayerState) {
        if (playerState.isDisplayed) {
            showMediaPlayer()
        } else {
            hidePlaybackControls()
        }
    }

    private fun setAlphaVisible(view: View?) {
        view?.alpha = 1F
    }

    private fun startPlayer() {
        showPlaybackControls(hasAnimation = true)
    }

    /**
     * Hides both the container view and the fragment; the container is set to GONE so it takes up
     * no layout space.
     */
    private fun stopPlayer() {
        w50.a_2.a.a("hidePlaybackControls")
        binding.miniPlayerContainer.mcvMiniPlayer.visibility = View.GONE
        miniPlayerFragment?.let { player ->
            supportFragmentManager.beginTransaction().apply {
                hide(player)
            }.commit()
        }
    }

    override fun hidePlaybackControls() {
        stopPlayer()
    }

    fun showMediaPlayer() {
        startPlayer()
    }

    /**
     * Returns early if the fragment is already visible, so the slide-in never replays. Without
     * animation the container stays at alpha 1, which is how setupMiniPlayer shows it on creation.
     * With animation it is set back to 0 and handed to slideIn together with the mini player
     * height.
     */
    private fun showPlaybackControls(hasAnimation: Boolean) {
        w50.a_2.a.a("showPlaybackControls")

        if (true == miniPlayerFragment?.isVisible) {
            return
        }

        miniPlayerFragment?.let { player ->
            supportFragmentManager.beginTransaction().apply {
                show(player)
            }.commit()

            binding.miniPlayerContainer.mcvMiniPlayer.visibility = View.VISIBLE
            setAlphaVisible(binding.miniPlayerContainer.mcvMiniPlayer)
            if (hasAnimation) {
                binding.miniPlayerContainer.mcvMiniPlayer.alpha = 0f
                binding.miniPlayerContainer.mcvMiniPlayer.let {
                    val height = resources.getDimensionPixelSize(PodcastR.dimen.podcast_mini_player_height)
                    ViewAnimations.slideIn(it, height)
                }
            }
        }
    }

    /**
     * The listener is cleared before destroy, so no update callbacks reach this activity while it
     * is being torn down.
     */
    private fun disposeAppUpdate() {
        reachAppUpdateManager.setListener(null)
        reachAppUpdateManager.destroy()
    }

    /**
     * myAccountFlow maps to SETTINGS; any id not listed throws IllegalStateException through
     * error().
     */
    private fun mapMenuItemToTab(item: MenuItem): MainTab {
        return when (item.itemId) {
            RoutingR.id.homeFeedFlow -> MainTab.HOME
            RoutingR.id.myNewsFlow -> MainTab.MY_NEWS
            RoutingR.id.podcastFlow -> MainTab.PODCASTS
            RoutingR.id.premiumFlow -> MainTab.PREMIUM
            RoutingR.id.puzzlesFlow -> MainTab.PUZZLES
            RoutingR.id.myAccountFlow -> MainTab.SETTINGS
            else -> error("Unknown item")
        }
    }

    companion object {
        /**
         * Results with this code are re-emitted on the EventBus in onActivityResult.
         */
        private const val REQ_CODE_APP_UPDATE = 200
        /**
         * Matched in onRequestPermissionsResult to record the notification permission.
         */
        private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 17
    }
}
