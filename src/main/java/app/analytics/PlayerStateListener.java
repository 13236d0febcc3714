/*
 * Turns podcast player commands and content callbacks into AppEventLogger podcast events. play
 * records the start time, and pause reports the whole minutes since then and clears it. stop
 * clears the start time and reports completion. Seek and track-skip commands forward to their
 * matching events.
 */
package app.analytics;

import app.analytics.Tracker2.ContentEvents;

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

    /**
     * The progress value is passed to the logger unchanged; pause supplies it as whole minutes.
     */
    public void paused(int progress) {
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

    /** Start time of the current play, for the minutes reported on pause; 0 while not playing. */
    private long playStartedAt;

    /** A play command from the player is a manual start. */
    @Override
    public void play() {
        playStartedAt = System.currentTimeMillis();
        started(false);
    }

    @Override
    public void pause() {
        // Integer division truncates, so a play of 150 seconds gives 150000 / 60000 = 2 minutes,
        // and one under a minute gives 0. A pause with no play before it, or a second pause in a
        // row, reports 0.
        int minutes = playStartedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - playStartedAt) / 60000L);
        playStartedAt = 0;
        paused(minutes);
    }

    /** Muting is not reported. */
    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void stop() {
        // Clearing the start time here means a pause after stop reports 0 minutes.
        playStartedAt = 0;
        completed();
    }

    /**
     * Only the fact that a seek happened is reported; the offset is not.
     */
    @Override
    public void seekTo(int offset) {
        seek();
    }

    @Override
    public void nextTrack() {
        skipNext();
    }

    @Override
    public void previousTrack() {
        skipPrevious();
    }
}
