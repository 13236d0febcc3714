/*
 * Runs a screen whose bottom navigation swaps the main frame between a topics pager, discover,
 * bookmarks and an account fragment, surrounded by a toolbar with tabs, a new-articles button and
 * an optional podcast mini player. onCreate waits for app setup, binds views, wires navigation,
 * the app bar and the player, and registers a scope holding a shared RecyclerView pool. It then
 * creates a MainPresenter, which receives lifecycle, login, refresh and account events. Each menu
 * selection goes through selectNavigationItem, which pushes the item onto a BottomNavStack that
 * back presses pop. Fragment saved states are kept per slot in fragmentStates and carried across
 * fragment swaps and activity recreation.
 */
package com.solrodor.news.ui.topic.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.news.MirrorApp;
import com.solrodor.news.bookmarks.ui.list.BookmarksFragment;
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerFragment;
import com.jaltevio.leedslive.R;
import com.jaltevio.myaccount.ui.MyAccountFragment;
import com.jaltevio.shared.FlavorConfig;
import com.jaltevio.tutorial.ui.TutorialActivity;

import advert.TopicFragment;

import app.analytics.Tracker2;
import app.article2.LoginResultDispatcher;
import app.article2.ViewAnimations;
import app.discover.DiscoverFragment;
import app.mediaview.PodcastListHost;
import app.privacy.PrivacyDialogFragment;
import app.teaser.model.RecycledViewPoolConfig;
import app.teaser.model.ViewType;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

import podcast.miniplayer.MiniPlayerFragment;

import shortcuts.ShortcutPublisher;

import mainview.MainView;

import app.pager.CacheableFragmentStatePagerAdapter;

import snackbar.SnackbarHelper;
import snackbar.SnackbarUtils;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MainMirrorActivity extends InjectableActivityBase implements MainView, PodcastListHost,
        TopicsPagerFragment.TopicsPagerHost, MyAccountFragment.MyAccountHost,
        BottomNavigationView.OnNavigationItemSelectedListener, PrivacyDialogFragment.Callback,
        SnackbarUtils.SnackBarContainer {
    /**
     * ButterKnife fills these fields during the bind call in onCreate, so they are null before
     * that point.
     */
    @BindView(R.id.main_bottom_nav)
    BottomNavigationView bottomNavigationMenuView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    TabLayout tabsView;
    @BindView(R.id.new_articles_available_button)
    Button newArticlesButton;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.btnToolbarLogout)
    Button logoutButton;
    @BindView(R.id.mini_player_container)
    View miniPlayerFragmentContainer;
    @BindView(R.id.main_menu_CoordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * This is created in onCreate only after views are bound and navigation has run; the podcast
     * connection and the activity-result handler are read from its fields.
     */
    protected MainPresenter presenter;
    /**
     * Holds the bottom navigation item ids in visiting order. It starts at stories and is written
     * to and read from the instance bundle.
     */
    private BottomNavStack navigationState;
    /**
     * Holds the privacy dialog last attached or set. It is used for the visibility check and is
     * given this activity as its callback.
     */
    private PrivacyDialogFragment currentFragment;
    /**
     * Holds the latest app bar vertical offset, which is zero when expanded and negative as the
     * bar collapses.
     */
    private int scrollOffset;
    /**
     * Keeps one saved state per slot, as getFragmentSlot maps them: 0 topics pager, 1 discover, 2
     * bookmarks. A null entry makes that fragment start fresh.
     */
    private final Fragment.SavedState[] fragmentStates = new Fragment.SavedState[3];
    /**
     * Stays null when podcasts are disabled; otherwise it holds the restored or newly added mini
     * player fragment.
     */
    private MiniPlayerFragment miniPlayerFragment;

    //region Lifecycle
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MirrorApp) getApplication()).getSetupCompletable().blockingAwait();
        setContentView(R.layout.main_activity_layout);
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        registerEventListener();
        // The presenter is still null while initViews runs; the navigation, tracking and player
        // code called from there never touches it.
        presenter = new MainPresenter(this);
        presenter.onCreate();
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        // A privacy dialog attached by the fragment manager, including one recreated after a
        // configuration change, gets this instance as its callback again.
        if (fragment instanceof PrivacyDialogFragment) {
            currentFragment = (PrivacyDialogFragment) fragment;
            currentFragment.setCallback(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Visible fragment states are captured first and written under "states"; the navigation
        // stack and the mini player flag follow under their own keys.
        saveFragmentStates(outState);
        saveNavigationState(outState);
        saveMiniPlayerState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // setUpNavigation skips selecting a tab when there is a saved bundle, so the fragment
        // manager's restored fragment stays and only these side tables are reloaded.
        restoreFragmentStates(savedInstanceState);
        restoreNavigationState(savedInstanceState);
        restoreMiniPlayerVisibility(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The visible topic fragment is looked up before dispatch. The result then goes to the
        // presenter, to that fragment if there is one, and to the login dispatcher, in that order.
        TopicFragment fragment = findVisibleTopicsFragment();
        presenter.activityResultHandler.onActivityResult(requestCode, resultCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        LoginResultDispatcher.dispatchLoginResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        unregisterEventListener();
    }

    @Override
    public void onBackPressed() {
        // A value of -1 means there is no earlier item, so the default back handling runs.
        // Otherwise selecting the earlier id fires onNavigationItemSelected for it.
        int previousId = navigationState.pop();
        if (previousId == -1) {
            super.onBackPressed();
        } else {
            bottomNavigationMenuView.setSelectedItemId(previousId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the resolved tab is already selected, the listener declines and the current fragment
        // is kept. Unlike setUpNavigation, no direct selectNavigationItem call follows.
        int startItem = resolveStartItem(intent.getExtras());
        bottomNavigationMenuView.setSelectedItemId(startItem);
        // Only intents that ShortcutPublisher reports as shortcut intents are tracked.
        if (isNotificationIntent(intent)) {
            trackNavigation(startItem);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        presenter.onUserInteraction();
    }
    //endregion

    //region BottomNavigationListener
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // If we are trying to select the same item twice, do nothing
        if (bottomNavigationMenuView.getSelectedItemId() == itemId) {
            Timber.d("BottomNavigation: item already selected, doing nothing");
            return false;
        }
        // True marks the item as selected; false, for unknown ids or while finishing, leaves the
        // menu unchanged.
        return selectNavigationItem(itemId);
    }
    //endregion

    //region Start Flow
    private int resolveStartItem(Bundle extras) {
        // Null extras or no set flag give stories. Flags are checked in order, so the first true
        // one wins: with ".discover" and ".bookmarks" both true, the result is discover.
        if (extras == null) {
            return R.id.navigation_stories;
        }
        if (extras.getBoolean(".my_news")) {
            return R.id.navigation_stories;
        }
        if (extras.getBoolean(".discover")) {
            return R.id.navigation_discover;
        }
        if (extras.getBoolean(".bookmarks")) {
            return R.id.navigation_bookmarks;
        }
        return R.id.navigation_stories;
    }

    private boolean isNotificationIntent(Intent intent) {
        return ShortcutPublisher.isShortcutIntent(intent);
    }
    //endregion

    //region SSOHost
    @Override
    public void onLoginRequested() {
        presenter.onLoginRequested();
    }
    //endregion

    //region MirrorView
    @Override
    public void showMessage(String message) {
        // Every message variant hands the coordinator layout and the bottom nav to SnackbarHelper;
        // showSnackbar, showError and showAction only forward to these.
        SnackbarHelper.showMessage(coordinatorLayout, bottomNavigationMenuView, message);
    }

    @Override
    public void showSnackbar(String message) {
        showMessage(message);
    }

    @Override
    public void showError(String message) {
        showErrorMessage(message);
    }

    @Override
    public void showAction(String message, String actionLabel, View.OnClickListener actionClickListener) {
        showActionMessage(message, actionLabel, actionClickListener);
    }

    @Override
    public void showErrorMessage(final String message) {
        SnackbarHelper.showErrorMessage(coordinatorLayout, bottomNavigationMenuView, message);
    }

    @Override
    public void showActionMessage(String message, String actionLabel, View.OnClickListener actionClickListener) {
        SnackbarHelper.showActionMessage(coordinatorLayout, bottomNavigationMenuView, message, actionLabel,
                actionClickListener);
    }

    public void showRateDialog() {
        // Both texts are formatted with the app's label resource as the single argument.
        final String appName = getString(getApplicationInfo().labelRes);
        final String title = String.format(getResources().getString(R.string.rate_title), appName);
        final String message = String.format(getResources().getString(R.string.rate_message), appName);
        gg.a_2.o(this).g(-1).h(30).j(3).f(false).k(title).i(message).e();
    }

    public void showSnackbarWithAction(String message, String actionLabel, View.OnClickListener actionClickListener) {
        SnackbarHelper.showSnackbarWithAction(coordinatorLayout, bottomNavigationMenuView, message, actionLabel,
                actionClickListener);
    }

    public void openTutorial() {
        startActivity(new Intent(this, TutorialActivity.class));
    }

    public void showAppFeedback() {
        gg.a_2.n(this);
    }

    public void setCurrentFragment(final PrivacyDialogFragment dialog) {
        this.currentFragment = dialog;
    }

    @Override
    public void showSsoContent() {
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSsoContent() {
        logoutButton.setVisibility(View.GONE);
    }

    public void setBookmarksVisible(boolean visible) {
        // Only toggles the menu entry's visibility; the navigation handling is not changed.
        bottomNavigationMenuView.getMenu().findItem(R.id.navigation_bookmarks).setVisible(visible);
    }

    @Override
    public void openPaymentFlow() {
        showPlaybackControls(true);
    }
    //endregion

    //region TopicsParentView
    @Override
    public void attachViewPager(ViewPager viewPager) {
        // When the resource flag is set, the adapter observer is registered before
        // setupWithViewPager.
        if (getResources().getBoolean(R.bool.use_tabs_view_custom_layout)) {
            viewPager.getAdapter().registerDataSetObserver(new TabsDataObserver(tabsView));
        }
        // The tabs take the toolbar's background so both bars match.
        tabsView.setBackground(toolbar.getBackground());
        tabsView.setupWithViewPager(viewPager);
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public void hideNewArticlesButton(final String topicKey) {
        // topicKey is ignored, so any call hides the button.
        ViewAnimations.scaleOut(newArticlesButton);
    }

    @Override
    public void showNewArticlesButton(String topicKey) {
        // With no visible topic fragment, the button stays as it is.
        final TopicFragment fragment = findVisibleTopicsFragment();
        if (fragment == null) {
            return;
        }
        // Show the new article button only if the current topic visible is the one
        // being displayed.
        if (fragment.getTopicKey().equals(topicKey)) {
            // Because scrollOffset is never positive, -scrollOffset * 2 is never negative. For
            // example, an offset of -40 gives a translationY of 80, which moves the button down.
            if (scrollOffset < 0) {
                // If we're in the middle of a list, add an offset to the new newArticlesButton so it doesnt look jumpy
                newArticlesButton.setTranslationY(-scrollOffset * 2);
            }

            ViewAnimations.scaleIn(newArticlesButton);
        }
    }
    //endregion

    //region MyAccountListener
    @Override
    public void onAcceptClicked() {
        presenter.onAcceptClicked();
    }

    @Override
    public void onManageClicked() {
        presenter.onManageClicked();
    }
    //endregion

    //region Privacy Host
    @Override
    public Activity getHostActivity() {
        return this;
    }

    public boolean isCurrentFragmentVisible() {
        // Returns false when no dialog has been attached or set.
        return currentFragment != null && currentFragment.isVisible();
    }
    //endregion

    //region Podcast
    @Override
    public Observable<Object> playerStateEvents() {
        // The podcast calls read the presenter's connection, so they are valid only after
        // onCreate.
        return presenter.podcastConnection.playerStateEvents();
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return presenter.podcastConnection.getMediaBrowser();
    }

    @Override
    public void disconnectBrowser() {
        // Nothing happens when podcasts are disabled, since the mini player is then null.
        if (miniPlayerFragment != null) {
            miniPlayerFragment.disconnect();
        }
    }

    @Override
    public void refreshPlayer() {
        showPlaybackControls(false);
    }

    @Override
    public void connectBrowser() {
        Timber.d("hidePlaybackControls");
        // Both the container and the fragment are hidden. commitAllowingStateLoss lets this run
        // even after state is saved, in which case the change can be lost on recreation.
        miniPlayerFragmentContainer.setVisibility(View.GONE);
        getSupportFragmentManager()
                .beginTransaction()
                .hide(miniPlayerFragment)
                .commitAllowingStateLoss();
    }
    //endregion

    //region Public helpers
    public static void setUpNewArticlesButton(final Button button, final Function0<TopicFragment> toTopicFragment, final int bottomMargin) {
        // The supplier runs at click time, so a click reloads whichever topic fragment is visible
        // then. The button must sit in a CoordinatorLayout, or the cast below throws.
        button.setOnClickListener(view -> notifyNewArticlesClick(toTopicFragment, view));
        ((CoordinatorLayout.LayoutParams)button.getLayoutParams()).bottomMargin = bottomMargin;
    }

    /**
     * Follows the chain: fragment tagged "topics_pager", then its view, then the topics_pager_root
     * pager, then its adapter's current fragment. It returns null when any step is missing or the
     * current page is not a TopicFragment.
     */
    public TopicFragment findVisibleTopicsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("topics_pager");
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        ViewPager viewPager = view.findViewById(R.id.topics_pager_root);
        CacheableFragmentStatePagerAdapter adapter =
                (CacheableFragmentStatePagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            return null;
        }
        Fragment topic = adapter.getCurrentFragment();
        if (topic == null || !(topic instanceof TopicFragment)) {
            return null;
        }
        return (TopicFragment) topic;
    }

    public boolean isPodcastEnabled() {
        // Reads the flavor config from the object graph each time it is called; nothing is cached.
        return getObjectGraph().get(FlavorConfig.class).isPodcastsEnabled();
    }
    //endregion

    //region Private helpers
    private int getFragmentSlot(Fragment fragment) {
        // Fragments without a slot, such as the account fragment, get -1 and never have saved
        // state.
        if (fragment instanceof TopicsPagerFragment) {
            return 0;
        }
        if (fragment instanceof DiscoverFragment) {
            return 1;
        }
        if (fragment instanceof BookmarksFragment) {
            return 2;
        }
        return -1;
    }

    private Fragment.SavedState getSavedStateFor(Fragment fragment) {
        int slot = getFragmentSlot(fragment);
        // The bounds check rejects -1 and any slot past the array.
        if (slot < 0 || slot >= fragmentStates.length) {
            return null;
        }
        return fragmentStates[slot];
    }

    /**
     * Change the current fragment keeping the back stack clean.
     */

    private void replaceFragment(Fragment fragment, String tag) {
        // The outgoing fragment's state is saved before the swap, so switching back to it can
        // restore it.
        saveVisibleFragmentStates();
        Fragment.SavedState state = getSavedStateFor(fragment);
        // The initial state has to be set before the transaction adds the fragment.
        if (state != null) {
            fragment.setInitialSavedState(state);
        }
        // commitAllowingStateLoss avoids an exception when a tab switch happens after
        // onSaveInstanceState.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_frame_layout, fragment, tag)
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .commitAllowingStateLoss();
    }

    private void saveVisibleFragmentStates() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            int slot = getFragmentSlot(fragment);
            if (slot < 0 || slot >= fragmentStates.length) {
                continue;
            }
            // A visible fragment has its state snapshotted; any other slotted fragment present has
            // its slot cleared. For example, leaving discover for bookmarks fills slot 1 with
            // discover's state.
            fragmentStates[slot] = fragment.isVisible() ? fragmentManager.saveFragmentInstanceState(fragment) : null;
        }
    }

    private void resetAlpha(View view) {
        // The container can be left semi-transparent by an earlier slide-in, so
        // showPlaybackControls restores full opacity.
        view.setAlpha(1.0f);
    }

    private void initViews(final Bundle savedInstanceState) {
        // The toolbar is set up before navigation, and navigation may already replace the main
        // fragment before the app bar, player and logout button are wired.
        setUpToolbar();
        setUpNavigation(savedInstanceState);
        setUpAppBar();
        initPodcastPlayer();
        bindLogoutButton();
    }

    private void initPodcastPlayer() {
        // When podcasts are disabled, miniPlayerFragment stays null.
        if (!isPodcastEnabled()) {
            Timber.d("Podcasts disabled");
            return;
        }
        // After recreation the fragment manager has already re-added the mini player, so it is
        // reused instead of adding a second one.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.mini_player_container);
        if (restored instanceof MiniPlayerFragment) {
            miniPlayerFragment = (MiniPlayerFragment) restored;
            return;
        }
        miniPlayerFragment = MiniPlayerFragment.newInstance();
        // Hidden like its container until playback is asked for; showPlaybackControls shows both.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.mini_player_container, miniPlayerFragment)
                .hide(miniPlayerFragment)
                .commit();
    }

    private void setUpAppBar() {
        // The cast chooses AppBarLayout's OnOffsetChangedListener overload for the method
        // reference, which would otherwise be ambiguous.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.main_activity_new_article_button_bottom_margin);
        // Passing the lookup as a supplier defers the choice of topic fragment until a click.
        MainMirrorActivity.setUpNewArticlesButton(newArticlesButton, this::findVisibleTopicsFragment, bottomMargin);
    }

    private void bindLogoutButton() {
        logoutButton.setOnClickListener(this::onLogoutClicked);
    }

    private void setUpToolbar() {
        // The null warning is suppressed because setSupportActionBar has just set the action bar.
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setUpNavigation(Bundle savedInstanceState) {
        // A new stack is built on each creation; onRestoreInstanceState fills it from the bundle
        // later.
        navigationState = new BottomNavStack(R.id.navigation_stories);
        bottomNavigationMenuView.setOnNavigationItemSelectedListener(this);
        // This should skip the restore
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            int startItem = resolveStartItem(intent.getExtras());
            // Setting the item id alone fires the listener, but selectNavigationItem is also
            // called directly when the item is already selected, since the listener declines then.
            boolean alreadySelected = bottomNavigationMenuView.getSelectedItemId() == startItem;
            bottomNavigationMenuView.setSelectedItemId(startItem);
            if (alreadySelected) {
                selectNavigationItem(startItem);
            }
            // Tracking applies only to shortcut intents and only on a fresh start.
            if (isNotificationIntent(intent)) {
                trackNavigation(startItem);
            }
        }
    }

    private void showPlaybackControls(boolean animate) {
        Timber.d("showPlaybackControls");
        // An early return when the player is already visible avoids replaying the slide-in.
        // miniPlayerFragment must be non-null here.
        if (miniPlayerFragment.isVisible()) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .show(miniPlayerFragment)
                .commitAllowingStateLoss();
        miniPlayerFragmentContainer.setVisibility(View.VISIBLE);
        // Alpha is reset to 1, then set to 0 only when animating. slideInUp gets the mini player
        // height in pixels as its offset.
        resetAlpha(miniPlayerFragmentContainer);
        if (animate) {
            miniPlayerFragmentContainer.setAlpha(0.0f);
            int offsetPx = getResources().getDimensionPixelSize(R.dimen.podcast_mini_player_height);
            ViewAnimations.slideInUp(miniPlayerFragmentContainer, offsetPx);
        }
    }

    private void hideTabs() {
        tabsView.setVisibility(View.GONE);
        // Detaching from any pager keeps the tabs from tracking a pager that has been replaced.
        tabsView.setupWithViewPager(null);
    }

    private void showTabs() {
        tabsView.setVisibility(View.VISIBLE);
    }

    private void trackNavigation(final int navigationId) {
        // Only the stories, discover and bookmarks ids are tracked; any other id, such as account,
        // records nothing.
        Tracker2.ProfileEvents profileEvents = getObjectGraph().get(Tracker2.class).profileEvents();

        if (navigationId == R.id.navigation_stories) {
            profileEvents.trackStories();
        } else if (navigationId == R.id.navigation_discover) {
            profileEvents.trackDiscover();
        } else if (navigationId == R.id.navigation_bookmarks) {
            profileEvents.trackBookmarks();
        }
    }
    //endregion

    //region onClicks
    private void onLogoutClicked(View view) {
        presenter.onLogoutClicked();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Stored so that showNewArticlesButton can offset the button while the bar is collapsed.
        this.scrollOffset = verticalOffset;
    }

    private static void notifyNewArticlesClick(Function0<TopicFragment> toTopicFragment, View view) {
        // The supplier may return null when no topic is visible; the click then does nothing.
        TopicFragment fragment = toTopicFragment.invoke();
        if (fragment != null) {
            fragment.reloadContent();
        }
    }
    //endregion

    //region selection
    private void showBookmarks() {
        // Each tab action adjusts the tabs, pushes an id onto the stack, replaces the main
        // fragment under a tag and records a page event.
        hideTabs();
        hideNewArticlesButton("");
        navigationState.push(R.id.navigation_bookmarks);
        replaceFragment(BookmarksFragment.newInstance(), "bookmarks_fragment");
        getObjectGraph().get(Tracker2.class).pageEvents().trackBookmarks();
    }

    private void showDiscover() {
        hideTabs();
        hideNewArticlesButton("");
        navigationState.push(R.id.navigation_discover);
        replaceFragment(DiscoverFragment.newInstance(), "discover_fragment");
        getObjectGraph().get(Tracker2.class).mediaEvents().trackDiscover();
    }

    private void showAccount() {
        hideTabs();
        hideNewArticlesButton("");
        navigationState.push(R.id.navigation_bookmarks);
        replaceFragment(MyAccountFragment.newInstance(), "MyAccountFragment");
        getObjectGraph().get(Tracker2.class).appLifecycleEvents().trackAccount();
    }

    private void showStories() {
        showTabs();
        navigationState.push(R.id.navigation_stories);
        TopicsPagerFragment pagerFragment = TopicsPagerFragment.newInstance();
        // The "topics_pager" tag is what findVisibleTopicsFragment and restoreNavigationState look
        // up.
        replaceFragment(pagerFragment, "topics_pager");
        getObjectGraph().get(Tracker2.class).userEvents().trackStories();
    }

    private boolean selectNavigationItem(final int navigationId) {
        // No fragment transaction or push happens while the activity is finishing.
        if (isFinishing()) {
            return false;
        }
        if (navigationId == R.id.navigation_stories) {
            showStories();
            return true;
        }
        if (navigationId == R.id.navigation_discover) {
            showDiscover();
            return true;
        }
        if (navigationId == R.id.navigation_bookmarks) {
            showBookmarks();
            return true;
        }
        if (navigationId == R.id.navigation_account) {
            showAccount();
            return true;
        }
        // An unknown id leaves the stack, the fragment and the menu selection as they are.
        return false;
    }
    //endregion

    //region EventListener
    private void registerEventListener() {
        // The scope carrying the shared pool is registered under its class in the object graph
        // until onDestroy unregisters it.
        RecyclerView.RecycledViewPool rvp = createRecycledViewPool();
        MainMirrorScope evt = new MainMirrorScope(rvp);
        getObjectGraph().register(MainMirrorScope.class, evt);
    }

    private void unregisterEventListener() {
        getObjectGraph().unregister(MainMirrorScope.class);
    }

    private RecyclerView.RecycledViewPool createRecycledViewPool() {
        RecyclerView.RecycledViewPool rvp = new RecyclerView.RecycledViewPool();
        for (RecycledViewPoolConfig config : ViewType.getDefaultPoolConfigs()) {
            // Pool limits are keyed by the view type enum's ordinal, so they apply only to
            // adapters using that ordinal as the view type.
            rvp.setMaxRecycledViews(config.getViewType().ordinal(), config.getMaxViews());
        }

        return rvp;
    }
    //endregion

    //region SavedState
    private void saveFragmentStates(Bundle outState) {
        saveVisibleFragmentStates();
        // A new array is stored in the bundle, so later writes to fragmentStates do not change the
        // saved contents.
        outState.putParcelableArray("states", Arrays.copyOf(fragmentStates, fragmentStates.length));
    }

    private void saveNavigationState(Bundle outState) {
        navigationState.saveState(outState);
    }

    private void saveMiniPlayerState(Bundle outState) {
        boolean visible = miniPlayerFragment != null && miniPlayerFragment.isVisible();
        outState.putBoolean("mini_player", visible);
    }

    private void restoreFragmentStates(Bundle savedInstanceState) {
        // When the key is missing, the states currently held are kept.
        Parcelable[] array = savedInstanceState.getParcelableArray("states");
        if (array == null) {
            return;
        }
        // All slots are cleared before copying, so any slot past the saved array's length ends up
        // null.
        Arrays.fill(fragmentStates, null);
        for (int i = 0; i < array.length; i++) {
            fragmentStates[i] = (Fragment.SavedState) array[i];
        }
    }

    private void restoreNavigationState(Bundle savedInstanceState) {
        navigationState.restoreState(savedInstanceState);
        // With no restored topics pager, the tabs and new-articles button are hidden, since they
        // belong only to the stories tab.
        Fragment topicsPager = getSupportFragmentManager().findFragmentByTag("topics_pager");
        if (topicsPager == null) {
            hideTabs();
            // Just in case the fragment is not there yet
            hideNewArticlesButton("");
        }
    }

    private void restoreMiniPlayerVisibility(Bundle savedInstanceState) {
        // A missing flag counts as hidden. This only makes the container visible and never hides
        // it.
        if (savedInstanceState != null) {
            boolean visible = savedInstanceState.getBoolean("mini_player", false);
            if (visible) {
                miniPlayerFragmentContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    //endregion
}
