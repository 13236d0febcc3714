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
    public void playerOpen() {
        this.appEventLogger.logPodcastsPlayerOpen();
    }

    @Override
    public void started(boolean autoplay) {
        // The autoplay flag is passed on so automatic and manual starts are logged apart.
        this.appEventLogger.logPodcastsStarted(autoplay);
    }

    @Override
    public void completed() {
        this.appEventLogger.logPodcastsCompleted();
    }

    @Override
    public void skipNext() {
        this.appEventLogger.logPodcastsSkipNext();
    }

    @Override
    public void skipPrevious() {
        this.appEventLogger.logPodcastsSkipPrevious();
    }

    @Override
    public void seek() {
        this.appEventLogger.logPodcastsSeek();
    }

    @Override
    public void paused(int progress) {
        // Pause carries the playback progress value as given.
        this.appEventLogger.logPodcastsPaused(progress);
    }
}
