/*
 * Package-private type whose constructor accepts an event logger and a tracker and keeps neither.
 */
package app.analytics;

class ServiceBundle {

    ServiceBundle(AppEventLogger appEventLogger, AnalyticsTracker analyticsTracker) {
    }
}
