/*
 * Watches the shared media controller updates for playback errors and shows each one as a snackbar
 * view model on the list view. Only state updates in STATE_ERROR pass, and only while the host
 * activity exists. The formatter turns the error state into text. A stream failure is logged and
 * ends the subscription.
 */
package app.mediaview;

import android.app.Activity;
import android.support.v4.media.session.PlaybackStateCompat;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import podcast.PlaybackMapper;

import logging.Logger;

/**
 * Maps state update events to user views
 */
class PlaybackErrorHandler {

    private final PodcastListView host;

    private final Scheduler subscribeScheduler;

    private final Scheduler observeScheduler;

    private final Observable<MediaControllerConnector.MediaControllerUpdate> updates;

    private final PlaybackMapper statusFormatter;

    PlaybackErrorHandler(
        PodcastListView host,
        PlaybackMapper statusFormatter,
        Scheduler subscribeScheduler,
        Scheduler observeScheduler,
        Observable<MediaControllerConnector.MediaControllerUpdate> updates) {
        this.host = host;
        this.statusFormatter = statusFormatter;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.updates = updates;
    }

    public Disposable observeErrors() {
        return updates
            .filter(this::isErrorState)
            .map(this::toViewModel)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(this.host::render, Logger::error);
    }

    /**
     * Metadata-only updates have a null state and are rejected here. That is what makes reading
     * update.state in toViewModel non-null.
     */
    private boolean isErrorState(MediaControllerConnector.MediaControllerUpdate update) {
        Activity activity = host.getHostActivity();
        if (activity != null && update.state != null && update.state.getState() == PlaybackStateCompat.STATE_ERROR) {
            return true;
        }
        return false;
    }

    /**
     * Called only for updates that passed isErrorState, so the state passed to the formatter is an
     * error state.
     */
    private PodcastListView.ViewModel toViewModel(MediaControllerConnector.MediaControllerUpdate update) {
        return PodcastListView.ViewModel.snackBar(statusFormatter.getErrorMessage(update.state));
    }

}
