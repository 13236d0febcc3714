/*
 * Receives article-screen and general analytics callbacks and routes each to one or more of three
 * back ends: the Firebase AnalyticsTracker, the AppEventLogger and the Chartbeat session tracker.
 * Instances come only from DispatcherBuilder. The constructor also creates a VideoEventListener
 * over the same tracker and logger, which dispatcher() hands out for player callbacks. Share, view
 * and external-link callbacks fan out to two back ends, and push failures are both logged as
 * errors and counted by status class. Many interface callbacks do nothing here.
 */
package app.analytics;

import app.analytics.Tracker2.AnalyticsEvents;
import app.analytics.Tracker2.AnalyticsEvents.AnalyticsDispatcher;
import app.format.SizeFormatter;
import logging.Logger;
import app.push.errors.ArticleDeleteException;
import app.push.errors.ArticleLoadException;
import app.push.errors.ArticleParseException;
import app.push.errors.ArticlePushException;
import app.push.errors.ArticleSaveException;
import app.push.errors.ArticleSyncException;

import java.net.UnknownHostException;

/**
 * That is just for internal usage.
 */
class EventDispatcher implements AnalyticsEvents, Tracker2.ArticleScreenEvents {

    /**
     * Firebase tracker, used for article views, shares, browser opens and the splash screen.
     */
    private final AnalyticsTracker tracker;

    /**
     * App event logger; it receives most callbacks, including banner, ad, tag, push, author and
     * gallery events.
     */
    private final AppEventLogger contentTracker;

    /**
     * Chartbeat tracker for user interaction, article opens and closes, and push opens.
     */
    private final ChartbeatTracker sessionLogger;

    /**
     * Video callback handler, built in the constructor and kept for the dispatcher's lifetime.
     */
    private final AnalyticsDispatcher videoListener;

    private final SizeFormatter sizeFormatter;

    /**
     * Collects the three back ends; any that is not set is passed to the dispatcher as null, and
     * build does no checks.
     */
    public static class DispatcherBuilder {

        private AnalyticsTracker tracker;

        private AppEventLogger contentTracker;

        private ChartbeatTracker sessionLogger;

        public EventDispatcher build() {
            return new EventDispatcher(tracker, contentTracker, sessionLogger);
        }

        DispatcherBuilder sessionLogger(ChartbeatTracker sessionLogger) {
            this.sessionLogger = sessionLogger;
            return this;
        }

        DispatcherBuilder contentTracker(AppEventLogger contentTracker) {
            this.contentTracker = contentTracker;
            return this;
        }

        DispatcherBuilder tracker(AnalyticsTracker tracker) {
            this.tracker = tracker;
            return this;
        }
    }

    /**
     * Private, so instances come only from DispatcherBuilder; it creates the video listener and
     * the date formatter itself.
     */
    private EventDispatcher(AnalyticsTracker tracker,
                            AppEventLogger contentTracker,
                            ChartbeatTracker sessionLogger) {
        this.tracker = tracker;
        this.contentTracker = contentTracker;
        this.sessionLogger = sessionLogger;

        this.videoListener = new VideoEventListener(tracker, contentTracker);
        this.sizeFormatter = new SizeFormatter();
    }

    /**
     * Maps a scroll percentage to the nearest threshold at or above it. 0 or less gives 0, 1 to 25
     * gives 25, 26 to 75 gives 75, 76 to 90 gives 90 and 91 to 100 gives 100, so 50 logs the 75
     * event. Values above 100 log nothing.
     */
    private void logProgress(String currentArticleId, int value) {
        if (value <= 0) {
            this.contentTracker.logArticleScrolled0Pc(currentArticleId);
        } else if (value <= 25) {
            this.contentTracker.logArticleScrolled25Pc(currentArticleId);
        } else if (value <= 75) {
            this.contentTracker.logArticleScrolled75Pc(currentArticleId);
        } else if (value <= 90) {
            this.contentTracker.logArticleScrolled90Pc(currentArticleId);
        } else if (value <= 100) {
            this.contentTracker.logArticleScrolled100Pc(currentArticleId);
        }
    }

    /**
     * Logs the Firebase share event only; callers add the per-article logger events.
     */
    private void trackShare() {
        this.tracker.shareArticle();
    }

    @Override
    public void userInteraction() {
        this.sessionLogger.trackUserInteraction();
    }

    @Override
    public void bannerLoaded() {
        this.contentTracker.logArticleBannerLoaded();
    }

    @Override
    public void bannerClicked() {
        this.contentTracker.logArticleBannerClicked();
    }

    @Override
    public void melsadexAdLoaded() {
        this.contentTracker.logArticleMelsadexAdLoaded();
    }

    @Override
    public void melsadexAdDisplayed() {
        this.contentTracker.logArticleMelsadexAdDisplayed();
    }

    @Override
    public void melsadexAdClicked() {
        this.contentTracker.logArticleMelsadexAdClicked();
    }

    @Override
    public void melsadexError(String error) {
        this.contentTracker.logArticleMelsadexError(error);
    }

    @Override
    public void melsadexFailLoading(int code) {
        this.contentTracker.logArticleMelsadexFailLoading(code);
    }

    @Override
    public void trackTagClicked(String currentSection,
                                  String section) {
        this.contentTracker.logArticleTagClicked(currentSection, section);
    }

    /**
     * The URL goes into the error logged to Logger and, together with the article id, to the event
     * logger.
     */
    public void articlePushInvalidUrl(String articleId, String url) {
        Logger.logError(new ArticlePushException(url));
        this.contentTracker.logArticlePushInvalidUrl(articleId, url);
    }

    public void embeddedContentOpen(String openedUrl) {
        this.contentTracker.logEmbeddedContentOpen(openedUrl);
    }

    /**
     * Reported both to Firebase as an in-app browser event and to the event logger.
     */
    public void externalLinkOpened(String openedUrl) {
        this.tracker.webviewOpened(openedUrl);
        this.contentTracker.logExternalLinkOpened(openedUrl);
    }

    public void articleOpenDeepLink(String openedUrl) {
        this.contentTracker.logArticleOpenDeepLink(openedUrl);
    }

    @Override
    public AnalyticsDispatcher dispatcher() {
        return videoListener;
    }

    /**
     * The publish timestamp is formatted once, and the same string goes to Firebase and to the
     * event logger. The scroll value is reported last, through logProgress.
     */
    @Override
    public void trackArticleView(String articleId, String headline, String authorName,
                            long publishDate, String sourceUrl, int value, String allTags) {
        String date = this.sizeFormatter.format(publishDate);

        this.tracker.logArticleView(articleId, headline, authorName, date,
            sourceUrl, allTags);
        this.contentTracker.logArticleOpen(headline, date, sourceUrl);
        logProgress(articleId, value);
    }

    @Override
    public void mpuLoaded() {
        this.contentTracker.logArticleMpuLoaded();
    }

    public void galleryOpen(String currentArticleId, int position) {
        this.contentTracker.logGalleryOpen(currentArticleId, position);
    }

    public void authorDetailOpen(String authorId) {
        this.contentTracker.logAuthorDetailOpen(authorId);
    }

    public void authorFollow(String authorId) {
        this.contentTracker.logAuthorFollow(authorId);
    }

    public void authorUnfollow(String authorId) {
        this.contentTracker.logAuthorUnfollow(authorId);
    }

    @Override
    public void setAuthorIds(String authorIds) {
        this.contentTracker.setFollowedAuthorIds(authorIds);
    }

    @Override
    public void mpuClicked() {
        this.contentTracker.logArticleMpuClicked();
    }

    /**
     * A share from the article logs both the Firebase share and the per-article share;
     * trackOtherShare does the same but records a share from an image.
     */
    @Override
    public void trackArticleShare(String currentArticleId) {
        trackShare();
        this.contentTracker.logArticleShare(currentArticleId);
    }

    /**
     * Only Chartbeat is told that the article closed.
     */
    @Override
    public void trackArticleClosed(String currentArticleId) {
        this.sessionLogger.trackArticleClosed(currentArticleId);
    }

    @Override
    public void trackOtherShare(String currentArticleId) {
        trackShare();
        this.contentTracker.logArticleShareFromImage(currentArticleId);
    }

    public void pushOffline(String pushId) {
        this.contentTracker.logArticlePushOffline(pushId);
    }

    /**
     * Chartbeat gets the push id, and the event logger gets the opened article id.
     */
    @Override
    public void pushNotification(String pushId, String articleId) {
        this.sessionLogger.trackPushNotification(pushId);

        this.contentTracker.logArticlePushOpened(articleId);
    }

    /**
     * With a status code, 400 to 499 is logged as an ArticleSaveException and counted as 4xx, so
     * 404 takes this branch. 500 and above is logged as an ArticleSyncException and counted as
     * 5xx. Any other code, such as 302, is logged as an ArticleDeleteException and counted as a
     * generic HTTP error. Without a code, an UnknownHostException is logged as an
     * ArticleParseException and counted as unknown host. Any other error is logged as an
     * ArticleLoadException and counted as unknown.
     */
    @Override
    public void onError(String pushId, Throwable error, Integer code) {
        if (code != null) {
            if (code >= 400 && code < 500) {
                Logger.logError(new ArticleSaveException(error));
                this.contentTracker.logArticlePushError4xx(pushId);
            } else if (code >= 500) {
                Logger.logError(new ArticleSyncException(error));
                this.contentTracker.logArticlePushError5xx(pushId);
            } else {
                Logger.logError(new ArticleDeleteException(error));
                this.contentTracker.logArticlePushErrorHttp(pushId);
            }
        } else {
            if (error instanceof UnknownHostException) {
                Logger.logError(new ArticleParseException(error));
                this.contentTracker.logArticlePushUnknownHost(pushId);
            } else {
                Logger.logError(new ArticleLoadException(error));
                this.contentTracker.logArticlePushErrorUnknown(pushId);
            }
        }
    }

    /**
     * Forwarded only to Chartbeat, with all four values unchanged.
     */
    @Override
    public void trackArticleOpened(String sourceId, String from, String currentSection,
                              String currentArticleId) {
        this.sessionLogger.trackArticleOpened(sourceId, from, currentSection, currentArticleId);
    }

    /**
     * Goes only to Firebase; it also records the splash screen as the current screen for the next
     * event.
     */
    @Override
    public void logSplashScreen() {
        this.tracker.logSplashScreen();
    }

    /**
     * Sends only the Firebase share event; no per-article event is logged because no article id is
     * given.
     */
    @Override
    public void onShare() {
        trackShare();
    }

    /**
     * The article screen view itself is not reported; its open and view events are.
     */
    @Override
    public void trackScreenView() {
    }

    /**
     * Consent, user properties, sessions, screens, generic events and the remaining article
     * events are not reported by this dispatcher.
     */
    @Override
    public void setConsentLevel(String level) {
    }

    @Override
    public void setAnalyticsCollectionEnabled(String value) {
    }

    @Override
    public void resetAnalyticsData() {
    }

    @Override
    public void onUserId(String value) {
    }

    @Override
    public void onUserProperty(String key, String value) {
    }

    @Override
    public void onEvent(String category, String action) {
    }

    @Override
    public void logArticleOpen(String id, String category, String title, long recordId, String metadata, int position, String sectionTag) {
    }

    @Override
    public void onSessionStart() {
    }

    @Override
    public void onSessionStop() {
    }

    @Override
    public void onScreen(String screen) {
    }

    @Override
    public void onSessionBegin() {
    }

    @Override
    public void onAppOpen() {
    }

    @Override
    public void onTag(String value) {
    }

    @Override
    public void onSearch(String value) {
    }

    @Override
    public void onNotification(String state) {
    }

    @Override
    public void onProperty(String key, String value) {
    }

    @Override
    public void onCategory(String key) {
    }

    @Override
    public void logArticleShare(String id, String category, String title, String metadata) {
    }

    @Override
    public void logMenu(String value) {
    }

    @Override
    public void logSource(String source) {
    }

    @Override
    public void logChannel(String key) {
    }

    @Override
    public void logCustom(int id) {
    }

    @Override
    public void logSessionEnd() {
    }

    @Override
    public void logArticleEnd(String id, int position) {
    }

    @Override
    public void trackPhotoGallery(String topic, String title) {
    }
}
