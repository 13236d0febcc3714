/*
 * Declares the analytics facade the app talks to: a configuration holder, one listener interface
 * per area of the app, accessors returning each listener, and an initialize call that prepares the
 * trackers behind them. In TrackerImpl the accessors return null until the Completable from
 * initialize has run, because that is what builds the listener objects, and several accessors
 * there hand back the same object. Several interfaces repeat a method signature, such as
 * trackStories, trackDiscover, trackBookmarks and trackScreenView, and a class implementing two of
 * them supplies one method for both.
 */
package app.analytics;

import com.brightcove.player.analytics.Analytics;

import io.reactivex.Completable;

import privacy.ConsentState;
import io.reactivex.Observable;

public interface Tracker2 {

    /**
     * Immutable settings passed to initialize; the fields are package-private, so only classes in
     * app.analytics read them, and TrackerImpl passes the whole object to ChartbeatTracker and
     * AnalyticsTracker.setupAsync.
     */
    class TrackerConfig {

        final String siteId;
        final String networkId;
        final String serverId;
        final String chartbeatAccountId;
        final String chartbeatDomain;

        /**
         * Stream of user ids that SsoTracker subscribes to on each identification; a null or empty
         * id from the sign-in flow is replaced by the value it emits.
         */
        final Observable<String> userIds;

        final String pageName;
        final String appName;

        /**
         * Version name of the app, reported with every analytics event.
         */
        final String appVersion;

        /**
         * Host of the Chartbeat view ids; the same site domain as appName.
         */
        final String chartbeatHost;

        /**
         * When false, TrackerImpl skips comScore start-up; the flag is also handed to its
         * LifecycleHandler.
         */
        final boolean comscoreEnabled;
        /**
         * When false, TrackerImpl skips SessionTracker initialization, which otherwise needs the
         * context to be an Application.
         */
        final boolean sessionTrackingEnabled;

        final ConsentState consent;

        /**
         * Only the values assigned below are kept; the remaining arguments are accepted but not
         * stored. pageName3 is the app's version name.
         */
        public TrackerConfig(String siteId, String networkId, String serverId, String chartbeatAccountId, String chartbeatDomain, Observable<String> userIds, String pageName, String pageName2, int pageInt, String appName, String pageName3, String uri, boolean comscoreEnabled, boolean sessionTrackingEnabled, ConsentState consent) {
            this.siteId = siteId;
            this.networkId = networkId;
            this.serverId = serverId;
            this.chartbeatAccountId = chartbeatAccountId;
            this.chartbeatDomain = chartbeatDomain;
            this.userIds = userIds;
            this.pageName = pageName;
            this.appName = appName;
            this.appVersion = pageName3;
            this.chartbeatHost = appName;
            this.comscoreEnabled = comscoreEnabled;
            this.sessionTrackingEnabled = sessionTrackingEnabled;
            this.consent = consent;
        }
    }

    /**
     * Session-end callback; in TrackerImpl it is the same SessionCloseHandler object that
     * whenSplashScreen returns.
     */
    interface LifecycleListener {

        void onSessionClose();
    }

    /**
     * Video playback and video-ad events together with three privacy actions; TrackerImpl backs
     * them with a PlaybackEventListener fed only the app event logger.
     */
    interface VideoEvents {

        void onStarted();

        void onCompleted();

        void onStopped();

        void onBuffering();

        void onSeeked();

        void onAdStarted();

        void onAdCompleted();

        void onAdFailed();

        void onSkipped();

        void privacyNotificationToggle();

        void privacyPersonalisedToggle();

        void privacyVideoAdsClicked();
    }

    /**
     * Media playback events along with discover, followed tags and authors, and topic and tag
     * actions; in TrackerImpl a TopicEventTracker writing to the app event logger, the analytics
     * tracker and Chartbeat implements it.
     */
    interface MediaEvents {

        void onMediaOpened();

        void onMediaPlayed(String label);

        void onMediaPaused(String value);

        void onMediaStopped(String value);

        void onMediaSeeked(String value);

        void onMediaError(String msg);

        void onMediaCompleted();

        void onMediaShared(String label);

        void onMediaClosed();

        /** The discover tab was opened. */
        void trackDiscover();

        void followedTagsOpened();

        void followedAuthorsOpened();

        void topicSelected(String topicName);

        void topicDeselected(String topicName);

        void topicOpened(String topicName);

        void tagSelected(String tagName);

        void tagOpened(String tagName);

        void tagDeselected(String tagName);
    }

    /**
     * Login state and deep-link events; TrackerImpl builds its implementation with a
     * LoadListenerBuilder from the analytics tracker and the app event logger, without Chartbeat.
     */
    interface UserEvents {

        void onUserLoggedIn();

        void onUserSelected(String id);

        void onUserLoggedOut();

        /** The stories tab was opened. */
        void trackStories();

        void deepLinkOpened(String url);
    }

    /**
     * Application lifecycle callbacks; TrackerImpl implements them with a ContentEventTracker over
     * the app event logger.
     */
    interface AppLifecycleEvents {

        void onAppStart();

        void onAppBackground();

        void onAppForeground();

        void onAppResume();

        void onAppPause();

        void onAppStop();

        void onAppDestroy();

        void onAppLowMemory();

        /** The account tab was opened. */
        void trackAccount();
    }

    /**
     * Player lifecycle and theme choices, implemented in TrackerImpl by a PlayerLifecycleTracker
     * over the app event logger.
     */
    interface PlayerLifecycle {

        void onPlayerCreated();

        void onPlayerReleased();

        void onPlayerPlay();

        void onPlayerPause();

        void onLightThemeSelected();

        void onDarkThemeSelected();

        void onSystemThemeSelected();
    }

    /**
     * Profile events and the tab a notification or shortcut opened; its trackStories,
     * trackDiscover and trackBookmarks share signatures with UserEvents, MediaEvents and
     * PageEvents.
     */
    interface ProfileEvents {

        void onProfileOpened();

        void onProfileClosed();

        void onProfileSelected(String id);

        void onProfileUpdated();

        /** The main screen was opened on the stories tab from a notification or shortcut. */
        void trackStories();

        /** The main screen was opened on the discover tab from a notification or shortcut. */
        void trackDiscover();

        /** The main screen was opened on the bookmarks tab from a notification or shortcut. */
        void trackBookmarks();
    }

    /**
     * Broad event surface returned by analyticsEvents; in TrackerImpl the same EventDispatcher
     * object, built over all three trackers, also serves as ArticleScreenEvents.
     */
    interface AnalyticsEvents {

        void setConsentLevel(String level);

        void authorFollow(String authorId);

        void authorUnfollow(String authorId);

        void setAuthorIds(String authorIds);

        void setAnalyticsCollectionEnabled(String value);

        void resetAnalyticsData();

        AnalyticsDispatcher dispatcher();

        void onUserId(String value);

        void onUserProperty(String key, String value);

        void onEvent(String category, String action);

        void logArticleOpen(String id, String category, String title, long recordId, String metadata, int position, String sectionTag);

        void onSessionStart();

        void onSessionStop();

        void onScreen(String screen);

        void onSessionBegin();

        void onAppOpen();

        void onError(String error, Throwable err, Integer code);

        void onTag(String value);

        void onShare();

        void onSearch(String value);

        void onNotification(String state);

        void pushNotification(String pushId, String articleId);

        void bannerLoaded();

        void bannerClicked();

        void mpuLoaded();

        void mpuClicked();

        void melsadexAdLoaded();

        void melsadexAdDisplayed();

        void melsadexAdClicked();

        void melsadexError(String error);

        void melsadexFailLoading(int code);

        void onProperty(String key, String value);

        void onCategory(String key);

        void logArticleShare(String id, String category, String title, String metadata);

        void logSplashScreen();

        void logMenu(String value);

        void logSource(String source);

        void logChannel(String key);

        void logCustom(int id);

        void logSessionEnd();

        /** The user touched the screen; keeps the analytics session alive. */
        void userInteraction();

        void logArticleEnd(String id, int position);

        void trackArticleShare(String url);

        void trackOtherShare(String url);

        /** A photo gallery of the given topic was viewed. */
        void trackPhotoGallery(String topic, String title);

        void articlePushInvalidUrl(String articleId, String url);

        void articleOpenDeepLink(String openedUrl);

        void pushOffline(String pushId);

        void embeddedContentOpen(String openedUrl);

        /**
         * Per-video playback callbacks; onImpression takes the Brightcove player Analytics type
         * imported above, not a VideoItem.
         */
        interface AnalyticsDispatcher {

            void onDetached(VideoItem video, int startMode);

            void onAttached(VideoItem video);

            void onPrepared(VideoItem video);

            void onSource(VideoItem video);

            void onAttempt(VideoItem video);

            void onImpression(Analytics impression, String videoList, String error);

            void onError(VideoItem item, String error);

            void onProgress(VideoItem start);

            void onRenderStarted(VideoItem item);

            void onRenderCompleted(VideoItem item);

            void onRenderFailure(VideoItem item);

            void onRenderError(VideoItem item);

            void videoAdStart(VideoItem item);

            void videoAdCompleted(VideoItem item);

            void videoCasting(VideoItem item);
        }
    }

    /**
     * Content and player control events, implemented in TrackerImpl by a PlayerStateListener over
     * the app event logger.
     */
    interface ContentEvents {

        void onContentOpened();

        void onContentClosed();

        void onContentToggled(boolean enabled);

        void onContentRefreshed();

        void onContentScrolled(int percent);

        void onContentShared();

        void onContentSaved();

        void play();

        void pause();

        void setMuted(boolean muted);

        void stop();

        void seekTo(int offset);

        void nextTrack();

        void previousTrack();
    }

    /**
     * Sign-in, registration and reset events, implemented by SsoTracker.
     */
    interface SsoEvents {

        void onMoreInfoOpened();

        void onAlreadyVerifiedOpened();

        void onResetError(String value);

        void onLoginRegLogin();

        void onResetSuccess();

        /**
         * SsoTracker passes the first argument on as the id for onUserIdentified and logs the
         * fourth as the result code; the same holds for onRegisterSuccess.
         */
        void onSignInSuccess(String adobeId, String provider, String action, String userId);

        void onRegisterSuccess(String adobeId, String provider, String action, String userId);

        void onRegisterError(String error);

        /**
         * SsoTracker uses only the first argument: when it is null or empty, the id emitted by
         * TrackerConfig.userIds becomes the login and the login is not primary.
         */
        void onUserIdentified(String adobeId, String provider, String action);

        void onLoginDialogOpened();

        void onSignInError(String error);
    }

    /**
     * Page views and bookmark actions; TrackerImpl returns the same SessionEventListener, built
     * over the app event logger and Chartbeat, from both pageEvents and whenBookmarksScreen.
     */
    interface PageEvents {

        void onPageView(String path, String title);

        void onPageViewed(String path, String title);

        void onPageStart(String referrer, String path);

        void onScreenRefresh();

        void onTitle(String title);

        void onHost(String feature);

        void onPath(int value);

        void onSection(String section);

        void onAuthors(String authors);

        void onTags(String tags);

        void onPageShared(String path, String title);

        void trackBookmarksCount(int count);

        void trackUndoActionOnList(String articleId);

        void trackRemovedFromBookmarksList(String articleId);

        void trackRemovedFromArticle(String articleId);

        void trackAddedFromArticle(String articleId);

        /** The bookmarks tab was opened. */
        void trackBookmarks();

        /** An article was bookmarked from a topic's teaser list. */
        void trackBookmarkAdded(String articleId, String topicKey);

        /** An article's bookmark was removed from a topic's teaser list. */
        void trackBookmarkRemoved(String articleId, String topicKey);
    }

    /**
     * Request and list-visibility events; in TrackerImpl one ArticleEventTracker answers both
     * searchEvents and whenFooter.
     */
    interface RequestEvents {

        void onRequestStarted(String id);

        void onRequestFinished(String url);

        /** The article was seen in the list. */
        void articleViewed(String articleId);
    }

    /**
     * Ad and topic-list events, handled in TrackerImpl by a TopicTracker over all three trackers.
     */
    interface AdEvents {

        void onAdLoaded(String adUnitId, String adSize);

        void onAdFailed(String error, String adUnitId);

        void onAdImpression();

        void onAdClosed();

        void onAdClick(String productId, String productName, int id);

        void onAdReload(String adUnitId, int id);

        void onAdFallback(String error, String defaultValue);

        void topicOpened(String topicKey, String topicName);

        /** An article teaser of the topic's list was opened. */
        void trackArticleClick(String topicKey, String articleId, int position);

        /** A teaser's tag was tapped and saved as a followed topic. */
        void trackTagTap(String topicKey, String tagName);

        /** A teaser's tag was tapped while tag saving is off, opening its article. */
        void trackSectionTap(String topicKey, String section);

        /** How far down the topic's list the user scrolled before leaving it. */
        void trackPercentageViewed(String topicKey, int lastPosition);

        /** Native adverts were loaded into a teaser list. */
        void trackNativeAdsLoaded();
    }

    /**
     * Events of the splash screen.
     */
    interface SplashScreenEvents {

        /**
         * SessionCloseHandler implements this alongside LifecycleListener, so a splash-screen view
         * and a session close both end in logSplashScreen.
         */
        void trackScreenView();
    }

    /**
     * Events of the article detail screen.
     */
    interface ArticleScreenEvents {

        /**
         * The EventDispatcher that TrackerImpl returns from whenArticleScreen supplies this,
         * alongside its AnalyticsEvents methods.
         */
        void trackScreenView();

        void trackArticleOpened(String url, String title, String authors, String topicKey);

        void trackArticleClosed(String url);

        void trackTagClicked(String articleId, String tagName);

        void trackArticleView(String title, String url, String authors, long publishedDate, String category, int advertCount, String contentType);
    }

    /**
     * Each accessor below returns a field that TrackerImpl fills only when the Completable from
     * initialize runs; before that it returns null.
     */
    VideoEvents videoEvents();

    MediaEvents mediaEvents();

    UserEvents userEvents();

    AnalyticsEvents analyticsEvents();

    ContentEvents contentEvents();

    RequestEvents searchEvents();

    AdEvents adEvents();

    PageEvents pageEvents();

    /**
     * Returns the LifecycleHandler that TrackerImpl creates directly inside initialize, so unlike
     * the others it is set as soon as initialize is called.
     */
    LifecycleHandler trackerSink();

    LifecycleListener lifecycleListener();

    ProfileEvents profileEvents();

    SsoEvents ssoEvents();

    AppLifecycleEvents appLifecycleEvents();

    PlayerLifecycle playerLifecycle();

    SplashScreenEvents whenSplashScreen();

    ArticleScreenEvents whenArticleScreen();

    PageEvents whenBookmarksScreen();

    RequestEvents whenFooter();

    /**
     * In TrackerImpl the returned Completable merges the set-up steps; the listener accessors stay
     * null until it has run, and an error from any step fails it.
     */
    Completable initialize(TrackerConfig config);
}
