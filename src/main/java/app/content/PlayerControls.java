/*
 * Adapts the podcast player's analytics callbacks onto the tracker's content events. Each method
 * fetches controller.contentEvents() afresh and forwards the call with its argument unchanged, so
 * any ordering or state lives in that event object.
 */
package app.content;

import app.analytics.Tracker2;
import app.podcasts.PodcastAnalytics;

public class PlayerControls implements PodcastAnalytics {

    private final Tracker2 controller;

    public PlayerControls(Tracker2 controller) {
        this.controller = controller;
    }

    @Override
    public void playerOpened() {
        // Opening the player is reported as a content-opened event; the other calls keep their
        // names.
        controller.contentEvents().onContentOpened();
    }

    @Override
    public void play() {
        controller.contentEvents().play();
    }

    @Override
    public void pause() {
        controller.contentEvents().pause();
    }

    @Override
    public void setMuted(boolean value) {
        controller.contentEvents().setMuted(value);
    }

    @Override
    public void stop() {
        controller.contentEvents().stop();
    }

    @Override
    public void seekTo(int offset) {
        controller.contentEvents().seekTo(offset);
    }

    @Override
    public void nextTrack() {
        controller.contentEvents().nextTrack();
    }

    @Override
    public void previousTrack() {
        controller.contentEvents().previousTrack();
    }
}
