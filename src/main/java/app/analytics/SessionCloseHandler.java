package app.analytics;

/**
 * Logs the splash screen event each time a session closes.
 */
class SessionCloseHandler implements Tracker2.LifecycleListener, Tracker2.SplashScreenEvents {

    private AnalyticsTracker analytics;

    SessionCloseHandler(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onSessionClose() {
        analytics.logSplashScreen();
    }

    /**
     * The splash screen view is the same splash screen event.
     */
    @Override
    public void trackScreenView() {
        analytics.logSplashScreen();
    }
}
