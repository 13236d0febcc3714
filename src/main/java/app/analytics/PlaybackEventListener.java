/*
 * Forwards privacy, feedback and terms-and-conditions actions, each to its matching AppEventLogger
 * call with no extra data. The playback and advert callbacks of its interface do nothing.
 */
package app.analytics;

import app.analytics.Tracker2.VideoEvents;

class PlaybackEventListener implements VideoEvents {

    private final AppEventLogger appEventLogger;

    PlaybackEventListener(AppEventLogger appEventLogger) {
        this.appEventLogger = appEventLogger;
    }

    public void myPrivacyOpened() {
        this.appEventLogger.logMyPrivacyOpened();
    }

    public void feedbackOpened() {
        this.appEventLogger.logFeedbackOpened();
    }

    public void privacyPolicyOpened() {
        this.appEventLogger.logPrivacyPolicyOpened();
    }

    @Override
    public void privacyNotificationToggle() {
        this.appEventLogger.logPrivacyNotificationToggle();
    }

    @Override
    public void privacyVideoAdsClicked() {
        this.appEventLogger.logPrivacyVideoAdsClicked();
    }

    public void termsConditionsOpened() {
        this.appEventLogger.logTermsConditionsOpened();
    }

    /**
     * The two privacy dialog choices, managing and accepting, are logged as separate events.
     */
    public void privacyDialogManage() {
        this.appEventLogger.logPrivacyDialogManage();
    }

    public void privacyDialogAccept() {
        this.appEventLogger.logPrivacyDialogAccept();
    }

    /**
     * Together with the notification toggle and video ads click, this is one of the three privacy
     * actions that belong to the interface.
     */
    @Override
    public void privacyPersonalisedToggle() {
        this.appEventLogger.logPrivacyPersonalisedToggle();
    }

    /**
     * Playback and video advert steps are not reported by this listener.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onSeeked() {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdCompleted() {
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void onSkipped() {
    }
}
