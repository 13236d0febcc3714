/*
 * Implements Tracker2 by creating three trackers, namely an AppEventLogger, an AnalyticsTracker
 * over Firebase Analytics and a ChartbeatTracker, plus optional comScore and session tracking, and
 * then wrapping them in listener objects, one per event interface. initialize stores the user-id
 * stream, creates the LifecycleHandler and returns a merged Completable. The listeners are built
 * in initComponents, the last merged step, from the tracker fields the earlier steps assign.
 * Accessors just return the fields, so they are null until that step has run.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import zallavan.internal.SessionTracker;
import io.reactivex.Observable;

public class TrackerImpl implements Tracker2 {

    private final Context context;

    private SessionCloseHandler lifecycleListener;
    private UserEvents userEvents;
    private AdEvents adEvents;
    private EventDispatcher analyticsEvents;
    private SsoEvents ssoEvents;
    private ContentEvents contentEvents;
    private PageEvents pageEvents;
    private MediaEvents mediaEvents;
    private AppLifecycleEvents appLifecycleEvents;
    private VideoEvents videoEvents;
    private RequestEvents searchEvents;
    private ProfileEvents profileEvents;
    private PlayerLifecycle playerLifecycle;
    private AnalyticsTracker profileTracker;
    private AppEventLogger subscriptionTracker;
    private ChartbeatTracker sessionTracker;
    /**
     * Copied from the config in initialize so that initComponents can pass it to SsoTracker.
     */
    private Observable<String> userIds;
    private LifecycleHandler analyticsSession;

    public TrackerImpl(Context context) {
        this.context = context;
    }

    /**
     * The logger object is assigned when this method is called, not when the Completable runs, so
     * initComponents can use it even before the returned Completable completes.
     */
    private Completable initSubscription(Context context) {
        subscriptionTracker = new AppEventLogger();
        return subscriptionTracker.initializeAsync(context);
    }

    /**
     * Like initSubscription, assigns profileTracker at once and returns the set-up Completable
     * from setupAsync with the Firebase Analytics instance of the given context.
     */
    private Completable initAnalyticsAsync(TrackerConfig config, Context context) {
        profileTracker = new AnalyticsTracker();
        return profileTracker.setupAsync(config, FirebaseAnalytics.getInstance(context));
    }

    private Completable initRequests() {
        return Completable.fromAction(this::initComponents);
    }

    /**
     * Runs inside a fromAction, so sessionTracker is only assigned once the merged Completable is
     * subscribed.
     */
    private void initChartbeat(TrackerConfig config) throws Exception {
        sessionTracker = new ChartbeatTracker(context, config);
    }

    private void initComscore(TrackerConfig config) throws Exception {
        if (!config.comscoreEnabled) {
            return;
        }

        PublisherConfiguration publisherConfig = new PublisherConfiguration.Builder()
                .publisherId("COMSCORE_PUBLISHER_ID")
                .build();

        Analytics.getConfiguration().addClient(publisherConfig);
        Analytics.start(context);
    }

    private void initSessionTracker(TrackerConfig config) throws Exception {
        if (!config.sessionTrackingEnabled) {
            return;
        }

        // The cast needs the constructor's context to be an Application; otherwise the
        // ClassCastException fails this step and, with it, the merged Completable.
        SessionTracker.initialize((Application) context);
    }

    /**
     * Reads all three tracker fields, so it must run after initSubscription, initAnalyticsAsync
     * and initChartbeatAsync have assigned them; each listener gets only the trackers it reports
     * to.
     */
    private void initComponents() throws Exception {
        lifecycleListener = new SessionCloseHandler(profileTracker);
        userEvents = new LoadEventListener.LoadListenerBuilder()
                .analyticsTracker(profileTracker)
                .appEventLogger(subscriptionTracker)
                .build();
        adEvents = new TopicTracker(subscriptionTracker, profileTracker, sessionTracker);
        analyticsEvents = new EventDispatcher.DispatcherBuilder()
                .tracker(profileTracker)
                .contentTracker(subscriptionTracker)
                .sessionLogger(sessionTracker)
                .build();
        ssoEvents = new SsoTracker(subscriptionTracker, sessionTracker, userIds);

        new ServiceBundle(subscriptionTracker, profileTracker);

        contentEvents = new PlayerStateListener(subscriptionTracker);
        pageEvents = new SessionEventListener(subscriptionTracker, sessionTracker);
        mediaEvents = new TopicEventTracker(subscriptionTracker, profileTracker, sessionTracker);
        appLifecycleEvents = new ContentEventTracker(subscriptionTracker);
        videoEvents = new PlaybackEventListener(subscriptionTracker);
        searchEvents = new ArticleEventTracker(subscriptionTracker);
        profileEvents = new NavigationEventTracker(subscriptionTracker);
        playerLifecycle = new PlayerLifecycleTracker(subscriptionTracker);
    }

    private Completable initChartbeatAsync(TrackerConfig config) {
        return Completable.fromAction(() -> initChartbeat(config));
    }

    private Completable initComscoreAsync(TrackerConfig config) {
        return Completable.fromAction(() -> initComscore(config));
    }

    private CompletableSource initSessionTrackerAsync(TrackerConfig config) {
        return Completable.fromAction(() -> initSessionTracker(config));
    }

    @Override
    public VideoEvents videoEvents() {
        return videoEvents;
    }

    @Override
    public MediaEvents mediaEvents() {
        return mediaEvents;
    }

    @Override
    public UserEvents userEvents() {
        return userEvents;
    }

    @Override
    public AnalyticsEvents analyticsEvents() {
        return analyticsEvents;
    }

    @Override
    public ContentEvents contentEvents() {
        return contentEvents;
    }

    @Override
    public RequestEvents searchEvents() {
        return searchEvents;
    }

    @Override
    public AdEvents adEvents() {
        return adEvents;
    }

    @Override
    public PageEvents pageEvents() {
        return pageEvents;
    }

    @Override
    public LifecycleHandler trackerSink() {
        return analyticsSession;
    }

    @Override
    public LifecycleListener lifecycleListener() {
        return lifecycleListener;
    }

    @Override
    public ProfileEvents profileEvents() {
        return profileEvents;
    }

    @Override
    public SsoEvents ssoEvents() {
        return ssoEvents;
    }

    @Override
    public AppLifecycleEvents appLifecycleEvents() {
        return appLifecycleEvents;
    }

    @Override
    public PlayerLifecycle playerLifecycle() {
        return playerLifecycle;
    }

    /**
     * Returns the same SessionCloseHandler as lifecycleListener, which serves both interfaces.
     */
    @Override
    public SplashScreenEvents whenSplashScreen() {
        return lifecycleListener;
    }

    /**
     * The EventDispatcher field also serves the article-screen events.
     */
    @Override
    public ArticleScreenEvents whenArticleScreen() {
        return analyticsEvents;
    }

    @Override
    public PageEvents whenBookmarksScreen() {
        return pageEvents;
    }

    @Override
    public RequestEvents whenFooter() {
        return searchEvents;
    }

    @Override
    public Completable initialize(TrackerConfig config) {
        userIds = config.userIds;
        // Created here rather than in a merged step, so trackerSink is set as soon as initialize
        // returns.
        analyticsSession = new LifecycleHandler(config.comscoreEnabled);
        reset();

        // mergeArray subscribes its sources in array order on the subscribing thread, and
        // fromAction runs its action at that point, so initChartbeatAsync assigns sessionTracker
        // before initRequests reads it; keep initRequests after the steps whose fields it uses.
        // The result completes when all steps complete and errors if any step errors.
        return Completable.mergeArray(
                initComscoreAsync(config),
                initSessionTrackerAsync(config),
                initAnalyticsAsync(config, context),
                initSubscription(context),
                initChartbeatAsync(config),
                initRequests()
        );
    }

    private void reset() {
    }
}
