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

import adstorage.AdvertCache;

import advert.AdvertLoader;

import analytics.Analytics;
import analytics.AnalyticsImpl;

import appcore.ClientInfo;
import app.info.ConnectionChecker;
import app.article2.DatabaseReset;
import appcore.HttpClientFactory;
import app.article2.PlaceholderFactory;
import app.article2.TacoSubscriptionSync;
import app.article2.ViewWidthResolver;

import articleview.ArticleViewModel;

import background.BackgroundSchedulers;

import bookmarksync.BookmarksRepository;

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
import com.jaltevio.notifications.PushNotifications;
import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;
import com.jaltevio.remoteconfig.RemoteConfig;
import com.jaltevio.shared.FlavorConfig;
import com.jaltevio.taboola.data.network.TaboolaRemoteService;
import com.alsazo.remote.util.ArticleSoTimestampFormatter;
import com.alsazo.remote.util.UrlBuilder;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import commentcounts.CommentsCountInteractor;

import commentsmodule.CommentsModule;

import app.comments.CommentCountSource;

import app.common.ExpiringCache;
import common.OptionalValue;
import common.SchedulerProvider;
import common.TimeSource;
import common.UserAgents;

import contentcache.ContentCache;

import app.discover.DiscoverModule;

import drawables.DrawableLoader;

import advert.AdvertMerger;
import feed.AdvertProvider;
import feed.AdvertProviders;
import feed.DefaultAdvertProvider;
import feed.FeedState;
import feed.FeedStateStore;

import functions.Producer;
import functions.Transform;

import identity.LegalPagesNavigator;
import identity.SessionCallback;
import app.date.SsoError;
import identity.SsoEvent;

import images.ImageViewTags;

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

import layouts.ViewTypeRegistry;
import layouts.ViewTypeRenderer;
import layouts.ViewTypeResources;

import lazyvalue.LazyValue;

import logging.Logger;

import logging.ToastTree;
import logging.CrashlyticsTree;

import mainthread.MainThreadSchedulers;

import migration.MigrationStep;

import okhttp3.OkHttpClient;

import ads.model.PlaylistSource;

import podcastdata.PodcastEpisode;
import podcastdata.PodcastLocalStore;

import podcastrepo.PodcastRepository;

import app.podcasts.PodcastsConfig;
import app.podcasts.PodcastsManager;

import podcastsetup.DatabasePodcastRepository;
import podcastsetup.PlaybackEvents;
import podcastsetup.PlaybackSetup;
import podcastsetup.PodcastEventTracker;
import podcastsetup.PodcastMetadataMapper;

import prefs.AppPreferences;

import app.privacy.PrivacyManager;
import app.privacy.PrivacyNavigator;

import app.push.ArticleNavigationObserver;
import push.PushConfigFactory;

import recommendations.RecommendationsManager;

import taboola.RecommendationsRepository;

import renderers.RendererMappings;

import shortcutdata.ShortcutRepositoryImpl;

import shortcuts.ShortcutPublisher;
import shortcuts.ShortcutRepository;

import sociallogin.UserInfo;

import ssoclient.SsoService;
import ssoclient.SsoServiceLocator;
import sso.SsoSettings;

import app.sso.auth.SsoResult;

import ssosetup.BookmarksSsoObserver;
import ssosetup.DisabledSsoService;
import ssosetup.SsoConfigFactory;
import ssosetup.SsoServiceProvider;
import ssosetup.SsoUtils;

import teasers.TeaserModule;

import app.theme.ThemeHelper;
import app.theme.ThemePreferences;

import timeformat.LocaleProvider;
import timeformat.TimeFormatter;
import timeformat.TimeFormatterImpl;

import app.followed.ActivityNavigator;
import app.followed.LoginDialogProvider;
import topics.TopicsAnalytics;
import app.followed.TopicsRepository;
import app.followed.TopicsUpdateBus;

import app.topics.TopicRepository;

import twittersdk.TwitterSdk;
import twittersdk.TwitterSdkConfig;

import useranalytics.UserStatusProvider;

import videoads.InlineVideoAds;

import voidtype.VoidValue;

public class MirrorApp extends HiltMirrorAppBase {
	private AppFlavorConfig flavorConfig;
	protected ObjectGraph objectGraph;
	private Completable setupCompletable;

	private final LegalPagesNavigator navigationHandler = new LegalPagesNavigator() {
		@Override
		public void openTermsAndConditions(Context context) {
			context.startActivity(PrivacyNavigator.createTermsAndConditionsIntent(context));
		}

		@Override
		public void openPrivacyPolicy(Context context) {
			context.startActivity(PrivacyNavigator.createPrivacyPolicyIntent(context));
		}
	};
	private final SessionCallback sessionListener = DefaultSessionCallback.INSTANCE;

	/**
	 * ArticleHelper and FlavorConfig are read when the chain is assembled, not when it runs, so
	 * both must already be registered.
	 */
	private CompletableSource createArticleSetupCompletable() {
		ArticleHelper articleHelper = objectGraph.get(ArticleHelper.class);
		FlavorConfig flavorConfig = objectGraph.get(FlavorConfig.class);

		return Completable.l(new MigrationStep(getApplicationContext(), articleHelper, flavorConfig).migrate());
	}

	private Analytics.Config createChartbeatConfig() {
		FlavorConfig flavorConfig = objectGraph.get(FlavorConfig.class);
		AdvertisingIdHelper advertisingIdHelper = objectGraph.get(AdvertisingIdHelper.class);
		return new Analytics.Config(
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
		// The configured base URL is set globally on UrlBuilder before anything builds request
		// URLs.
		String baseUrl = TextUtils.isEmpty(baseUrlOverride) ? getString(R.string.base_url) : baseUrlOverride;
		UrlBuilder.setBaseUrl(baseUrl);
	}

	/**
	 * Stores the chain in setupCompletable so that awaitSetupCompletable can reach it later. The
	 * steps' factory methods run now, while the list is assembled, so any objectGraph lookup
	 * outside a fromAction lambda happens at this point.
	 */
	private Completable buildSetupCompletable() {
		setupCompletable = Completable.l(
			createLibraryInitializer(),
			createBookmarksSetupCompletable(),
			runPostSetup(),
			createLoadUserCompletable(),
			createSsoObserverCompletable(),
			createArticleSetupCompletable()
		).i();
		return setupCompletable;
	}

	private Completable runAppSetup() {
		return Completable.fromAction(this::setupSso);
	}

	private Completable buildStartupCompletable() {
		return Completable.l(
			createMainSetupCompletable(),
			createChartbeatCompletable(),
			runAppSetup()
		);
	}

	private static int computeListCount(FeedState.Section state) {
		return AdvertMerger.countAdvertSlots(state.taco.getAdInterval(), state.taco.getAdOffset(), state.items.size());
	}

	/**
	 * Registers a provider in both branches, so later lookups of SsoServiceProvider always find
	 * one. When SSO is disabled, each call builds a new DisabledSsoService.
	 */
	private void setupSso() {
		if (!objectGraph.get(FlavorConfig.class).isSsoEnabled()) {
			objectGraph.register(SsoServiceProvider.class, (SsoServiceProvider) DisabledSsoService::new);
			return;
		}
		SsoSettings.initialize(SsoConfigFactory.create(this, navigationHandler, sessionListener, objectGraph));
		SsoServiceProvider provider = this::getSsoService;
		objectGraph.register(SsoServiceProvider.class, provider);
		Logger.log("SSO setup complete.");
	}

	/**
	 * On tablet layouts every load yields an error Single, so no DFP loader is created there.
	 */
	private AdvertLoader createAdvertLoader(Taco taco) {
		boolean ads = !objectGraph.get(PrivacyManager.class).hasConsent();
		String tacoName = getTacoName(taco);
		if (getResources().getBoolean(R.bool.is_tablet)) {
			return () -> createTabletAdFailure();
		} else {
			return DfpAdvertLoader.create(getApplicationContext(), tacoName, ads);
		}
	}

	private void setupMelsadexAds() {
		InlineVideoAds.Config config = new InlineVideoAds.Config(
				getResources().getInteger(R.integer.melsadex_placement_id),
				getResources().getBoolean(R.bool.advert_mpu_enabled),
				getResources().getBoolean(R.bool.banner_ad_enabled)
		);
		InlineVideoAds.init(config);
	}

	private CommentsCountInteractor createFeedRequester() {
		SchedulerProvider scheduler = objectGraph.get(SchedulerProvider.class);
		CommentCountSource.Options options = new CommentCountSource.Options();
		return new CommentsCountInteractor(options, scheduler);
	}

	/**
	 * Existing dynamic shortcuts are cleared before republishing, so shortcuts for tacos no longer
	 * in the repository do not linger.
	 */
	private void startDeepLinkHandler() {
		SchedulerProvider scheduler = objectGraph.get(SchedulerProvider.class);

		ShortcutRepository shortcutRepository = createShortcutRepository();
		ShortcutPublisher shortcutPublisher = new ShortcutPublisher(this, shortcutRepository, scheduler);
		shortcutPublisher.clearDynamicShortcuts();
		shortcutPublisher.publishFromRepository();
	}

	private UserStatusProvider createUserIdProvider() {
		// SsoServiceProvider is looked up on every call rather than captured, so this provider can
		// be created during startup before setupSso has registered one.
		return new UserStatusProvider() {
			@Override
			public boolean isLoggedIn() {
				return objectGraph.get(SsoServiceProvider.class).getSsoService().isLoggedIn();
			}

			@Override
			public LazyValue<String> getUserId() {
				return this::fetchUserId;
			}

			// Returns an empty string when the user-info subject has no value or holds an absent
			// value.
			private String fetchUserId() {
				OptionalValue<UserInfo> state =
					objectGraph.get(SsoServiceProvider.class)
						.getSsoService()
						.getUserInfoSubject()
						.getValue();
				if (state != null && state.isPresent()) {
					return state.get().getUid();
				} else {
					return "";
				}
			}
		};
	}

	private void registerContentCache() {
		objectGraph.register(ContentCache.Factory.class, (ContentCache.Factory) ContentCache::new);
	}

	private PlaylistSource createMediaItemsIterator() {
		return () -> getMediaItemsIterator();
	}

	/**
	 * The state cache is backed by an unbounded HashMap shared for the whole process lifetime.
	 */
	private void setupViewTracker() {
		objectGraph.register(ArticleViewModel.StateCache.class, new ArticleViewModel.StateCache(new HashMap<>()));
	}

	/**
	 * Registers PodcastMetadataMapper and PodcastRepository as side effects, and getMetadataMapper
	 * depends on that. It also needs ArticleHelper, ContentTypeHelper and Analytics already in the
	 * graph.
	 */
	private PodcastsConfig createPodcastConfig() {
		PodcastLocalStore podcastSource = new PodcastLocalStore(this);
		ArticleSoTimestampFormatter timestampFormatter = new ArticleSoTimestampFormatter();
		PodcastMetadataMapper.Default metadataMapper =
			new PodcastMetadataMapper.Default(this, podcastSource, timestampFormatter);
		objectGraph.register(PodcastMetadataMapper.class, metadataMapper);

		ArticleHelper articleHelper = objectGraph.get(ArticleHelper.class);
		ContentTypeHelper contentTypeHelper = objectGraph.get(ContentTypeHelper.class);

		DatabasePodcastRepository podcastRepository =
			new DatabasePodcastRepository(articleHelper, contentTypeHelper, metadataMapper);
		objectGraph.register(PodcastRepository.class, podcastRepository);

		Analytics chartbeatTracker = objectGraph.get(Analytics.class);
		PodcastEventTracker playerControls = new PodcastEventTracker(chartbeatTracker);

		PlaybackSetup presenter = new PlaybackSetup(createMainScheduler());
		presenter.start();

		SchedulerProvider scheduler = objectGraph.get(SchedulerProvider.class);

		Transform<Context, VoidValue> initClientInfo = context -> initClientInfo(context);

		return new PodcastsConfig(
			PodcastPlayerActivity.class,
			MainMirrorActivity.class,
			createMediaItemsIterator(),
			playerControls,
			presenter.getPlaybackHandler(),
			new PlaybackEvents(),
			podcastRepository,
			metadataMapper,
			DrawableLoader.load(this, R.drawable.ic_app_logo),
			(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_pod_notification : R.drawable.notification_status_bar,
			getResources().getDrawable(R.drawable.arrow_back),
			initClientInfo,
			scheduler
		);
	}

	private ShortcutRepository createShortcutRepository() {
		TacosListDataStore tacosStore = objectGraph.get(TacosListDataStore.class);
		return new ShortcutRepositoryImpl(this, tacosStore);
	}

	/**
	 * SSO events are mapped to VoidValue, so the comments module learns only that an event
	 * occurred, not which one.
	 */
	private void setupCommentsModule() {
		SsoServiceProvider ssoServiceProvider = objectGraph.get(SsoServiceProvider.class);
		SchedulerProvider scheduler = objectGraph.get(SchedulerProvider.class);

		Producer getEnvironmentName = () -> getEnvironmentName();
		Producer attachSsoService = () -> attachSsoService(ssoServiceProvider);
		Observable ssoEvents = ssoServiceProvider
			.getSsoService()
			.observeEvents()
			.map(event -> mapNoResult(event));

		CommentsModule.init(new CommentsModule.Config(
			this,
			isDebugBuild(),
			scheduler,
			getEnvironmentName,
			attachSsoService,
			ssoEvents,
			objectGraph.get(OkHttpClient.class)
		));
		objectGraph.register(CommentCountSource.class, CommentsModule.INSTANCE.getCommentCountSource());
	}

	/**
	 * A failure with error code 0. It is used only so that updateChartbeatUser can reset the
	 * analytics user when SSO is off.
	 */
	private static SsoResult<UserInfo> createLoadUserState() {
		return SsoResult.failure(new SsoError.Builder(0).build());
	}

	private Completable createMainSetupCompletable() {
		return Completable.fromAction(() -> runMainSetup());
	}

	/**
	 * Each feed section gets its own provider, built from that section's taco ad interval, ad
	 * offset and item count.
	 */
	private AdvertProvider createAdvertProvider(FeedState.Section state) {
		AdvertLoader advertLoader = createAdvertLoader(state.taco);
		AdvertCache advertCache = objectGraph.get(AdvertCache.class);
		int count = computeListCount(state);
		return new DefaultAdvertProvider(advertLoader, advertCache, count);
	}

	private void registerConnectionChecker() {
		ConnectionChecker connectionChecker = new ConnectionChecker(this);
		objectGraph.register(ConnectionChecker.class, connectionChecker);
	}

	private ArticleTextSizes createResourceProvider() {
		Resources resources = getResources();
		AppPreferences preferences = objectGraph.get(AppPreferences.class);
		return new ArticleTextSizes(resources, preferences);
	}

	private Completable runPostSetup() {
		return Completable.fromAction(() -> runExtendedSetup());
	}

	private void registerViewTypeRegistry() {
		ViewTypeResources viewTypeResources = new ViewTypeResources(this);
		androidx.collection.a_2<Integer, ViewTypeRenderer> renderers = RendererMappings.create(viewTypeResources);
		ViewTypeRegistry registry = new ViewTypeRegistry(renderers, viewTypeResources, new TimeSource.Default());
		objectGraph.register(ViewTypeRegistry.class, registry);
	}

	/**
	 * TextUtils.isEmpty also treats null as empty, so a null taco name becomes an empty string.
	 */
	private String getTacoName(Taco taco) {
		return TextUtils.isEmpty(taco.getName()) ? "" : taco.getName();
	}

	private void setupFlavorConfig() {
		flavorConfig = new AppFlavorConfig(this);
		objectGraph.register(FlavorConfig.class, getFlavorConfig());
	}

	/**
	 * "activity" is the ACTIVITY_SERVICE name, so the cast to ActivityManager holds.
	 */
	public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	private String getChartbeatDomain() {
		String domain = getString(R.string.chartbeat_domain);
		return domain.isEmpty() ? getString(R.string.main_app_domain).replace("www.", "") : domain;
	}

	private void registerLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(objectGraph.get(MirrorActivityLifecycleCallbacks.class));
	}

	/**
	 * A release tree is planted unless isDebugBuild is overridden.
	 */
	private void setupLogging() {
		Logger.plant(isDebugBuild() ? new ToastTree(this) : new CrashlyticsTree());
	}

	private void registerFeedStateStore() {
		FeedStateStore feedStateStore = new FeedStateStore();
		objectGraph.register(FeedStateStore.class, feedStateStore);
	}

	private void setupHttpClient() {
		OkHttpClient client = HttpClientFactory.create(getCacheDir(),
				new HttpClientFactory.Config(ClientInfo.getAppVersion(), ClientInfo.getBuildNumber(),
						UserAgents.create("com.jaltevio.leedslive", ClientInfo.getBuildNumber())));
		objectGraph.register(OkHttpClient.class, client);
	}

	private PodcastMetadataMapper getMetadataMapper() {
		return objectGraph.get(PodcastMetadataMapper.class);
	}

	private void registerPlaceholderFactory() {
		ViewWidthResolver.Default widthResolver = new ViewWidthResolver.Default();
		PlaceholderFactory.Default placeholderFactory =
			new PlaceholderFactory.Default(widthResolver);
		objectGraph.register(PlaceholderFactory.class, placeholderFactory);
	}

	private void setupPodcasts() {
		// fromAction defers the read of setupCompletable until subscription. setupPodcasts runs
		// during runMainSetup, before buildSetupCompletable has assigned the field, so reading it
		// eagerly here would see null.
		Completable awaitSetup = Completable.fromAction(() -> awaitSetupCompletable());
		Single configSource =
			Single.fromCallable(() -> createPodcastConfig())
				.doOnSubscribe(disposable -> logPodcastsCreating(disposable))
				.l(config -> logPodcastsCreated(config));
		Single podcastsConfig = awaitSetup.andThen(configSource).e();

		PodcastsManager.init(getApplicationContext(), flavorConfig.getPodcastsFeed(), podcastsConfig);
	}

	private Completable createChartbeatCompletable() {
		return Single.fromCallable(() -> createChartbeatConfig())
			.flatMapCompletable(config -> trackChartbeatConfig(config));
	}

	private void setupPrivacyManager() {
		NotificationSubscriptions subscriptions = objectGraph.get(NotificationSubscriptions.class);
		PrivacyManager privacyManager = new PrivacyManager(this, subscriptions);
		objectGraph.register(PrivacyManager.class, privacyManager);
	}

	private Completable trackChartbeatConfig(Analytics.Config config) {
		return objectGraph.get(Analytics.class).configure(config);
	}

	private Completable createSsoObserverCompletable() {
		return Completable.fromAction(() -> setupSsoObserver());
	}

	/**
	 * Only logs violations and never crashes. Disk and network access on the main thread shows up
	 * in logcat.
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
		RecommendationsManager.Config taboolaConfig = createTaboolaConfig();
		RecommendationsRepository service = createTaboolaService();
		RecommendationsManager.init(this, taboolaConfig, service);
		objectGraph.register(RecommendationsRepository.class, RecommendationsManager.repository);
	}

	private static Single createTabletAdFailure() {
		return Single.error(new Exception("Adverts temporarily disable on tablet layouts"));
	}

	private void registerHomeProviders() {
		CommentsCountInteractor.Factory feedRequester = () -> createFeedRequester();
		objectGraph.register(CommentsCountInteractor.Factory.class, feedRequester);

		AdvertProviders.Factory advertFactory = state -> createAdvertProvider(state);
		objectGraph.register(AdvertProviders.Factory.class, advertFactory);
	}

	private MediaMetadataCompat getMediaMetadata(PodcastEpisode item) throws Exception {
		return getMetadataMapper().toMediaMetadata(item);
	}

	/**
	 * The teaser flag comes from the "enable_tap_tag_teasers" remote config key, so RemoteConfig
	 * must already be registered.
	 */
	private void setupTapTagTeasers() {
		RemoteConfig remoteConfig = getObjectGraph().get(RemoteConfig.class);
		boolean tapTagEnabled = remoteConfig.getBoolean("enable_tap_tag_teasers");
		TeaserModule.Config teaserConfig = new TeaserModule.Config(
				getResources().getBoolean(R.bool.is_tablet),
				DrawableLoader.load(this, R.drawable.ic_app_logo),
				tapTagEnabled
		);
		TeaserModule.init(teaserConfig);
	}

	/**
	 * blockingGet blocks the calling thread until toList emits, which happens only once the
	 * playlist's observeItems completes. A mapping failure in getMediaMetadata fails the whole
	 * list instead of skipping that episode.
	 */
	private Iterator getMediaItemsIterator() {
		return
			((List) PodcastsManager.getInstance()
				.getPlaylist()
				.observeItems()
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
	 * Transform type.
	 */
	private static VoidValue initClientInfo(Context context) {
		ClientInfo.init(context);
		return null;
	}

	private void applyTheme() {
		ThemePreferences themePreferences = new ThemePreferences(this);
		ThemeHelper.applyTheme(themePreferences.getThemeMode());
	}

	private static void logSyncSetupComplete() throws Exception {
		Logger.log("MirrorApp sync setup complete");
	}

	private void setupArticleTimeFormatter() {
		String timeFormat = getResources().getString(R.string.article_detail_time_format);
		TimeFormatterImpl timeFormatter = new TimeFormatterImpl(new LocaleProvider(this), timeFormat);
		objectGraph.register(TimeFormatter.class, timeFormatter);
	}

	private void setupBookmarksRepository() throws Exception {
		ArticleHelper articleHelper = objectGraph.get(ArticleHelper.class);
		BookmarksDatabase bookmarksDatabase = createBookmarksDatabase();
		ArticleRequest articleRequest = new ArticleRequest(objectGraph);
		SsoServiceProvider ssoServiceProvider = objectGraph.get(SsoServiceProvider.class);
		BookmarksRepository bookmarksRepository =
				new BookmarksRepository(
						bookmarksDatabase.bookmarksDao(),
						articleHelper,
						articleRequest,
						objectGraph,
						ssoServiceProvider
				);
		objectGraph.register(BookmarksRepository.class, bookmarksRepository);
	}

	private String getEnvironmentName() {
		return
			getSsoService().getEnvironmentName();
	}

	/**
	 * Binds the SSO service to this Application. The returned null only satisfies the Producer
	 * type.
	 */
	private VoidValue attachSsoService(SsoServiceProvider ssoServiceProvider) {
		ssoServiceProvider.getSsoService().bind(this);
		return null;
	}

	/**
	 * A result without a user sets uid, email and name all to empty strings rather than leaving
	 * the previous user in place.
	 */
	private void updateChartbeatUser(SsoResult<UserInfo> userState) {
		UserInfo userInfo = userState.getValue();
		String uid = userInfo == null ? "" : userInfo.getUid();
		String email = userInfo == null ? "" : userInfo.getEmail();
		String name = userInfo != null ? SsoUtils.getDisplayName(userInfo) : "";
		objectGraph.get(Analytics.class).getUserProperties().setUser(uid, email, name);
	}

	private static VoidValue mapNoResult(SsoEvent event) throws Exception {
		return VoidValue.INSTANCE;
	}

	/**
	 * Order matters here. Logging comes first so later steps can log. Preferences are registered
	 * before DatabaseReset and the advertising-id helper use them. FlavorConfig and Analytics are
	 * registered before notifications, podcasts and the home providers read them.
	 * setupNotifications must precede setupPrivacyManager, which looks up
	 * NotificationSubscriptions.
	 */
	private void runMainSetup() throws Exception {
		setupLogging();
		setupHttpClient();

		AppPreferences preferences = new AppPreferences(this);
		objectGraph.register(AppPreferences.class, preferences);
		DatabaseReset.create(this, preferences).resetIfNeeded();

		applyBaseUrl();
		setupFlavorConfig();
		registerChartbeatTracker();
		setupArticleTimeFormatter();

		AdvertisingIdHelper advertisingIdHelper = createAdvertisingIdHelper(preferences);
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
	 * Relies on entries from runMainSetup and the library initializer: setupTaboola needs
	 * OkHttpClient and AdvertisingIdHelper, and setupDiscover and setupCommentsModule need
	 * NotificationSubscriptions and SsoServiceProvider.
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
		getSetupCompletable().h();
	}

	private static void logPodcastsCreating(Disposable disposable) throws Exception {
		Logger.log("Creating PodcastsConfig...");
	}

	private static void logPodcastsCreated(PodcastsConfig config) throws Exception {
		Logger.log("PodcastsConfig created.");
	}

	private void setupSsoObserver() throws Exception {
		BookmarksRepository bookmarksRepository = objectGraph.get(BookmarksRepository.class);
		BookmarksSsoObserver ssoObserver =
				new BookmarksSsoObserver(
						bookmarksRepository,
						scheduler()
				);
		objectGraph.register(BookmarksSsoObserver.class, ssoObserver);
		objectGraph.get(SsoServiceProvider.class).getSsoService().observeEvents().subscribe(ssoObserver);
	}

	private void refreshChartbeatUser() throws Exception {
		updateChartbeatUser(createLoadUserState());
	}

	private void loadUserProfile(SsoServiceProvider ssoServiceProvider) throws Exception {
		ssoServiceProvider.getSsoService()
			.p()
			.h(2L, TimeUnit.SECONDS)
			.L(scheduler())
			.J(
					userState -> updateChartbeatUser(userState),
					Logger::logError
			);
	}

	/**
	 * Setup failures are only logged. Any step after the failing one in the chain does not run.
	 */
	private void handleSetupError(Throwable error) {
		Logger.logErrorWithMessage(error, "MirrorApp setup error");
	}

	private void logSetupComplete() {
		Logger.log("MirrorApp full setup complete.");
	}

	public static String describeMemory(Context context) {
		ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
		return
			String.format("availMem=%s, totalMemory=%s, lowMemory=%s", memoryInfo.availMem, memoryInfo.totalMem, memoryInfo.lowMemory);
	}

	protected AdvertisingIdHelper createAdvertisingIdHelper(AppPreferences preferences) {
		return
			new AdvertisingIdHelper(preferences, scheduler());
	}

	protected void registerChartbeatTracker() {
		AnalyticsImpl tracker = new AnalyticsImpl(this);
		objectGraph.register(Analytics.class, tracker);
	}

	protected Completable createBookmarksSetupCompletable() {
		return Completable.fromAction(() -> setupBookmarksRepository());
	}

	/**
	 * Always returns true here. When it returns false, onCreate skips every setup step and
	 * objectGraph stays null.
	 */
	protected boolean shouldStartApp() {
		if (isDebugBuild()) {
			enableStrictMode();
		}
		return true;
	}

	/**
	 * Taboola is enabled only when the flag is set and the publisher id is non-empty.
	 * singleOrError fails if observeId emits no item or more than one.
	 */
	protected RecommendationsManager.Config createTaboolaConfig() {
		Resources resources = getResources();
		Single<String> advertisingId =
			objectGraph
				.get(AdvertisingIdHelper.class)
				.observeId()
				.singleOrError();
		// An empty publisher id disables Taboola even when the resource flag is true.
		boolean taboolaEnabled = resources.getBoolean(R.bool.taboola_enabled)
			&& !TextUtils.isEmpty(resources.getString(R.string.taboola_publisher_id));

		return new RecommendationsManager.Config(
			taboolaEnabled,
			resources.getString(R.string.taboola_api_key),
			resources.getString(R.string.taboola_publisher_id),
			advertisingId
		);
	}

	protected RecommendationsRepository createTaboolaService() {
		return new RecommendationsRepository.Remote(
				new TaboolaRemoteService(objectGraph.get(OkHttpClient.class)).createApi(),
				new ExpiringCache<>()
		);
	}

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

		Analytics analyticsTracker = objectGraph.get(Analytics.class);
		SchedulerProvider scheduler = objectGraph.get(SchedulerProvider.class);

		TopicsUpdateBus bus = new TopicsUpdateBus(createMainScheduler());

		LoginDialogProvider loginDialogProvider =
			new LoginDialogProvider(
					objectGraph.get(SsoServiceProvider.class),
					SsoEvent.Origin.Link.INSTANCE,
					"LoginDialogFragment"
			);

		DiscoverModule.initialize(new DiscoverModule.Config(
				loginDialogProvider,
				topicsRepository,
				new TopicsAnalytics(analyticsTracker),
				ActivityNavigator::new,
				bus.getUpdates(),
				scheduler,
				getResources().getBoolean(R.bool.is_tablet)
		));
	}

	protected NotificationSubscriptions createNotificationSubscriptions() {
		return new NotificationSubscriptions.Impl(scheduler());
	}

	protected void initGlideTags() {
		ImageViewTags.setTagId(R.id.glide_tag);
	}

	protected BookmarksDatabase createBookmarksDatabase() {
		return BookmarksDatabase.getInstance(this);
	}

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

	/**
	 * The theme is applied as early as possible, before onCreate and before any activity is
	 * created.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		applyTheme();
	}

	protected Scheduler scheduler() {
		return BackgroundSchedulers.io();
	}

	protected void setupTwitter() {
		Logger.log("Initialising Twitter...");

		Resources resources = getResources();
		TwitterAuthConfig authConfig =
			new TwitterAuthConfig(
				resources.getString(R.string.twitter_consumer_key),
				resources.getString(R.string.twitter_consumer_secret)
			);
		TwitterSdkConfig twitterConfig =
			new TwitterSdkConfig.Builder(this)
				.authConfig(authConfig)
				.debug(isDebugBuild())
				.build();
		TwitterSdk.initialize(twitterConfig);
	}

	/**
	 * The observer is subscribed before the subscriptions object is registered and attached, so a
	 * push opened during setup still has a handler. Analytics must already be registered.
	 */
	protected void setupNotifications() {
		NotificationSubscriptions subscriptions = createNotificationSubscriptions();
		PushNotifications.configure(PushConfigFactory.create(this, subscriptions));

		PushNotifications
				.openArticleEvents
				.subscribe(
						new ArticleNavigationObserver(
								subscriptions,
								objectGraph.get(Analytics.class),
								createMainScheduler(),
								scheduler()
						)
				);
		objectGraph.register(NotificationSubscriptions.class, subscriptions);
		subscriptions.attach(this);
	}

	/**
	 * Both branches defer their work into fromAction. The SsoServiceProvider lookup, however,
	 * happens now, so setupSso must already have run.
	 */
	protected Completable createLoadUserCompletable() {
		if (!objectGraph.get(FlavorConfig.class).isSsoEnabled()) {
			return Completable.fromAction(() -> refreshChartbeatUser());
		}

		SsoServiceProvider ssoServiceProvider = objectGraph.get(SsoServiceProvider.class);
		return Completable.fromAction(() -> loadUserProfile(ssoServiceProvider));
	}

	protected Scheduler createMainScheduler() {
		return MainThreadSchedulers.get();
	}

	@SuppressLint("CheckResult")
	@Override public void onCreate() {
		super.onCreate();

		if (!shouldStartApp()) {
			return;
		}

		// Must exist before either chain is built, since almost every setup step reads from or
		// registers into it.
		objectGraph = new ObjectGraph();

		buildStartupCompletable()
			.o(() -> logSyncSetupComplete())
			.h();

		// This chain is built only after the startup chain above has run, because building it
		// calls objectGraph.get eagerly. createArticleSetupCompletable needs ArticleHelper and
		// FlavorConfig, and createLoadUserCompletable needs FlavorConfig and SsoServiceProvider,
		// all before any step in this chain runs.
		buildSetupCompletable()
			.H(scheduler())
			.subscribe(
				() -> logSetupComplete(),
				error -> handleSetupError(error)
			);
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		Logger.log("#onLowMemory(callback): %s", describeMemory(this));
	}

	@Override public void onTerminate() {
		super.onTerminate();
	}

	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Logger.log("#onTrimMemory(%s): %s", level, describeMemory(this));
	}

	protected SsoService getSsoService() {
		return
			SsoServiceLocator.get();
	}

	/**
	 * Returns false here, so strict mode and ToastTree stay off unless a subclass overrides
	 * this.
	 */
	protected boolean isDebugBuild() {
		return false;
	}
}
