/*
 * Builds the app's shared service registry when the object is constructed. The constructor runs
 * initialize, which installs a process-wide RxJava error handler and then fills the static
 * ObjectGraph map with loggers, schedulers, the remote service, database helpers and data stores,
 * config request plumbing and connectivity helpers. Order matters because later steps read earlier
 * registrations back with objectGraph.get; for example, the database config needs the
 * CrashlyticsLogger and the data stores need the helpers. A second phase, prepareAsync, registers
 * the job manager and request managers and subscribes to remote config changes. Each config
 * emission refreshes the top-stories count and copies boolean config values into Crashlytics keys.
 */
package com.solrodor.library;

import android.content.Context;
import android.content.res.Resources;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solrodor.library.data.clean_db.CleanDbStats;
import com.solrodor.library.data.jobs.TMJobManager;
import com.solrodor.library.data.jobs.TMJobManagerImpl;
import com.solrodor.library.data.network.article.ArticleRequestManager;
import com.solrodor.library.data.network.article.mapper.ArticleRemoteContentMapper;
import com.solrodor.library.data.network.article.mapper.RemoteContentMapper;
import com.solrodor.library.data.network.author.AuthorBioRequestManager;
import com.solrodor.library.data.network.config.ConfigRequest;
import com.solrodor.library.data.network.config.ConfigRequestManager;
import com.solrodor.library.data.network.config.TopStoriesArticlesCountUpdater;
import com.solrodor.library.data.network.icon.IconsRequest;
import com.solrodor.library.data.network.topic.TopicLocker;
import com.solrodor.library.data.network.topic.TopicRequestManager;
import com.solrodor.library.utils.MirrorActivityLifecycleCallbacks;
import com.jaltevio.database.ArticleContentDataStore;
import com.jaltevio.database.DatabaseConfigurer;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.database.OnBoardingDataStore;
import com.jaltevio.database.TacoArticlesDataStore;
import com.jaltevio.database.TacoObjectDataStore;
import com.jaltevio.database.TacosListDataStore;
import com.jaltevio.database.dbhelper.AuthorHelper;
import com.jaltevio.database.dbhelper.ContentTypeHelper;
import com.jaltevio.database.dbhelper.GalleryImageContentTypeHelper;
import com.jaltevio.database.dbhelper.OnboardingHelper;
import com.jaltevio.database.dbhelper.PhotoGalleryContentTypeHelper;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.database.processor.article.ArticleCache;
import com.jaltevio.database.processor.article.SqliteArticleCache;
import com.jaltevio.instagram.data.InstagramRemoteService;
import com.jaltevio.news.data.config.ConfigurationStorage;
import com.jaltevio.remoteconfig.RemoteConfig;
import com.jaltevio.shared.CrashlyticsLogger;
import com.jaltevio.shared.FlavorConfig;
import com.squareup.moshi.Moshi;
import com.alsazo.remote.RemoteService;
import com.alsazo.remote.util.RemoteImageAlternatesUtil;
import com.alsazo.remote.util.UrlBuilder;

import app.config2.AppConfigHolder;
import app.articles.ArticleCache2;
import app.info.ConnectionChecker;
import app.info.ConnectivityChecker;
import app.res.DevRemoteConfig;
import app.res.RemoteConfigAccess;
import app.res.RemoteConfigImpl;
import app.resources2.ResourceIds;
import app.common.SchedulerTransformers;
import app.article2.DomainMatcher;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.UndeliverableException;
import exceptions.WrapperException;

import logging.Logger;

import okhttp3.OkHttpClient;

import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;

public class AppInitializer {

    protected final Context context;
    private final boolean debuggable;
    private final FlavorConfig flavorConfig;
    protected final ObjectGraph objectGraph;
    private final DeviceConfig deviceConfig;
    private final String versionName;

    public AppInitializer(Context context,
                          ObjectGraph objectGraph,
                          boolean debuggable,
                          FlavorConfig flavorConfig,
                          DeviceConfig deviceConfig,
                          String versionName) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held for as long as the registry lives.
        this.context = context.getApplicationContext();
        this.objectGraph = objectGraph;
        this.flavorConfig = flavorConfig;
        this.debuggable = debuggable;
        this.deviceConfig = deviceConfig;
        this.versionName = versionName;
        // All of registerServices runs from the constructor. A subclass that overrides the
        // protected create or register methods therefore has them called before its own fields are
        // initialized.
        initialize();
    }

    /**
     * Static reference used only by isDebuggable. It stays null until setInstance is called.
     */
    private static AppInitializer instance;

    public static void setInstance(AppInitializer instance) {
        AppInitializer.instance = instance;
    }

    public static boolean isDebuggable() {
        // Returns false whenever no instance has been set.
        return instance != null && instance.debuggable;
    }

    /**
     * Builds the image config from the analytics flag, the tablet resource boolean and two ratios
     * taken from the teaser list config.
     */
    private RemoteImageAlternatesUtil.Config createImageConfig() {
        Resources resources = context.getResources();
        int teaserWidth = flavorConfig.getTeaserListConfig().getSpanCount();
        int teaserHeight = flavorConfig.getTeaserListConfig().getSpanSizeLarge();
        int teaserThumbSize = flavorConfig.getTeaserListConfig().getSpanSizeSmall();
        // Teasers per row: these are integer divisions, so fractions are lost. For example, a span
        // count of 3 with a span size of 2 gives 1. A zero span size throws ArithmeticException.
        return new RemoteImageAlternatesUtil.Config(flavorConfig.isAnalyticsEnabled(),
                resources.getBoolean(ResourceIds.is_tablet),
                teaserWidth / teaserHeight,
                teaserWidth / teaserThumbSize);
    }

    private void setupRxErrorHandler() {
        // Replaces the global RxJava handler that receives errors no subscriber can take. It is
        // installed first in initialize, so errors raised during the later setup steps also arrive
        // here.
        RxJavaPlugins.setErrorHandler(this::handleRxError);
    }

    private void handleRxError(Throwable err) {
        // The stack trace is printed for every error, including the IO and interrupt errors that
        // are then ignored. A WrapperException with a null cause leaves err null, which matches no
        // instanceof branch and reaches the final warning.
        err.printStackTrace();
        if (err instanceof WrapperException) {
            err = err.getCause();
        }
        if (err instanceof IOException) {
            // ignored
        } else if (err instanceof InterruptedException) {
            // ignored
        } else if ((err instanceof NullPointerException) || (err instanceof IllegalArgumentException)
                || (err instanceof IndexOutOfBoundsException) || (err instanceof HttpException)) {
            // Passes the error straight to the current thread's uncaught exception handler instead
            // of throwing it, so it is processed like an uncaught crash.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), err);
        } else if (err instanceof UndeliverableException) {
            // Checked before IllegalStateException, which UndeliverableException extends.
            handleRxError(err.getCause());
        } else if (err instanceof IllegalStateException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), err);
        } else if (err instanceof CompositeException) {
            // Each inner exception is handled on its own, so a single composite can reach the
            // uncaught handler for one member and be ignored for another. The composite itself is
            // still logged afterwards whenever the loop returns.
            for (Throwable e : ((CompositeException) err).getExceptions()) {
                handleRxError(e);
            }
            Logger.logWarning(err, "Undeliverable exception received, not sure what to do");
        } else {
            Logger.logWarning(err, "Undeliverable exception received, not sure what to do");
        }
    }

    /**
     * Order inside is fixed: DatabaseConfigurer.init first, then the helpers, then the data
     * stores, which read those helpers back from the graph.
     */
    private void initDatabase(RemoteImageAlternatesUtil remoteImageAlternatesUtil) {
        DatabaseConfigurer.Config databaseConfig = new DatabaseConfigurer.Config(
                context,
                objectGraph.get(CrashlyticsLogger.class),
                isDebuggable());
        DatabaseConfigurer.init(databaseConfig);

        registerDatabaseHelpers(remoteImageAlternatesUtil);
        registerDataStores();
    }

    private void registerDatabaseHelpers(RemoteImageAlternatesUtil remoteImageAlternatesUtil) {
        // Every helper below wraps this one instance. The factory method is protected so a
        // subclass can supply its own helper.
        MirrorDatabaseHelper mirrorDatabaseHelper = createDatabaseHelper();
        objectGraph.register(MirrorDatabaseHelper.class, mirrorDatabaseHelper);

        TacoHelper tacoHelper = new TacoHelper(mirrorDatabaseHelper);
        objectGraph.register(TacoHelper.class, tacoHelper);

        OnboardingHelper onboardingHelper = new OnboardingHelper(mirrorDatabaseHelper);
        objectGraph.register(OnboardingHelper.class, onboardingHelper);

        // The Moshi instance is built here and used only by this cache.
        ArticleCache2 articleCache2 = new ArticleCache2(
                mirrorDatabaseHelper,
                remoteImageAlternatesUtil,
                new Moshi.Builder().build(),
                versionName
        );
        // Registered under the ArticleHelper key. register checks clazz.isInstance, so this works
        // only because ArticleCache2 is an ArticleHelper, and lookups of ArticleHelper.class
        // return this object.
        objectGraph.register(ArticleHelper.class, articleCache2);

        AuthorHelper authorHelper = new AuthorHelper(mirrorDatabaseHelper);
        objectGraph.register(AuthorHelper.class, authorHelper);

        GalleryImageContentTypeHelper galleryImageContentTypeHelper = new GalleryImageContentTypeHelper(mirrorDatabaseHelper);
        objectGraph.register(GalleryImageContentTypeHelper.class, galleryImageContentTypeHelper);

        // Takes the gallery image helper, so that helper has to be built first.
        PhotoGalleryContentTypeHelper photoGalleryContentTypeHelper = new PhotoGalleryContentTypeHelper(mirrorDatabaseHelper, galleryImageContentTypeHelper);
        objectGraph.register(PhotoGalleryContentTypeHelper.class, photoGalleryContentTypeHelper);

        ContentTypeHelper contentTypeHelper = new ContentTypeHelper(mirrorDatabaseHelper);
        objectGraph.register(ContentTypeHelper.class, contentTypeHelper);
    }

    /**
     * Each emission of observeChanges calls onConfigReceived on the io scheduler, and errors are
     * only logged. The returned Disposable is not kept, so the subscription lasts as long as the
     * source keeps it.
     */
    private void subscribeConfigs() {
        RemoteConfig remoteConfig = objectGraph.get(RemoteConfig.class);
        SchedulerTransformers schedulerTransformers = objectGraph.get(SchedulerTransformers.class);

        remoteConfig.observeChanges()
                .subscribeOn(schedulerTransformers.ioScheduler())
                .subscribe(this::onConfigReceived, Logger::logError);
        remoteConfig.setDebugMode(context, debuggable);
    }

    private void initialize() {
        // The error handler goes in before any service is created.
        setupRxErrorHandler();
        registerServices();
    }

    /**
     * The emitted value is ignored: any emission triggers a full refresh.
     */
    private void onConfigReceived(Object obj) throws Exception {
        onConfigsFetched();
    }

    private void onConfigsFetched() {
        Logger.log("#onConfigsFetched");
        RemoteConfig remoteConfig = objectGraph.get(RemoteConfig.class);
        TacoHelper tacoHelper = objectGraph.get(TacoHelper.class);
        SchedulerTransformers schedulerTransformers = objectGraph.get(SchedulerTransformers.class);

        TopStoriesArticlesCountUpdater updater = new TopStoriesArticlesCountUpdater(remoteConfig, tacoHelper);
        // Fire-and-forget: it runs on the schedulers of the completable transformer and reports
        // failures through Logger.
        updater.getCompletable(null)
                .compose(schedulerTransformers.completableTransformer())
                .doOnError(Logger::logError)
                .subscribe();

        // Runs right after the update starts, without waiting for it to finish.
        setCrashlyticsKeys(remoteConfig);
    }

    private void setCrashlyticsKeys(RemoteConfig remoteConfig) {
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Reads each key from RemoteConfigAccess as a boolean and stores it as a Crashlytics
        // custom key, so crash reports carry the config values from the last emission.
        for (String key : RemoteConfigAccess.INSTANCE.getKeys()) {
            crashlytics.setCustomKey(key, remoteConfig.getBoolean(key));
        }
    }

    protected MirrorDatabaseHelper createDatabaseHelper() {
        return new MirrorDatabaseHelper(context);
    }

    /**
     * Deferred: nothing runs until the Completable is subscribed, and the work then runs on the
     * subscriber's scheduler. Each subscription repeats the registration and opens another config
     * subscription. It relies on the registrations made by the constructor.
     */
    public Completable prepareAsync() {
        return Completable.fromAction(this::initRequestManagers);
    }


    /**
     * Requires registerDatabaseHelpers to have run first, because get returns null for a class
     * that is not registered.
     */
    protected void registerDataStores() {
        OnboardingHelper onboardingHelper = objectGraph.get(OnboardingHelper.class);
        TacoHelper tacoHelper = objectGraph.get(TacoHelper.class);
        // This is the ArticleCache2 instance registered under ArticleHelper.
        ArticleHelper articleCache = objectGraph.get(ArticleHelper.class);
        ContentTypeHelper contentTypeHelper = objectGraph.get(ContentTypeHelper.class);

        TacosListDataStore tacosListDataStore = new TacosListDataStore(onboardingHelper, tacoHelper);
        objectGraph.register(TacosListDataStore.class, tacosListDataStore);

        TacoObjectDataStore tacoObjectDataStore = new TacoObjectDataStore(tacoHelper);
        objectGraph.register(TacoObjectDataStore.class, tacoObjectDataStore);

        TacoArticlesDataStore tacoArticlesDataStore = new TacoArticlesDataStore(tacoHelper, articleCache);
        objectGraph.register(TacoArticlesDataStore.class, tacoArticlesDataStore);

        ArticleContentDataStore articleContentDataStore = new ArticleContentDataStore(contentTypeHelper);
        objectGraph.register(ArticleContentDataStore.class, articleContentDataStore);

        OnBoardingDataStore onBoardingDataStore = new OnBoardingDataStore(onboardingHelper);
        objectGraph.register(OnBoardingDataStore.class, onBoardingDataStore);
    }

    protected void initInstagram() {
        // This class registers no OkHttpClient, so one must already be in the shared graph when
        // the constructor runs; otherwise get returns null.
        AppConfigHolder.initialize(
                new AppConfigHolder.Config(
                        context,
                        isDebuggable(),
                        objectGraph.get(OkHttpClient.class),
                        flavorConfig.getWebViewUserAgent(),
                        flavorConfig.getAdUnitId()));

        InstagramRemoteService instagramRemoteService = new InstagramRemoteService();
        InstagramRemoteService.Endpoints instagramEndpoints = instagramRemoteService.createEndpoints();
        objectGraph.register(InstagramRemoteService.Endpoints.class, instagramEndpoints);
    }

    protected void initRemoteService() {
        // Uses the same OkHttpClient precondition. It must run before RemoteService.create in
        // registerServices.
        RemoteService.Config remoteServiceConfig = new RemoteService.Config(UrlBuilder.getBaseUrl(), objectGraph.get(OkHttpClient.class));
        RemoteService.init(remoteServiceConfig);
    }

    protected void registerCrashlyticsLogger() {
        // Each method looks up the FirebaseCrashlytics singleton on every call instead of holding
        // a reference.
        CrashlyticsLogger crashlyticsLogger = new CrashlyticsLogger() {
            @Override
            public void logWithPriority(String message, int i) {
                // Stores the priority as an integer custom key whose name is the message text.
                FirebaseCrashlytics.getInstance().setCustomKey(message, i);
            }

            @Override
            public void recordException(Throwable throwable) {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }

            @Override
            public void setCustomKey(String key, String value) {
                FirebaseCrashlytics.getInstance().setCustomKey(key, value);
            }

            @Override
            public void log(String s) {
                FirebaseCrashlytics.getInstance().log(s);
            }
        };
        objectGraph.register(CrashlyticsLogger.class, crashlyticsLogger);
    }

    protected void registerJobManager() {
        // Registered under the TMJobManager interface, so callers must look it up by that type,
        // not by the implementation class.
        TMJobManagerImpl jobManager = new TMJobManagerImpl(context);
        objectGraph.register(TMJobManager.class, jobManager);
    }

    protected void registerRemoteConfig() {
        DevRemoteConfig devRemoteConfig = new DevRemoteConfig(context);
        // The developer config replaces the production config only when its dev mode is enabled.
        RemoteConfig remoteConfig =
                !devRemoteConfig.isDevModeEnabled()
                        ? new RemoteConfigImpl()
                        : devRemoteConfig;

        // Has to be registered before subscribeConfigs and onConfigsFetched read RemoteConfig from
        // the graph.
        objectGraph.register(RemoteConfig.class, remoteConfig);
    }

    protected void registerSchedulers() {
        SchedulerTransformers.DefaultSchedulers defaultSchedulers =
                new SchedulerTransformers.DefaultSchedulers();

        objectGraph.register(SchedulerTransformers.class, defaultSchedulers);
    }

    protected ExecutorService createExecutor() {
        // A cached pool creates threads on demand and reuses idle ones, with no fixed upper bound.
        // It is protected so a subclass can return a different executor.
        return Executors.newCachedThreadPool();
    }

    protected void initRequestManagers() {
        // The job manager is registered first in this phase, before the request managers that
        // receive the graph.
        registerJobManager();

        ArticleRequestManager articleRequestManager = new ArticleRequestManager(objectGraph);
        objectGraph.register(ArticleRequestManager.class, articleRequestManager);

        TopicRequestManager topicRequestManager = new TopicRequestManager(objectGraph);
        objectGraph.register(TopicRequestManager.class, topicRequestManager);

        AuthorBioRequestManager authorBioRequestManager = new AuthorBioRequestManager(objectGraph);
        objectGraph.register(AuthorBioRequestManager.class, authorBioRequestManager);

        // Subscribes only after all three request managers are registered. It reads RemoteConfig
        // and SchedulerTransformers, which registerServices put in the graph.
        subscribeConfigs();

        CleanDbStats cleanDbStats = new CleanDbStats(context);
        objectGraph.register(CleanDbStats.class, cleanDbStats);
    }

    protected void registerServices() {
        // DeviceConfig goes in first, ahead of every other service.
        objectGraph.register(DeviceConfig.class, deviceConfig);

        // Must come before initDatabase, whose config reads CrashlyticsLogger from the graph.
        registerCrashlyticsLogger();

        // Configures RemoteService before RemoteService.create is called further down.
        initRemoteService();

        // Must come before the io scheduler is read for ConfigRequestManager below and before
        // subscribeConfigs runs.
        registerSchedulers();

        // One image util instance is shared by the article cache in the database layer and by the
        // remote content mapper.
        RemoteImageAlternatesUtil remoteImageAlternatesUtil = RemoteImageAlternatesUtil.create(context, createImageConfig());
        initDatabase(remoteImageAlternatesUtil);

        RemoteContentMapper remoteContentMapper = new ArticleRemoteContentMapper(remoteImageAlternatesUtil);
        objectGraph.register(RemoteContentMapper.class, remoteContentMapper);

        ArticleCache articleCache = new SqliteArticleCache();
        objectGraph.register(ArticleCache.class, articleCache);

        ConfigurationStorage configurationStorage = new ConfigurationStorage(context);
        objectGraph.register(ConfigurationStorage.class, configurationStorage);

        // Registers RemoteConfig before ConfigRequest receives the graph.
        registerRemoteConfig();

        RemoteService.Endpoints remoteEndpoints = RemoteService.create();

        // The icons request is not registered; it is only handed to ConfigRequest.
        IconsRequest iconsRequest = new IconsRequest(context, remoteEndpoints);

        ConfigRequest configRequest = new ConfigRequest(objectGraph, remoteEndpoints, iconsRequest);
        // The io scheduler from the registered SchedulerTransformers is passed to the config
        // request manager.
        Scheduler transformer = objectGraph.get(SchedulerTransformers.class).ioScheduler();
        ConfigRequestManager configRequestManager = new ConfigRequestManager(flavorConfig, transformer, configRequest);
        objectGraph.register(ConfigRequestManager.class, configRequestManager);

        MirrorActivityLifecycleCallbacks lifecycleCallbacks = new MirrorActivityLifecycleCallbacks();
        objectGraph.register(MirrorActivityLifecycleCallbacks.class, lifecycleCallbacks);

        ConnectivityChecker connectivityChecker = new ConnectivityChecker(context);
        objectGraph.register(ConnectionChecker.class, connectivityChecker);

        DomainMatcher domainMatcher = new DomainMatcher(context);
        objectGraph.register(DomainMatcher.class, domainMatcher);

        ExecutorService executorService = createExecutor();
        objectGraph.register(ExecutorService.class, executorService);

        TopicLocker topicLocker = new TopicLocker();
        objectGraph.register(TopicLocker.class, topicLocker);

        // Runs last, after every other registration in this method.
        initInstagram();
    }
}
