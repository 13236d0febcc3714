/*
 * Reports the story list's first load to Firebase and to the app event logger, and reports
 * deep-link openings to the event logger only. Instances are built through LoadListenerBuilder.
 */
package app.analytics;

import app.analytics.Tracker2.UserEvents;

class LoadEventListener implements UserEvents {

    private final AppEventLogger appEventLogger;

    private AnalyticsTracker analyticsTracker;

    /**
     * Order matters: the initial-load menu event records its screen first, so the channel landing
     * event that follows reports "Initial Load Menu" as its previous page.
     */
    @Override
    public void trackStories() {
        this.analyticsTracker.logInitialLoadMenu();
        this.analyticsTracker.logChannelLanding();
        this.appEventLogger.logMainMenuOpen();
    }

    public void deepLinkOpened(String url) {
        this.appEventLogger.logMainMenuOpenDeepLink(url);
    }

    /**
     * Pausing reports nothing.
     */
    public void onPause() {
    }

    /**
     * Sign-in, sign-out and user choice are reported through the SSO events, not here.
     */
    @Override
    public void onUserLoggedIn() {
    }

    @Override
    public void onUserSelected(String id) {
    }

    @Override
    public void onUserLoggedOut() {
    }

    /**
     * Back ends that are not set reach the listener as null; build does no checks.
     */
    public static class LoadListenerBuilder {

        private AnalyticsTracker analyticsTracker;

        private AppEventLogger appEventLogger;

        public LoadEventListener build() {
            return new LoadEventListener(analyticsTracker, appEventLogger);
        }

        public LoadListenerBuilder appEventLogger(AppEventLogger appEventLogger) {
            this.appEventLogger = appEventLogger;
            return this;
        }

        public LoadListenerBuilder analyticsTracker(AnalyticsTracker analyticsTracker) {
            this.analyticsTracker = analyticsTracker;
            return this;
        }
    }

    private LoadEventListener(AnalyticsTracker analyticsTracker, AppEventLogger appEventLogger) {
        this.analyticsTracker = analyticsTracker;
        this.appEventLogger = appEventLogger;
    }
}
