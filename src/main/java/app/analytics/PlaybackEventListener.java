package app.analytics;

import app.analytics.Tracker2.VideoEvents;

/**
 * Sends privacy, feedback and terms screen actions one-to-one to the app event logger, whatever
 * the interface name suggests.
 */
class PlaybackEventListener implements VideoEvents {

    private final AppEventLogger appEventLogger;

    PlaybackEventListener(AppEventLogger appEventLogger) {
        this.appEventLogger = appEventLogger;
    }

    @Override
    public void myPrivacyOpened() {
        this.appEventLogger.logMyPrivacyOpened();
    }

    @Override
    public void feedbackOpened() {
        this.appEventLogger.logFeedbackOpened();
    }

    @Override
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

    @Override
    public void termsConditionsOpened() {
        this.appEventLogger.logTermsConditionsOpened();
    }

    @Override
    public void privacyDialogManage() {
        this.appEventLogger.logPrivacyDialogManage();
    }

    @Override
    public void privacyDialogAccept() {
        this.appEventLogger.logPrivacyDialogAccept();
    }

    @Override
    public void privacyPersonalisedToggle() {
        this.appEventLogger.logPrivacyPersonalisedToggle();
    }
}
