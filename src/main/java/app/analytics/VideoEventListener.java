/*
 * Bridges player callbacks to the Firebase video events in AnalyticsTracker and to the
 * AppEventLogger. Load, initiate and percent callbacks reach only Firebase, while start, error,
 * ad, cast and completion callbacks reach both back ends. onImpression only configures the
 * Brightcove Analytics object. The order of the two back ends differs by method: Firebase goes
 * first for start, error and cast, and the logger goes first for render error, ad and completion
 * events.
 */
package app.analytics;

import com.brightcove.player.analytics.Analytics;

import app.analytics.Tracker2.AnalyticsEvents.AnalyticsDispatcher;

class VideoEventListener implements AnalyticsDispatcher {

    private final AppEventLogger appEventLogger;

    private AnalyticsTracker analyticsTracker;

    VideoEventListener(AnalyticsTracker analyticsTracker,
                       AppEventLogger appEventLogger) {
        this.analyticsTracker = analyticsTracker;
        this.appEventLogger = appEventLogger;
    }

    /**
     * Source and destination are set to the same value, the video source id behind the Brightcove
     * SDK scheme prefix; the account is passed through unchanged.
     */
    @Override
    public void onImpression(Analytics analytics, String account, String videoSourceId) {
        String source = "bcsdk://" + videoSourceId;
        String destination = "bcsdk://" + videoSourceId;

        analytics.setAccount(account);
        analytics.setSource(source);
        analytics.setDestination(destination);
    }

    /**
     * A prepared video is reported as a load, to Firebase only.
     */
    @Override
    public void onPrepared(VideoItem item) {
        this.analyticsTracker.videoLoad(item);
    }

    @Override
    public void onRenderStarted(VideoItem item) {
        this.analyticsTracker.videoStart(item);
        this.appEventLogger.logVideoStart(item);
    }

    /**
     * The error text goes to both back ends unchanged.
     */
    @Override
    public void onError(VideoItem item, String error) {
        this.analyticsTracker.videoError(item, error);
        this.appEventLogger.logVideoError(item, error);
    }

    /**
     * A render error is reported through the ad error events of both back ends.
     */
    @Override
    public void onRenderError(VideoItem item) {
        this.appEventLogger.logVideoAdError(item);
        this.analyticsTracker.videoAdError(item);
    }

    /**
     * The point becomes part of the Firebase event name, so 50 logs "videoContent50Percent".
     */
    public void videoPercent(VideoItem item, int point) {
        this.analyticsTracker.videoPercent(item, point);
    }

    /**
     * An attempt to play is reported to Firebase as video initiation.
     */
    @Override
    public void onAttempt(VideoItem item) {
        this.analyticsTracker.videoInitiated(item);
    }

    public void videoAdRequest(VideoItem item) {
        this.appEventLogger.logVideoAdRequest(item);
        this.analyticsTracker.videoAdRequest(item);
    }

    public void videoCasting(VideoItem item) {
        this.analyticsTracker.videoCasting(item);
        this.appEventLogger.logVideoCast(item);
    }

    public void videoAdStart(VideoItem item) {
        this.appEventLogger.logVideoAdStart(item);
        this.analyticsTracker.videoAdStart(item);
    }

    public void videoAdCompleted(VideoItem item) {
        this.appEventLogger.logVideoAdCompleted(item);
        this.analyticsTracker.videoAdCompleted(item);
    }

    @Override
    public void onRenderCompleted(VideoItem item) {
        this.appEventLogger.logVideoCompleted(item);
        this.analyticsTracker.videoCompleted(item);
    }

    /**
     * Detaching, attaching, source changes, progress and render failures are not reported.
     */
    @Override
    public void onDetached(VideoItem video, int startMode) {
    }

    @Override
    public void onAttached(VideoItem video) {
    }

    @Override
    public void onSource(VideoItem video) {
    }

    @Override
    public void onProgress(VideoItem start) {
    }

    @Override
    public void onRenderFailure(VideoItem item) {
    }
}
