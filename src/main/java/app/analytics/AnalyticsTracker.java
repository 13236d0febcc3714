/*
 * Builds Firebase Analytics events for screens, menus, article views, share and in-app browser
 * actions, and each step of video playback. setupAsync must run first: setup stores the config,
 * the Firebase instance, the session and a shared PageMetadata, and the logging methods use config
 * and analytics directly. Every event starts in newEvent, which refreshes the shared metadata with
 * the previous screen and user details. A specific method then fills the event's fields, and
 * trackScreen or logVideo stamps the page name and section. Those two also record the current
 * screen, so each event reports the screen of the one before it, and section holds the last menu
 * section for later events.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Completable;

import java.util.Locale;

import app.analytics.Tracker2.TrackerConfig;
import android.util.Pair;
import app.format.SessionManager;
import logging.Logger;
import app.provider.Provider;

/**
 * Utility class to log any analytics events.
 */
public class AnalyticsTracker {

    /**
     * Used only to format article publish dates in logArticleView.
     */
    private SessionManager session;

    /**
     * Shared page metadata created in setup; while it is null, newEvent hands out empty events.
     */
    private PageMetadata params;

    private FirebaseAnalytics analytics;

    /**
     * Last section chosen through logMenu; it starts empty and is attached to later page, article,
     * share and browser events.
     */
    private String section = "";

    private TrackerConfig config;

    private Provider<String> sourceProvider;

    /**
     * Screen named by the latest trackScreen or logVideo call, which the next newEvent sends as
     * the previous page; it is null before any screen is tracked.
     */
    private String currentScreen = null;

    /**
     * Set by the first mainSelected call, which logs nothing; only later calls log a menu event.
     */
    private boolean menuSelected = false;

    private void setScreen(String screen) {
        currentScreen = screen;
    }

    /**
     * Prefixes the screen with the configured page name, attaches the current section field rather
     * than any argument, and remembers the screen as the next event's previous page.
     */
    private void trackScreen(String screen, AnalyticsParams params) {
        params.setPageName(config.pageName + screen);
        params.setSection(section);
        setScreen(screen);
    }

    /**
     * String.split drops trailing empty pieces, so "a/b/" gives "b" and an empty path gives "". A
     * path made only of slashes gives no pieces, so it returns null.
     */
    private String lastPathSegment(String path) {
        String[] paths = path.split("/");
        if (paths.length > 0) {
            return paths[paths.length - 1];
        }
        return null;
    }

    /**
     * Maps a value to its 30-wide band. 20 and 30 give an index of at most 1, so the band is 0 to
     * 30. 45 gives index 1.5 and offset 30, so the band is 31 to 60. 60 is an exact multiple, so
     * the band steps back to 30..60 and then the start becomes 31. Every band above the first
     * starts one past a multiple of 30.
     */
    private Pair<Integer, Integer> pageRange(Integer value) {
        float pageIndex = value / 30f;
        int start;
        int stop;
        if (pageIndex <= 1) {
            start = 0;
            stop = 30;
        } else {
            int lower = (int) pageIndex;
            int offset = 30 * lower;
            start = offset;
            stop = offset + 30;

            if (value % 30 == 0) {
                start = offset - 30;
                stop = offset;
            }

            start += 1;
        }
        return new Pair<>(start, stop);
    }

    /**
     * Keeps the text before the first number, dropping that number's leading hyphen: "story-123"
     * gives "story" and "a-1-b" gives "a". A name that starts with digits gives "". An all-digit
     * name splits into nothing but empty pieces, which split discards, so it returns null.
     */
    private String baseName(String name) {
        String[] paths = name.split("\\-?\\d+");
        if (paths.length > 0) {
            return paths[0];
        }
        return null;
    }

    /**
     * Common body of every video event: a fresh event marked as an article and filled from the
     * item. The duration is sent both as the raw number and as its 30-wide band from formatRange,
     * and callers then add their own flag.
     */
    private AnalyticsParams buildArticleEvent(VideoItem item) {
        AnalyticsParams params = newEvent();
        params.setObjectType("Article");

        params.setArticleId(item.articleId);
        params.setHeadline(item.headline);

        params.setVideoTitle(item.title);
        params.setVideoId(item.videoId);
        params.setPlayerPlacement(String.valueOf(item.placement));
        params.setVideoInitiateMethod("tap");
        params.setVideoDuration(String.valueOf(item.duration));

        params.setVideoContentDuration(formatRange(item.duration));
        params.setVideoClearenceSource(item.clearanceSource);
        params.setVideoContentVerticalSite(item.verticalSite);
        params.setVideoUploader(item.uploader);
        params.setVideoPlayer(item.playerName());

        return params;
    }

    /**
     * Empty or null input gives null; otherwise the result is the base name of the last path
     * segment, so "news/story-123" gives "story".
     */
    private String parseSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        String lastPath = lastPathSegment(source);
        if (lastPath == null) {
            return null;
        }
        return baseName(lastPath);
    }

    void videoInitiated(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoInitiate("1");

        logVideo("video_initiated", params);
    }

    /**
     * config is assigned before the source provider is built from its user ids. params is created
     * last, so newEvent keeps returning empty events until all the other fields are set.
     */
    private void setup(TrackerConfig trackerConfig,
                       FirebaseAnalytics firebaseAnalytics) throws Exception {
        Logger.log("Setting up analytics...");
        this.config = trackerConfig;
        this.analytics = firebaseAnalytics;
        this.session = new SessionManager();
        this.sourceProvider = new Provider<>(this.config.userIds);
        this.params =
            new PageMetadata(this.config.appName, this.config.appVersion);
    }

    /**
     * The section is replaced before the event is built, so this menu event and every later event
     * carry the new section.
     */
    private void logMenu(String eventName, String screen, String section) {
        this.section = section;

        AnalyticsParams params = newEvent();
        params.setObjectType("Menu");
        trackScreen(screen, params);
        this.analytics.logEvent(eventName, params.getBundle());
    }

    /**
     * Does the same stamping as trackScreen but with the fixed screen "Video" and the in-app view
     * mode, so the next event after any video event reports "Video" as its previous page.
     */
    private void logVideo(String eventName, AnalyticsParams params) {
        params.setPageName(config.pageName + "Video");
        params.setSection(section);
        setScreen("Video");
        params.setArticleViewMode("InApp");
        this.analytics.logEvent(eventName, params.getBundle());
    }

    void videoCompleted(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoContentComplete("1");

        logVideo("video_completed", params);
    }

    void videoAdRequest(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoAdRequest("1");

        logVideo("video_ad_request", params);
    }

    /**
     * The event name is built from the percent, so 25 logs "videoContent25Percent"; the event
     * carries the initiate flag rather than a percent flag.
     */
    void videoPercent(VideoItem item, int percent) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoInitiate("1");

        logVideo(String.format("videoContent%sPercent", percent), params);
    }

    void videoLoad(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoLoad("1");

        logVideo("video_load", params);
    }

    void videoAdCompleted(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoAdComplete("1");

        logVideo("video_ad_completed", params);
    }

    void videoAdError(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoAdErrorResponse("1");

        logVideo("video_ad_error", params);
    }

    void videoAdStart(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoAdStart("1");

        logVideo("video_ad_start", params);
    }

    void videoError(VideoItem item, String error) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoError("1");
        params.setVideoErrorMessage(error);

        logVideo("video_error", params);
    }

    void videoStart(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);
        params.setVideoContentStart("1");

        logVideo("video_start", params);
    }

    /**
     * Does not call trackScreen, so the page name and the recorded screen stay as they were.
     */
    void shareArticle() {
        AnalyticsParams params = newEvent();
        params.setObjectType("Article");
        params.setSection(section);

        this.analytics.logEvent("share_article_click", params.getBundle());
    }

    public void logChannelLanding() {
        AnalyticsParams params = newEvent();

        params.setObjectType("Channel Landing Page");
        trackScreen("Channel landing page", params);
        this.analytics.logEvent("channel_landing_page", params.getBundle());
    }

    public void logSplashScreen() {
        AnalyticsParams params = newEvent();

        params.setObjectType("Splash Screen");
        trackScreen("Splash Screen Opened", params);
        this.analytics.logEvent("splash_screen_opened", params.getBundle());
    }

    /**
     * authorName must not be null, because it is upper-cased with the UK locale. The screen joins
     * site id, section, parsed source and article id: site "s", section "News", source "a/story-9"
     * and id "42" give "s:News:story:42". A null parsed source appears as the text "null". The
     * primary tag is the first entry of allTags.
     */
    @SuppressLint("InvalidAnalyticsName")
    public void logArticleView(String articleId, String headline, String authorName,
                               String publishDate, String sourceUrl, String allTags) {
        AnalyticsParams params = newEvent();
        params.setArticleId(articleId);
        params.setHeadline(headline);
        params.setAuthorName(authorName.toUpperCase(Locale.UK));
        params.setPublishDate(this.session.formatDate(publishDate));
        params.setObjectType("Article");
        params.setArticleViewMode("InApp");
        params.setSection(section);
        params.setAllTags(allTags);
        params.setPrimaryTag(firstSection(allTags));

        trackScreen(this.config.siteId + ":" + section + ":" + parseSource(sourceUrl) + ":" + articleId,
            params);
        this.analytics.logEvent("article_view", params.getBundle());
    }

    /**
     * Besides the standard fields, the section and URL are also put as raw params; the screen is
     * the section, a colon and the URL.
     */
    public void webviewOpened(String openedUrl) {
        AnalyticsParams params = newEvent();
        params.setInAppBrowserLaunch("1");
        params.setObjectType("In App Browser");
        trackScreen(section + ":" + openedUrl, params);
        params.putParam("current_section", section);
        params.putParam("opened_url", openedUrl);

        this.analytics.logEvent("webview_opened", params.getBundle());
    }

    public void logInitialLoadMenu() {
        AnalyticsParams params = newEvent();

        params.setObjectType("Initial Load Menu");
        trackScreen("Initial Load Menu", params);
        this.analytics.logEvent("initial_load_menu", params.getBundle());
    }

    /**
     * Switches the current section to the chosen one and logs a menu event for the screen
     * "siteId:Section name".
     */
    public void discoverSection(String section) {
        logMenu("taco_from_discover", this.config.siteId + ":" + "Section " + section, section);
    }

    /**
     * The screen is the site id and section, but the section field only changes when logMenu runs,
     * so the first call leaves it untouched.
     */
    public void mainSelected(String section) {
        String screen = this.config.siteId + ":" + section;

        if (this.menuSelected) {
            logMenu("main_selected_taco", screen, section);
        } else {
            this.menuSelected = true;
        }
    }

    /**
     * Sends the common video fields with no extra flag.
     */
    public void videoCasting(VideoItem item) {
        AnalyticsParams params = buildArticleEvent(item);

        logVideo("video_casting", params);
    }

    /**
     * Null and 0 give an empty string; any other value gives its band as "start - stop", so 45
     * gives "31 - 60".
     */
    protected String formatRange(Integer value) {
        if (value == null || value == 0) {
            return "";
        }
        Pair<Integer, Integer> range = pageRange(value);
        return range.first + " - " + range.second;
    }

    /**
     * Before setup, the event has an empty bundle with no shared fields. After setup, the shared
     * metadata is updated with the previous screen, the provider's app user id, the login state
     * and the user id from the consent object, and the new event wraps its bundle.
     */
    protected AnalyticsParams newEvent() {
        if (this.params == null) {
            return new AnalyticsParams(new Bundle());
        }

        this.params.setPreviousPage(this.currentScreen);
        this.params.setNativeAppUid(this.sourceProvider.getValue());
        this.params.setUserLoggedIn(this.config.consent.isLoggedIn());
        this.params.setUserLoginRadiusId(this.config.consent.getUserId().invoke());
        Bundle bundle = this.params.getBundle();
        return new AnalyticsParams(bundle);
    }

    /**
     * Returns the first comma-separated tag, trimmed: "news, sport" gives "news". Null gives "",
     * and so does a list that starts with a comma.
     */
    String firstSection(String allTags) {
        if (allTags != null) {
            String[] tags = allTags.split(",");
            if (tags != null && tags.length > 0) {
                return tags[0].trim();
            }
        }
        return "";
    }

    /**
     * setup runs only when the returned Completable is subscribed, on whatever scheduler the
     * caller picks; an exception from setup reaches the subscriber as an error.
     */
    public Completable setupAsync(TrackerConfig config,
                                  FirebaseAnalytics analytics) {
        return Completable.fromAction(() -> setup(config, analytics));
    }
}
