package app.analytics;

/**
 * Logs the splash screen event each time a session closes.
 */
class SessionCloseHandler implements Tracker2.LifecycleListener {

    private AnalyticsTracker analytics;

    SessionCloseHandler(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onSessionClose() {
        analytics.logSplashScreen();
    }
}
