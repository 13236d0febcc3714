/*
 * Sets up the application's shared services when the process starts and registers them in an
 * ObjectGraph that later code reads by class. onCreate runs two phases. First, a startup chain
 * blocks the main thread while it registers logging, HTTP, preferences, flavor config, tracking,
 * notifications, podcasts and SSO. Then a second, cached chain runs on the io scheduler for the
 * library initializer, bookmarks, discovery, comments, shortcuts, user loading and podcast
 * migration. Later steps look up what earlier steps registered, so the order inside each chain
 * matters. Podcast configuration waits on the second chain through getSetupCompletable, and the
 * memory callbacks only log.
 */
package com.solrodor.news;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import app.ads2.DfpAdvertLoader;

import ads2.AdvertSource;

import app.analytics.Tracker2;
import app.analytics.TrackerImpl;

import appcore.ClientInfo;
import app.info.ConnectionChecker;
import app.article2.DatabaseReset;
import app.article2.ApiClientFactory;
import app.article2.PlaceholderFactory;
import app.article2.TacoSubscriptionSync;
import app.article2.ViewWidthResolver;

import app.reader.ArticleDetailScope;

import io.reactivex.schedulers.Schedulers;

import news.bookmarks.BookmarkRepository;

import com.solrodor.library.DeviceConfig;
import com.solrodor.library.AppInitializer;
import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.network.article.ArticleRequest;
import com.solrodor.library.utils.MirrorActivityLifecycleCallbacks;
import com.solrodor.news.bookmarks.data.BookmarksDatabase;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.solrodor.news.utils.AdvertisingIdHelper;
import com.jaltevio.database.OnBoardingDataStore;
import com.jaltevio.database.TacoObjectDataStore;
import com.jaltevio.database.TacosListDataStore;
import com.jaltevio.database.dbhelper.AuthorHelper;
import com.jaltevio.database.dbhelper.ContentTypeHelper;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.leedslive.R;
import com.jaltevio.model.Taco;
import com.jaltevio.notifications.NotificationSubscriptions;
import com.jaltevio.notifications.AirshipNotifications;
import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;
import com.jaltevio.remoteconfig.RemoteConfig;
import com.jaltevio.shared.FlavorConfig;
import com.jaltevio.taboola.data.network.TaboolaRemoteService;
import com.alsazo.remote.util.ArticleSoTimestampFormatter;
import com.alsazo.remote.util.UrlBuilder;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import comments.CommentsCountInteractor;

import article.fragment.ArticleFragmentFactory;

import app.comments.CommentCountSource;

import app.common.ExpiringCache;
import app.common.ResultOptional;
import app.common.SchedulerTransformers;
import app.common.Clock;
import app.common.UserAgentKt;

import app.cache.ContentCache;

import app.discover.DiscoverModule;

import androidx.appcompat.content.res.AppCompatResources;

import advert.AdvertMerger;
import advert.AdvertLoader;
import advert.TeaserAdvertController;
import advert.AdvertLoaderImpl;
import advert.TacoTeasersPresenter;
import advert.PresenterCache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.date.ContextLifecycleListener;
import app.date.WebviewNavigator;
import app.date.SsoError;
import app.date.TrackingEvent;

import com.bumptech.glide.request.target.ViewTarget;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.resources3.FeatureManager;
import app.resources3.Feature;
import app.resources3.FeaturePrefs;

import logging.Logger;

import logging.ToastTree;
import logging.CrashlyticsTree;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.migration.PodcastMigration;

import okhttp3.OkHttpClient;

import source.PodcastsProviderSource;

import podcastdata.PodcastSummary;
import podcastdata.PodcastLocalStore;

import podcastdata.PodcastRepository;

import app.podcasts.PodcastsConfig;
import app.podcasts.PodcastsManager;

import app.content.ArticleCache2;
import podcastsetup.PlaybackEvents;
import podcastsetup.PlaybackSetup;
import app.content.PlayerControls;
import podcastsetup.PodcastMetadataMapper;

import app.text.UserPrefManager;

import app.privacy.PrivacyManager;
import app.privacy.PrivacyNavigator;

import app.push.ArticleNavigationObserver;
import app.push.PushModule;

import app.taboola.TaboolaManager;

import taboola.RecommendationsRepository;

import discovery.DiscoveryRegistry;

import shortcutdata.ShortcutRepositoryImpl;

import shortcuts.ShortcutPublisher;
import shortcuts.ShortcutRepository;

import sociallogin.UserInfo;

import sso.SsoAccount;
import sso.SsoSettings;

import app.sso.auth.SsoResult;

import ssosetup.BookmarksSsoObserver;
import app.sso.EmptySsoService;
import app.sso.SsoConfigProvider;
import app.sso.SsoServiceProvider;

import teasers.TeaserModule;

import app.theme.ThemeHelper;
import app.theme.ThemePreferences;

import timeformat.LocaleProvider;
import timeformat.TimeFormatter;
import timeformat.TimeFormatterImpl;

import app.followed.ActivityNavigator;
import app.followed.LoginDialogProvider;
import app.followed.AnalyticsTracker;
import app.followed.TopicsRepository;
import app.followed.TopicsUpdateBus;

import app.topics.TopicRepository;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterConfig;

import privacy.ConsentState;

import ads.config.AdConfigHolder;

import kotlin.Unit;

public class MirrorApp extends HiltMirrorAppBase {
	/**
	 * Null until setupFlavorConfig runs inside runMainSetup. setupPodcasts and
	 * createLibraryInitializer read it, so both must run after that step.
	 */
	private AppFlavorConfig flavorConfig;
	/**
	 * Created fresh in onCreate before either setup chain is built. Every setup method reads and
	 * writes services through it, so none of them may run earlier.
	 */
	protected ObjectGraph objectGraph;
	/**
	 * Null until buildSetupCompletable assigns it. Because the chain is cached, each later
	 * subscriber waits for that one run instead of starting setup again.
	 */
	private Completable setupCompletable;

	/**
	 * The sign-up screen calls register for its terms link and unregister for its privacy link.
	 */
	private final ContextLifecycleListener navigationHandler = new ContextLifecycleListener() {
		@Override
		public void register(Context context) {
			context.startActivity(PrivacyNavigator.createTermsAndConditionsIntent(context));
		}

		@Override
		public void unregister(Context context) {
			context.startActivity(PrivacyNavigator.createPrivacyPolicyIntent(context));
		}
	};
	/**
	 * Passed together with navigationHandler into the SSO configuration built in setupSso.
	 */
	private final WebviewNavigator sessionListener = DefaultSessionCallback.INSTANCE;

	/**
	 * Runs the podcast migration as the last step of the background chain. The helper lookups and
	 * the migrate() call happen when buildSetupCompletable assembles the chain, not when it
	 * subscribes; only the work inside the returned Completable waits its turn.
	 */
	private CompletableSource createArticleSetupCompletable() {
		ArticleHelper articleHelper = objectGraph.get(ArticleHelper.class);
		FlavorConfig flavorConfig = objectGraph.get(FlavorConfig.class);

		return Completable.concatArray(new PodcastMigration(getApplicationContext(), articleHelper, flavorConfig).migrate());
	}

	/**
	 * Gathers the tracker settings from FlavorConfig, string and boolean resources, the
	 * advertising id stream and the ConsentState from createUserIdProvider. FlavorConfig and
	 * AdvertisingIdHelper must already be registered. runMainSetup does this before the startup
	 * chain reaches createChartbeatCompletable.
	 */
	private Tracker2.TrackerConfig createChartbeatConfig() {
		FlavorConfig flavorConfig = objectGraph.get(FlavorConfig.class);
		AdvertisingIdHelper advertisingIdHelper = objectGraph.get(AdvertisingIdHelper.class);
		return new Tracker2.TrackerConfig(
				flavorConfig.getFlavorName(),
				flavorConfig.getApiKey(),
				flavorConfig.getCdnHost(),
				getString(R.string.chartbeat_account_id),
				getChartbeatDomain(),
				advertisingIdHelper.getIdSubject(),
				flavorConfig.getBuildType(),
				flavorConfig.getPlatform(),
				flavorConfig.getRefreshInterval(),
				getString(R.string.main_app_domain),
				"6.0.4",
				flavorConfig.getPushServerUrl(),
				getResources().getBoolean(R.bool.comscore_enabled),
				getResources().getBoolean(R.bool.zallavan_enabled),
				createUserIdProvider()
		);
	}

	private void applyBaseUrl() {
		// An empty override falls back to the configured base URL.
		String baseUrlOverride = "";
		String baseUrl = TextUtils.isEmpty(baseUrlOverride) ? getString(R.string.base_url) : baseUrlOverride;
		UrlBuilder.setBaseUrl(baseUrl);
	}

	/**
	 * Every factory argument is evaluated in order on the calling thread when this method runs. So
	 * lookups made outside fromAction, as in createLibraryInitializer, createLoadUserCompletable
	 * and createArticleSetupCompletable, see the graph as the startup phase left it. concatArray
	 * then runs the steps one after another, so bookmarks exist before setupSsoObserver reads
	 * them. cache() makes setup run once and replays completion or the error to later subscribers.
	 */
	private Completable buildSetupCompletable() {
		setupCompletable = Completable.concatArray(
			createLibraryInitializer(),
			createBookmarksSetupCompletable(),
			runPostSetup(),
			createLoadUserCompletable(),
			createSsoObserverCompletable(),
			createArticleSetupCompletable()
		).cache();
		return setupCompletable;
	}

	/**
	 * Deferred so setupSso runs as the last startup step, after runMainSetup has registered
	 * FlavorConfig.
	 */
	private Completable runAppSetup() {
		return Completable.fromAction(this::setupSso);
	}

	/**
	 * onCreate blocks on this chain. The tracker config reads FlavorConfig and AdvertisingIdHelper
	 * registered by runMainSetup. SSO registration must finish before the background chain's
	 * bookmarks and user-loading steps look up SsoServiceProvider.
	 */
	private Completable buildStartupCompletable() {
		return Completable.concatArray(
			createMainSetupCompletable(),
			createChartbeatCompletable(),
			runAppSetup()
		);
	}

	/**
	 * Hands the section's first advert position, advert interval and teaser count to
	 * AdvertMerger.countAdvertSlots. The result sizes the AdvertLoaderImpl built in
	 * createAdvertProvider.
	 */
	private static int computeListCount(TacoTeasersPresenter.RefreshResult state) {
		return AdvertMerger.countAdvertSlots(state.taco.getAdFirstPosition(), state.taco.getAdInterval(), state.teaserItems.size());
	}

	private void setupSso() {
		// When SSO is disabled, the registered provider builds a new EmptySsoService on each
		// getSsoService call, and SsoSettings is never initialized.
		if (!objectGraph.get(FlavorConfig.class).isSsoEnabled()) {
			objectGraph.register(SsoServiceProvider.class, (SsoServiceProvider) EmptySsoService::new);
			return;
		}
		SsoSettings.initialize(SsoConfigProvider.createConfig(this, navigationHandler, sessionListener, objectGraph));
		// Each call goes through getSsoService, which returns SsoAccount.getInstance() unless a
		// subclass overrides it.
		SsoServiceProvider provider = this::getSsoService;
		objectGraph.register(SsoServiceProvider.class, provider);
		Logger.log("SSO setup complete.");
	}

	/**
	 * Picks the advert source for one taco. On tablet layouts every request gets the error Single
	 * from createTabletAdFailure. Otherwise a DfpAdvertLoader is built with the taco name
	 * (getTacoName turns a missing name into "") and with a flag that is true when PrivacyManager
	 * reports no consent.
	 */
	private AdvertSource createAdvertLoader(Taco taco) {
		boolean ads = !objectGraph.get(PrivacyManager.class).hasConsent();
		String tacoName = getTacoName(taco);
		if (getResources().getBoolean(R.bool.is_tablet)) {
			return () -> createTabletAdFailure();
		} else {
			return DfpAdvertLoader.newInstance(getApplicationContext(), tacoName, ads);
		}
	}

	/**
	 * Copies a placement id and two on/off switches from resources into the static AdConfigHolder.
	 */
	private void setupMelsadexAds() {
		AdConfigHolder.AdConfig config = new AdConfigHolder.AdConfig(
				getResources().getInteger(R.integer.melsadex_placement_id),
				getResources().getBoolean(R.bool.advert_mpu_enabled),
				getResources().getBoolean(R.bool.banner_ad_enabled)
		);
		AdConfigHolder.configure(config);
	}

	/**
	 * The comment-count source is looked up inside the lambda on each request, not when the
	 * interactor is built. This works even though setupCommentsModule registers CommentCountSource
	 * later, in the background chain. The interactor also receives the io and main-thread
	 * schedulers from SchedulerTransformers.
	 */
	private CommentsCountInteractor createFeedRequester() {
		SchedulerTransformers scheduler = objectGraph.get(SchedulerTransformers.class);
		return new CommentsCountInteractor(
			(articleId, articleUrl) -> objectGraph.get(CommentCountSource.class).getCommentCount(articleId, articleUrl),
			scheduler.ioScheduler(),
			scheduler.mainThreadScheduler());
	}

	/**
	 * Runs in the background chain. Dynamic shortcuts are cleared before the repository's
	 * shortcuts are published.
	 */
	private void startDeepLinkHandler() {
		SchedulerTransformers scheduler = objectGraph.get(SchedulerTransformers.class);

		ShortcutRepository shortcutRepository = createShortcutRepository();
		ShortcutPublisher shortcutPublisher = new ShortcutPublisher(this, shortcutRepository, scheduler);
		shortcutPublisher.clearDynamicShortcuts();
		shortcutPublisher.publishFromRepository();
	}

	/**
	 * Gives the tracker a live view of SSO state: both methods look up SsoServiceProvider at call
	 * time. The tracker can therefore be created before setupSso registers the provider, as long
	 * as it does not call these methods earlier.
	 */
	private ConsentState createUserIdProvider() {
		return new ConsentState() {
			@Override
			public boolean isLoggedIn() {
				return objectGraph.get(SsoServiceProvider.class).getSsoService().isLoggedIn();
			}

			@Override
			public Function0<String> getUserId() {
				// Returns a function rather than a value, so each caller reads the user id at the
				// moment it uses it.
				return this::fetchUserId;
			}

			private String fetchUserId() {
				ResultOptional<UserInfo> state =
					objectGraph.get(SsoServiceProvider.class)
						.getSsoService()
						.getUserInfoSubject()
						.getValue();
				// A null value and an absent user both produce an empty string.
				if (state != null && state.isPresent()) {
					return state.get().getUid();
				} else {
					return "";
				}
			}
		};
	}

	private void registerContentCache() {
		// Registers a constructor reference, so each call through the factory builds a new
		// ContentCache.
		objectGraph.register(ContentCache.Factory.class, (ContentCache.Factory) ContentCache::new);
	}

	private PodcastsProviderSource createMediaItemsIterator() {
		// Deferred: the blocking repository read in getMediaItemsIterator happens only when the
		// podcast module asks for items, and again on every request.
		return () -> getMediaItemsIterator();
	}

	private void setupViewTracker() {
		// The scope manager starts with an empty map.
		objectGraph.register(ArticleDetailScope.Manager.class, new ArticleDetailScope.Manager(new HashMap<>()));
	}

	/**
	 * setupPodcasts builds this lazily, only after the background chain completes. Along the way
	 * it registers PodcastMetadataMapper and PodcastRepository, which getMediaMetadata and later
	 * readers rely on. It starts the PlaybackSetup built with the main-thread scheduler before
	 * taking its playback handler. The notification icon is ic_pod_notification on API 21 and up
	 * and notification_status_bar below, so a device at API 19 gets the status-bar drawable.
	 */
	private PodcastsConfig createPodcastConfig() {
		PodcastLocalStore podcastSource = new PodcastLocalStore(this);
		ArticleSoTimestampFormatter timestampFormatter = new ArticleSoTimestampFormatter();
		PodcastMetadataMapper.Default metadataMapper =
			new PodcastMetadataMapper.Default(this, podcastSource, timestampFormatter);
		objectGraph.register(PodcastMetadataMapper.class, metadataMapper);

		ArticleHelper articleHelper = objectGraph.get(ArticleHelper.class);
		ContentTypeHelper contentTypeHelper = objectGraph.get(ContentTypeHelper.class);

		ArticleCache2 podcastRepository =
			new ArticleCache2(articleHelper, contentTypeHelper, metadataMapper);
		objectGraph.register(PodcastRepository.class, podcastRepository);

		Tracker2 chartbeatTracker = objectGraph.get(Tracker2.class);
		PlayerControls playerControls = new PlayerControls(chartbeatTracker);

		PlaybackSetup playbackSetup = new PlaybackSetup(createMainScheduler());
		playbackSetup.start();

		SchedulerTransformers scheduler = objectGraph.get(SchedulerTransformers.class);

		// Adapts the static initClientInfo to the Kotlin Function1 that the podcast config
		// expects.
		Function1<Context, Unit> initClientInfo = context -> initClientInfo(context);

		return new PodcastsConfig(
			PodcastPlayerActivity.class,
			MainMirrorActivity.class,
			createMediaItemsIterator(),
			playerControls,
			playbackSetup.getPlaybackHandler(),
			new PlaybackEvents(),
			podcastRepository,
			metadataMapper,
			AppCompatResources.getDrawable(this, R.drawable.ic_app_logo),
			(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_pod_notification : R.drawable.notification_status_bar,
			getResources().getDrawable(R.drawable.arrow_back),
			initClientInfo,
			scheduler
		);
	}

	/**
	 * Reads the taco list store each time a repository is built.
	 */
	private ShortcutRepository createShortcutRepository() {
		TacosListDataStore tacosStore = objectGraph.get(TacosListDataStore.class);
		return new ShortcutRepositoryImpl(this, tacosStore);
	}

	/**
	 * SSO events are mapped to Unit, so the comments module learns only that an event
	 * occurred, not which one.
	 */
	private void setupCommentsModule() {
		// Both lookups happen when this step runs in the background chain. SsoServiceProvider must
		// already be registered, which setupSso in the startup chain ensures.
		SsoServiceProvider ssoServiceProvider = objectGraph.get(SsoServiceProvider.class);
		SchedulerTransformers scheduler = objectGraph.get(SchedulerTransformers.class);

		// Passed as a function, so the access token is read at each call rather than once here.
		Function0 getEnvironmentName = () -> getEnvironmentName();
		Function0 attachSsoService = () -> attachSsoService(ssoServiceProvider);
		Observable ssoEvents = ssoServiceProvider
			.getSsoService()
			.getSsoEvents()
			.map(event -> mapNoResult(event));

		ArticleFragmentFactory.init(new ArticleFragmentFactory.Config(
			this,
			isDebugBuild(),
			scheduler,
			getEnvironmentName,
			attachSsoService,
			ssoEvents,
			objectGraph.get(OkHttpClient.class)
		));
		// Registers the factory's analytics object as the CommentCountSource that the lambdas from
		// createFeedRequester fetch from.
		objectGraph.register(CommentCountSource.class, ArticleFragmentFactory.INSTANCE.getAnalytics());
	}

	/**
	 * Always the same failed result. refreshChartbeatUser passes it to updateChartbeatUser when
	 * SSO is disabled.
	 */
	private static SsoResult<UserInfo> createLoadUserState() {
		return SsoResult.failure(new SsoError.SsoErrorBuilder(0).build());
	}

	/**
	 * Deferred so runMainSetup runs only when onCreate blocks on the startup chain.
	 */
	private Completable createMainSetupCompletable() {
		return Completable.fromAction(() -> runMainSetup());
	}

	/**
	 * Each feed section gets its own provider, built from that section's taco first advert
	 * position, ad interval and item count.
	 */
	private AdvertLoader createAdvertProvider(TacoTeasersPresenter.RefreshResult state) {
		AdvertSource advertLoader = createAdvertLoader(state.taco);
		ConnectionChecker networkChecker = objectGraph.get(ConnectionChecker.class);
		int count = computeListCount(state);
		return new AdvertLoaderImpl(advertLoader, networkChecker, count);
	}

	/**
	 * One checker is shared by every AdvertLoaderImpl that createAdvertProvider builds.
	 */
	private void registerConnectionChecker() {
		ConnectionChecker connectionChecker = new ConnectionChecker(this);
		objectGraph.register(ConnectionChecker.class, connectionChecker);
	}

	/**
	 * Reads UserPrefManager, so it must follow that registration in runMainSetup, where
	 * registerResourceProvider is the last step.
	 */
	private ArticleTextSizes createResourceProvider() {
		Resources resources = getResources();
		UserPrefManager preferences = objectGraph.get(UserPrefManager.class);
		return new ArticleTextSizes(resources, preferences);
	}

	/**
	 * Deferred so runExtendedSetup runs in the background chain after the library initializer and
	 * bookmarks steps.
	 */
	private Completable runPostSetup() {
		return Completable.fromAction(() -> runExtendedSetup());
	}

	/**
	 * Builds the feature map from DiscoveryRegistry with a shared FeaturePrefs and a system clock,
	 * then registers one FeatureManager.
	 */
	private void registerViewTypeRegistry() {
		FeaturePrefs featurePrefs = new FeaturePrefs(this);
		androidx.collection.ArrayMap<Integer, Feature> renderers = DiscoveryRegistry.buildDiscoveries(featurePrefs);
		FeatureManager featureManager = new FeatureManager(renderers, featurePrefs, new Clock.SystemClock2());
		objectGraph.register(FeatureManager.class, featureManager);
	}

	private String getTacoName(Taco taco) {
		// TextUtils.isEmpty treats null and "" alike, so a null name becomes "" and any other name
		// is returned unchanged.
		return TextUtils.isEmpty(taco.getName()) ? "" : taco.getName();
	}

	/**
	 * Sets the field before registering, because getFlavorConfig returns the field.
	 */
	private void setupFlavorConfig() {
		flavorConfig = new AppFlavorConfig(this);
		objectGraph.register(FlavorConfig.class, getFlavorConfig());
	}

	/**
	 * Fills a fresh MemoryInfo from the ActivityManager system service. The values are a snapshot
	 * taken at call time.
	 */
	public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	private String getChartbeatDomain() {
		String domain = getString(R.string.chartbeat_domain);
		return domain.isEmpty() ? getString(R.string.main_app_domain).replace("www.", "") : domain;
	}

	/**
	 * The callbacks object must already be in the graph when runExtendedSetup reaches this step.
	 */
	private void registerLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(objectGraph.get(MirrorActivityLifecycleCallbacks.class));
	}

	/**
	 * Runs first in runMainSetup so later setup logging reaches a tree. With isDebugBuild
	 * returning false as shown, that tree is CrashlyticsTree.
	 */
	private void setupLogging() {
		Logger.plant(isDebugBuild() ? new ToastTree(this) : new CrashlyticsTree());
	}

	/**
	 * One PresenterCache instance is shared through the graph.
	 */
	private void registerFeedStateStore() {
		PresenterCache feedStateStore = new PresenterCache();
		objectGraph.register(PresenterCache.class, feedStateStore);
	}

	/**
	 * The client caches under the app's cache directory and sends headers with the app version,
	 * the build number and a user agent built from the package name. It is registered before
	 * setupCommentsModule and createTaboolaService look it up.
	 */
	private void setupHttpClient() {
		OkHttpClient client = ApiClientFactory.createClient(getCacheDir(),
				new ApiClientFactory.HeadersConfig(ClientInfo.getAppVersion(), ClientInfo.getBuildNumber(),
						UserAgentKt.getUserAgent("com.jaltevio.leedslive", ClientInfo.getBuildNumber())));
		objectGraph.register(OkHttpClient.class, client);
	}

	/**
	 * Depends on createPodcastConfig having registered the mapper.
	 */
	private PodcastMetadataMapper getMetadataMapper() {
		return objectGraph.get(PodcastMetadataMapper.class);
	}

	/**
	 * Registers a placeholder factory that uses a default width resolver.
	 */
	private void registerPlaceholderFactory() {
		ViewWidthResolver.ViewWidthResolverImpl widthResolver = new ViewWidthResolver.ViewWidthResolverImpl();
		PlaceholderFactory.DefaultPlaceholderFactory placeholderFactory =
			new PlaceholderFactory.DefaultPlaceholderFactory(widthResolver);
		objectGraph.register(PlaceholderFactory.class, placeholderFactory);
	}

	/**
	 * Nothing runs until PodcastsManager subscribes. Then awaitSetup blocks the subscribing thread
	 * until the background chain finishes, and createPodcastConfig runs with log lines on
	 * subscribe and success. cache() builds the config once and shares it with every subscriber.
	 * PodcastsManager itself is initialized right away with the enabled flag from flavorConfig.
	 */
	private void setupPodcasts() {
		Completable awaitSetup = Completable.fromAction(() -> awaitSetupCompletable());
		Single configSource =
			Single.fromCallable(() -> createPodcastConfig())
				.doOnSubscribe(disposable -> logPodcastsCreating(disposable))
				.doOnSuccess(config -> logPodcastsCreated(config));
		Single podcastsConfig = awaitSetup.andThen(configSource).cache();

		PodcastsManager.init(getApplicationContext(), flavorConfig.isPodcastsEnabled(), podcastsConfig);
	}

	/**
	 * Builds the tracker config lazily when the startup chain reaches this step. The step
	 * completes when Tracker2.initialize completes.
	 */
	private Completable createChartbeatCompletable() {
		return Single.fromCallable(() -> createChartbeatConfig())
			.flatMapCompletable(config -> trackChartbeatConfig(config));
	}

	/**
	 * Needs NotificationSubscriptions, which setupNotifications registers earlier in runMainSetup.
	 */
	private void setupPrivacyManager() {
		NotificationSubscriptions subscriptions = objectGraph.get(NotificationSubscriptions.class);
		PrivacyManager privacyManager = new PrivacyManager(this, subscriptions);
		objectGraph.register(PrivacyManager.class, privacyManager);
	}

	private Completable trackChartbeatConfig(Tracker2.TrackerConfig config) {
		return objectGraph.get(Tracker2.class).initialize(config);
	}

	/**
	 * Deferred so setupSsoObserver runs after the bookmarks and user-loading steps.
	 */
	private Completable createSsoObserverCompletable() {
		return Completable.fromAction(() -> setupSsoObserver());
	}

	/**
	 * Debug only. The thread checks flag disk reads, disk writes and network calls. The VM checks
	 * flag leaked SQLite objects, closables and activities. Both policies only log.
	 */
	private void enableStrictMode() {
		if (!isDebugBuild()) {
			return;
		}
		StrictMode.setThreadPolicy(
			new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build()
		);
		StrictMode.setVmPolicy(
			new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects()
				.detectActivityLeaks()
				.penaltyLog()
				.build()
		);
	}

	private void setupTaboola() {
		TaboolaManager.Config taboolaConfig = createTaboolaConfig();
		RecommendationsRepository service = createTaboolaService();
		TaboolaManager.init(this, taboolaConfig, service);
		// TaboolaManager.repository is read after init, so init must come first.
		objectGraph.register(RecommendationsRepository.class, TaboolaManager.repository);
	}

	/**
	 * Each call makes a new error Single. createAdvertLoader uses it on tablets.
	 */
	private static Single createTabletAdFailure() {
		return Single.error(new Exception("Adverts temporarily disable on tablet layouts"));
	}

	/**
	 * Both factories defer their work. Each call to the comments factory builds a fresh
	 * interactor, and each call to the advert factory builds a loader for the given refresh state.
	 */
	private void registerHomeProviders() {
		CommentsCountInteractor.Factory feedRequester = () -> createFeedRequester();
		objectGraph.register(CommentsCountInteractor.Factory.class, feedRequester);

		TeaserAdvertController.AdvertLoaderFactory advertFactory = state -> createAdvertProvider(state);
		objectGraph.register(TeaserAdvertController.AdvertLoaderFactory.class, advertFactory);
	}

	private MediaMetadataCompat getMediaMetadata(PodcastSummary item) throws Exception {
		return getMetadataMapper().toMetadata(item);
	}

	private void setupTapTagTeasers() {
		RemoteConfig remoteConfig = getObjectGraph().get(RemoteConfig.class);
		// The flag is read once here and passed to TeaserModule.init together with the tablet flag
		// and the app logo.
		boolean tapTagEnabled = remoteConfig.getBoolean("enable_tap_tag_teasers");
		TeaserModule.Config teaserConfig = new TeaserModule.Config(
				getResources().getBoolean(R.bool.is_tablet),
				AppCompatResources.getDrawable(this, R.drawable.ic_app_logo),
				tapTagEnabled
		);
		TeaserModule.init(teaserConfig);
	}

	/**
	 * blockingGet blocks the calling thread until toList emits, which happens only once the
	 * podcast repository's getAll completes. A mapping failure in getMediaMetadata fails the whole
	 * list instead of skipping that episode.
	 */
	private Iterator getMediaItemsIterator() {
		return
			((List) PodcastsManager.getConfig()
				.getPodcastsRepository()
				.getAll()
				.flatMap(Observable::fromIterable)
				.map(item -> getMediaMetadata(item))
				.toList()
				.blockingGet())
			.listIterator();
	}

	private void registerResourceProvider() {
		ArticleTextSizes provider = createResourceProvider();
		objectGraph.register(ArticleTextSizes.class, provider);
	}

	/**
	 * ClientInfo.init is the only effect. The return value is null and exists only to fit the
	 * Function1 type.
	 */
	private static Unit initClientInfo(Context context) {
		ClientInfo.init(context);
		return null;
	}

	/**
	 * Called from attachBaseContext, so the saved theme mode applies before onCreate runs.
	 */
	private void applyTheme() {
		ThemePreferences themePreferences = new ThemePreferences(this);
		ThemeHelper.applyTheme(themePreferences.getThemeMode());
	}

	private static void logSyncSetupComplete() throws Exception {
		Logger.log("MirrorApp sync setup complete");
	}

	private void setupArticleTimeFormatter() {
		// The detail time format comes from a string resource and the locale from LocaleProvider.
		// One formatter is registered for all readers.
		String timeFormat = getResources().getString(R.string.article_detail_time_format);
		TimeFormatterImpl timeFormatter = new TimeFormatterImpl(new LocaleProvider(this), timeFormat);
		objectGraph.register(TimeFormatter.class, timeFormatter);
	}

	/**
	 * Runs in the background chain, so SsoServiceProvider from the startup chain is already
	 * present. The repository also receives the graph itself.
	 */
	private void setupBookmarksRepository() throws Exception {
		ArticleHelper articleHelper = objectGraph.get(ArticleHelper.class);
		BookmarksDatabase bookmarksDatabase = createBookmarksDatabase();
		ArticleRequest articleRequest = new ArticleRequest(objectGraph);
		SsoServiceProvider ssoServiceProvider = objectGraph.get(SsoServiceProvider.class);
		BookmarkRepository bookmarksRepository =
				new BookmarkRepository(
						bookmarksDatabase.bookmarkDao(),
						articleHelper,
						articleRequest,
						objectGraph,
						ssoServiceProvider
				);
		objectGraph.register(BookmarkRepository.class, bookmarksRepository);
	}

	private String getEnvironmentName() {
		// Reads the current access token from getSsoService on each call.
		return
			getSsoService().getAccessToken();
	}

	/**
	 * Logs the user out of the SSO service, with this Application as context. The returned null
	 * only satisfies the Function0 type.
	 */
	private Unit attachSsoService(SsoServiceProvider ssoServiceProvider) {
		ssoServiceProvider.getSsoService().logout(this);
		return null;
	}

	/**
	 * A missing user gives three empty strings. Otherwise the uid, email and full name go to the
	 * tracker's onUserIdentified.
	 */
	private void updateChartbeatUser(SsoResult<UserInfo> userState) {
		UserInfo userInfo = userState.getValue();
		String uid = userInfo == null ? "" : userInfo.getUid();
		String email = userInfo == null ? "" : userInfo.getEmail();
		String name = userInfo != null ? userInfo.getFullName() : "";
		objectGraph.get(Tracker2.class).ssoEvents().onUserIdentified(uid, email, name);
	}

	private static Unit mapNoResult(TrackingEvent event) throws Exception {
		return Unit.INSTANCE;
	}

	/**
	 * Order matters here. Logging comes first. UserPrefManager comes before DatabaseReset, the
	 * advertising id helper and registerResourceProvider. setupFlavorConfig comes before
	 * setupPodcasts, which reads the field. Tracker2 comes before setupNotifications, which passes
	 * it on. setupNotifications comes before setupPrivacyManager, which looks up
	 * NotificationSubscriptions.
	 */
	private void runMainSetup() throws Exception {
		setupLogging();
		setupHttpClient();

		UserPrefManager preferences = new UserPrefManager(this);
		objectGraph.register(UserPrefManager.class, preferences);
		// resetIfNeeded runs synchronously on the main thread, because onCreate subscribes to the
		// startup chain without subscribeOn.
		DatabaseReset.create(this, preferences).resetIfNeeded();

		applyBaseUrl();
		setupFlavorConfig();
		registerChartbeatTracker();
		setupArticleTimeFormatter();

		AdvertisingIdHelper advertisingIdHelper = createAdvertisingIdHelper(preferences);
		// The helper is started before it is registered. createChartbeatConfig and
		// createTaboolaConfig read its id stream later.
		advertisingIdHelper.start(getApplicationContext());
		objectGraph.register(AdvertisingIdHelper.class, advertisingIdHelper);

		setupNotifications();
		initGlideTags();
		registerContentCache();
		registerPlaceholderFactory();
		setupPrivacyManager();
		setupPodcasts();
		setupMelsadexAds();
		registerHomeProviders();
		setupViewTracker();
		registerResourceProvider();
	}

	/**
	 * Runs on the io scheduler inside the background chain. setupDiscover and setupCommentsModule
	 * need SsoServiceProvider; setupTaboola needs AdvertisingIdHelper and OkHttpClient from
	 * runMainSetup.
	 */
	private void runExtendedSetup() throws Exception {
		setupDiscover();
		registerViewTypeRegistry();
		registerFeedStateStore();
		registerLifecycleCallbacks();
		setupTwitter();
		registerConnectionChecker();
		setupTaboola();
		setupTapTagTeasers();
		setupCommentsModule();
		startDeepLinkHandler();
	}

	private void awaitSetupCompletable() throws Exception {
		// Blocks the calling thread until the cached background chain completes, and fails with
		// its error if the chain failed.
		getSetupCompletable().blockingAwait();
	}

	private static void logPodcastsCreating(Disposable disposable) throws Exception {
		Logger.log("Creating PodcastsConfig...");
	}

	private static void logPodcastsCreated(PodcastsConfig config) throws Exception {
		Logger.log("PodcastsConfig created.");
	}

	private void setupSsoObserver() throws Exception {
		// Needs the BookmarkRepository registered by the bookmarks step earlier in the same chain.
		// The observer is also registered, so other code finds the same instance that receives SSO
		// events.
		BookmarkRepository bookmarksRepository = objectGraph.get(BookmarkRepository.class);
		BookmarksSsoObserver ssoObserver =
				new BookmarksSsoObserver(
						bookmarksRepository,
						scheduler()
				);
		objectGraph.register(BookmarksSsoObserver.class, ssoObserver);
		objectGraph.get(SsoServiceProvider.class).getSsoService().getSsoEvents().subscribe(ssoObserver);
	}

	/**
	 * Used when SSO is disabled. It reports the fixed failure from createLoadUserState to the
	 * tracker.
	 */
	private void refreshChartbeatUser() throws Exception {
		updateChartbeatUser(createLoadUserState());
	}

	/**
	 * Asks the SSO service for the user on the io scheduler and gives up after 2 seconds. A
	 * timeout or any other error is only logged, and the tracker is updated only on success. The
	 * step returns at once, so the chain does not wait for the user to load.
	 */
	private void loadUserProfile(SsoServiceProvider ssoServiceProvider) throws Exception {
		ssoServiceProvider.getSsoService()
			.loadUser()
			.timeout(2L, TimeUnit.SECONDS)
			.subscribeOn(scheduler())
			.subscribe(
					userState -> updateChartbeatUser(userState),
					Logger::logError
			);
	}

	private void handleSetupError(Throwable error) {
		// Only logs. A failed step stops the rest of the background chain, and cache() replays the
		// error to anyone awaiting getSetupCompletable.
		Logger.logErrorWithMessage(error, "MirrorApp setup error");
	}

	private void logSetupComplete() {
		Logger.log("MirrorApp full setup complete.");
	}

	public static String describeMemory(Context context) {
		// Formats a snapshot, for example "availMem=1024, totalMemory=4096, lowMemory=false".
		ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
		return
			String.format("availMem=%s, totalMemory=%s, lowMemory=%s", memoryInfo.availMem, memoryInfo.totalMem, memoryInfo.lowMemory);
	}

	/**
	 * Overridable; the default runs the helper's work on the scheduler() io scheduler.
	 */
	protected AdvertisingIdHelper createAdvertisingIdHelper(UserPrefManager preferences) {
		return
			new AdvertisingIdHelper(preferences, scheduler());
	}

	protected void registerChartbeatTracker() {
		TrackerImpl tracker = new TrackerImpl(this);
		objectGraph.register(Tracker2.class, tracker);
	}

	/**
	 * Deferred so the repository is built when the background chain reaches this step.
	 */
	protected Completable createBookmarksSetupCompletable() {
		return Completable.fromAction(() -> setupBookmarksRepository());
	}

	/**
	 * Returns true as shown, so onCreate always continues. When isDebugBuild is true, it first
	 * enables strict mode.
	 */
	protected boolean shouldStartApp() {
		if (isDebugBuild()) {
			enableStrictMode();
		}
		return true;
	}

	/**
	 * Enabled only when taboola_enabled is true and the publisher id is non-empty. singleOrError
	 * turns the id stream into one value; it fails if the stream ends empty or emits more than one
	 * item.
	 */
	protected TaboolaManager.Config createTaboolaConfig() {
		Resources resources = getResources();
		Single<String> advertisingId =
			objectGraph
				.get(AdvertisingIdHelper.class)
				.observeId()
				.singleOrError();
		boolean taboolaEnabled = resources.getBoolean(R.bool.taboola_enabled)
			&& !TextUtils.isEmpty(resources.getString(R.string.taboola_publisher_id));

		return new TaboolaManager.Config(
			taboolaEnabled,
			resources.getString(R.string.taboola_api_key),
			resources.getString(R.string.taboola_publisher_id),
			advertisingId
		);
	}

	/**
	 * The repository pairs the remote API, built on the shared OkHttpClient, with a new
	 * ExpiringCache.
	 */
	protected RecommendationsRepository createTaboolaService() {
		return new RecommendationsRepository.TaboolaRepositoryImpl(
				new TaboolaRemoteService(objectGraph.get(OkHttpClient.class)).createApi(),
				new ExpiringCache<>()
		);
	}

	/**
	 * Called from runExtendedSetup. Builds the topics repository from the taco, onboarding, author
	 * and notification stores and registers it as TopicRepository. It then hands the repository to
	 * DiscoverModule together with a login dialog provider, the tracker, a topic-update stream
	 * from a bus on the main-thread scheduler, and the tablet flag.
	 */
	public void setupDiscover() {
		TacosListDataStore tacosListDataStore = objectGraph.get(TacosListDataStore.class);
		OnBoardingDataStore onBoardingDataStore = objectGraph.get(OnBoardingDataStore.class);
		TacoObjectDataStore tacoObjectDataStore = objectGraph.get(TacoObjectDataStore.class);
		TacoHelper tacoHelper = objectGraph.get(TacoHelper.class);
		AuthorHelper authorHelper = objectGraph.get(AuthorHelper.class);
		NotificationSubscriptions subscriptions = objectGraph.get(NotificationSubscriptions.class);
		TacoSubscriptionSync tacoSync = new TacoSubscriptionSync(subscriptions, tacosListDataStore);
		TopicsRepository topicsRepository =
			new TopicsRepository(
					tacosListDataStore,
					onBoardingDataStore,
					tacoObjectDataStore,
					tacoHelper,
					authorHelper,
					tacoSync
			);
		objectGraph.register(TopicRepository.class, topicsRepository);

		Tracker2 analyticsTracker = objectGraph.get(Tracker2.class);
		SchedulerTransformers scheduler = objectGraph.get(SchedulerTransformers.class);

		TopicsUpdateBus bus = new TopicsUpdateBus(createMainScheduler());

		LoginDialogProvider loginDialogProvider =
			new LoginDialogProvider(
					objectGraph.get(SsoServiceProvider.class),
					TrackingEvent.TrackingOrigin.LinkOrigin.INSTANCE,
					"LoginDialogFragment"
			);

		DiscoverModule.initialize(new DiscoverModule.Config(
				loginDialogProvider,
				topicsRepository,
				new AnalyticsTracker(analyticsTracker),
				ActivityNavigator::new,
				bus.topicsUpdatedStream(),
				scheduler,
				getResources().getBoolean(R.bool.is_tablet)
		));
	}

	/**
	 * Overridable; the default runs on scheduler().
	 */
	protected NotificationSubscriptions createNotificationSubscriptions() {
		return new NotificationSubscriptions.AirshipPushManager(scheduler());
	}

	protected void initGlideTags() {
		// Glide keeps its request in the view tag with this id, which leaves the default view tag
		// free.
		ViewTarget.setTagId(R.id.glide_tag);
	}

	protected BookmarksDatabase createBookmarksDatabase() {
		return BookmarksDatabase.getInstance(this);
	}

	/**
	 * The initializer is published through setInstance before prepareAsync is called. This runs
	 * when buildSetupCompletable assembles the chain, after the startup phase has set
	 * flavorConfig.
	 */
	protected Completable createLibraryInitializer() {
		AppInitializer initializer =
				new AppInitializer(
						this,
						objectGraph,
						isDebugBuild(),
						getFlavorConfig(),
						createDeviceConfig(),
						getString(R.string.express_domain)
				);
		AppInitializer.setInstance(initializer);
		return initializer.prepareAsync();
	}

	protected DeviceConfig createDeviceConfig() {
		return
				new DeviceConfig(getResources().getBoolean(R.bool.is_tablet));
	}

	protected FlavorConfig getFlavorConfig() {
		return flavorConfig;
	}

	public ObjectGraph getObjectGraph() {
		return objectGraph;
	}

	public Completable getSetupCompletable() {
		return setupCompletable;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// super.attachBaseContext must come first so ThemePreferences has a working context.
		super.attachBaseContext(base);
		applyTheme();
	}

	/**
	 * Overridable. It is used as the background scheduler by several setup steps and by the
	 * background chain itself.
	 */
	protected Scheduler scheduler() {
		return Schedulers.io();
	}

	protected void setupTwitter() {
		Logger.log("Initialising Twitter...");

		Resources resources = getResources();
		// Builds the SDK config from the consumer key pair in string resources; debug logging
		// follows isDebugBuild.
		TwitterAuthConfig authConfig =
			new TwitterAuthConfig(
				resources.getString(R.string.twitter_consumer_key),
				resources.getString(R.string.twitter_consumer_secret)
			);
		TwitterConfig twitterConfig =
			new TwitterConfig.Builder(this)
				.twitterAuthConfig(authConfig)
				.debug(isDebugBuild())
				.build();
		Twitter.initialize(twitterConfig);
	}

	protected void setupNotifications() {
		NotificationSubscriptions subscriptions = createNotificationSubscriptions();
		// The notifications module is configured before the open-article stream is subscribed. The
		// subscriptions are registered in the graph before init is called on them.
		AirshipNotifications.configure(PushModule.createNotificationModule(this, subscriptions));

		AirshipNotifications
				.openArticleEvents
				.subscribe(
						new ArticleNavigationObserver(
								subscriptions,
								objectGraph.get(Tracker2.class),
								createMainScheduler(),
								scheduler()
						)
				);
		objectGraph.register(NotificationSubscriptions.class, subscriptions);
		subscriptions.init(this);
	}

	protected Completable createLoadUserCompletable() {
		// The SSO flag and provider are read when buildSetupCompletable assembles the chain, so
		// setupSso from the startup chain must have finished.
		if (!objectGraph.get(FlavorConfig.class).isSsoEnabled()) {
			return Completable.fromAction(() -> refreshChartbeatUser());
		}

		SsoServiceProvider ssoServiceProvider = objectGraph.get(SsoServiceProvider.class);
		return Completable.fromAction(() -> loadUserProfile(ssoServiceProvider));
	}

	protected Scheduler createMainScheduler() {
		return AndroidSchedulers.mainThread();
	}

	@SuppressLint("CheckResult")
	@Override public void onCreate() {
		// The Disposable from the background subscription is discarded, which the CheckResult
		// suppression allows.
		super.onCreate();

		if (!shouldStartApp()) {
			return;
		}

		// Created after shouldStartApp, so the graph exists only for a started app.
		objectGraph = new ObjectGraph();

		// Blocks the main thread until the startup chain has registered its services. An error
		// here is thrown out of onCreate.
		buildStartupCompletable()
			.doOnComplete(() -> logSyncSetupComplete())
			.blockingAwait();

		// Returns at once. The background chain runs on scheduler(), and its outcome is only
		// logged.
		buildSetupCompletable()
			.subscribeOn(scheduler())
			.subscribe(
				() -> logSetupComplete(),
				error -> handleSetupError(error)
			);
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		// Logs the same memory snapshot that onTrimMemory uses.
		Logger.log("#onLowMemory(callback): %s", describeMemory(this));
	}

	@Override public void onTerminate() {
		super.onTerminate();
	}

	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Logs the trim level followed by the memory snapshot.
		Logger.log("#onTrimMemory(%s): %s", level, describeMemory(this));
	}

	protected SsoAccount getSsoService() {
		// Overridable; the default is the shared SsoAccount instance.
		return
			SsoAccount.getInstance();
	}

	/**
	 * Returns false here, so strict mode and ToastTree stay off unless a subclass overrides
	 * this.
	 */
	protected boolean isDebugBuild() {
		return false;
	}
}
