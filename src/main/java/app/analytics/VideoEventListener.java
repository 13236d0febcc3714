package app.analytics;

import com.brightcove.player.analytics.Analytics;

import app.analytics.Tracker2.AnalyticsEvents.AnalyticsDispatcher;

/**
 * Sends player callbacks to the tracker, the app event logger, or both.
 */
class VideoEventListener implements AnalyticsDispatcher {

    private final AppEventLogger appEventLogger;

    private AnalyticsTracker analyticsTracker;

    VideoEventListener(AnalyticsTracker analyticsTracker,
                       AppEventLogger appEventLogger) {
        this.analyticsTracker = analyticsTracker;
        this.appEventLogger = appEventLogger;
    }

    @Override
    public void setupBrightcove(Analytics analytics, String account, String videoSourceId) {
        // Source and destination are built from the same video id.
        String source = "bcsdk://" + videoSourceId;
        String destination = "bcsdk://" + videoSourceId;

        analytics.setAccount(account);
        analytics.setSource(source);
        analytics.setDestination(destination);
    }

    @Override
    public void videoLoad(VideoItem item) {
        this.analyticsTracker.videoLoad(item);
    }

    @Override
    public void videoStart(VideoItem item) {
        this.analyticsTracker.videoStart(item);
        this.appEventLogger.logVideoStart(item);
    }

    @Override
    public void videoError(VideoItem item, String error) {
        this.analyticsTracker.videoError(item, error);
        this.appEventLogger.logVideoError(item, error);
    }

    @Override
    public void videoAdError(VideoItem item) {
        this.appEventLogger.logVideoAdError(item);
        this.analyticsTracker.videoAdError(item);
    }

    /**
     * Only the tracker receives percent, load and initiated events; the app logger does not get
     * them.
     */
    @Override
    public void videoPercent(VideoItem item, int point) {
        this.analyticsTracker.videoPercent(item, point);
    }

    @Override
    public void videoInitiated(VideoItem item) {
        this.analyticsTracker.videoInitiated(item);
    }

    @Override
    public void videoAdRequest(VideoItem item) {
        this.appEventLogger.logVideoAdRequest(item);
        this.analyticsTracker.videoAdRequest(item);
    }

    @Override
    public void videoCasting(VideoItem item) {
        this.analyticsTracker.videoCasting(item);
        this.appEventLogger.logVideoCast(item);
    }

    @Override
    public void videoAdStart(VideoItem item) {
        this.appEventLogger.logVideoAdStart(item);
        this.analyticsTracker.videoAdStart(item);
    }

    @Override
    public void videoAdCompleted(VideoItem item) {
        this.appEventLogger.logVideoAdCompleted(item);
        this.analyticsTracker.videoAdCompleted(item);
    }

    @Override
    public void videoCompleted(VideoItem item) {
        this.appEventLogger.logVideoCompleted(item);
        this.analyticsTracker.videoCompleted(item);
    }
}
