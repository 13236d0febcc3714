package app.analytics;

import app.analytics.Tracker2.ContentEvents;

/**
 * Sends podcast player actions one-to-one to the app event logger.
 */
public class PlayerStateListener implements ContentEvents {

    private final AppEventLogger appEventLogger;

    public PlayerStateListener(AppEventLogger appEventLogger) {
        this.appEventLogger = appEventLogger;
    }

    @Override
    public void onContentOpened() {
        this.appEventLogger.logPodcastsPlayerOpen();
    }

    public void started(boolean autoplay) {
        // The autoplay flag is passed on so automatic and manual starts are logged apart.
        this.appEventLogger.logPodcastsStarted(autoplay);
    }

    public void completed() {
        this.appEventLogger.logPodcastsCompleted();
    }

    public void skipNext() {
        this.appEventLogger.logPodcastsSkipNext();
    }

    public void skipPrevious() {
        this.appEventLogger.logPodcastsSkipPrevious();
    }

    public void seek() {
        this.appEventLogger.logPodcastsSeek();
    }

    public void paused(int progress) {
        // Pause carries the playback progress value as given.
        this.appEventLogger.logPodcastsPaused(progress);
    }

    /**
     * Closing, toggling, refreshing, scrolling, sharing and saving are not reported by this
     * listener.
     */
    @Override
    public void onContentClosed() {
    }

    @Override
    public void onContentToggled(boolean enabled) {
    }

    @Override
    public void onContentRefreshed() {
    }

    @Override
    public void onContentScrolled(int percent) {
    }

    @Override
    public void onContentShared() {
    }

    @Override
    public void onContentSaved() {
    }
}
