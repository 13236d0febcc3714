/*
 * Bridges the host activity's media controller into a shared PublishSubject of updates, each
 * carrying either metadata or a playback state. observe() listens to the host's player-state
 * events. Each event checks that the activity exists, the fragment is attached and the media
 * browser is connected. It then pushes the controller's current metadata and state into the
 * subject and registers the controller callback, which forwards later changes the same way.
 * Disposing the observe() subscription unregisters the callback. The playback error handler and
 * the list loader both read the one subject returned by getUpdates().
 */
package app.mediaview;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import logging.Logger;

/**
 * Bridges media controller callbacks to RxJava.
 * Emits various media controller metadata and/or playback state changes.
 */
public class MediaControllerConnector {

    private final PodcastListView host;

    private final Scheduler subscribeScheduler;

    private final Scheduler observeScheduler;

    /**
     * A hot subject: subscribers see only updates pushed after they subscribe. Nothing is
     * replayed, which is why connectIfReady pushes the current values itself.
     */
    private final PublishSubject<MediaControllerUpdate> updates;

    public MediaControllerConnector(
        PodcastListView host,
        Scheduler subscribeScheduler,
        Scheduler observeScheduler) {
        this.host = host;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.updates = PublishSubject.create();
    }

    private void onPlayerConnected(Object event) throws Exception {
        connectIfReady();
    }

    /**
     * Runs once per player-state event. The checks are ordered so the activity is confirmed before
     * the host is treated as a fragment and before the media browser is asked whether it is
     * connected.
     */
    private void connectIfReady() {
        Activity activity = host.getHostActivity();
        if (activity == null) {
            return;
        }

        // The host is cast to PodcastListFragment, so this connector only works with that view
        // implementation.
        if (((PodcastListFragment) host).isDetached()) {
            return;
        }

        if (!host.getPodcastListHost().getMediaBrowser().isConnected()) {
            return;
        }
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        Logger.debug("onConnected, mediaController==null? %s", mediaController == null);
        if (mediaController != null) {
            // The current metadata and state are emitted before the callback is registered. The
            // callback reports only later changes, so subscribers would otherwise see nothing
            // until the next change.
            onMetadataChanged(mediaController.getMetadata());
            onPlaybackStateChanged(mediaController.getPlaybackState());
            mediaController.registerCallback(controllerCallback);
        }
    }

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaControllerConnector.this.onMetadataChanged(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            MediaControllerConnector.this.onPlaybackStateChanged(state);
        }
    };

    /**
     * Null metadata and a missing activity are dropped here, so subscribers only receive non-null
     * payloads.
     */
    private void onMetadataChanged(MediaMetadataCompat metadata) {
        Logger.debug("onMetadataChanged %s", metadata);

        if (host.getHostActivity() == null) {
            Logger.warn("onMetadataChanged called when getActivity null,"
                + "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }
        if (metadata == null) {
            return;
        }

        updates.onNext(MediaControllerUpdate.ofMetadata(metadata));
    }

    private void onPlaybackStateChanged(PlaybackStateCompat state) {
        Logger.debug("onPlaybackStateChanged %s", state);

        if (host.getHostActivity() == null) {
            Logger.warn("onPlaybackStateChanged called when getActivity null,"
                + "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }
        if (state == null) {
            return;
        }

        updates.onNext(MediaControllerUpdate.ofState(state));
    }

    /**
     * The activity is needed to look up the controller. If it is already gone when the
     * subscription is disposed, nothing is unregistered.
     */
    private void unregisterCallback() {
        Activity activity = host.getHostActivity();
        if (activity == null) {
            return;
        }

        Logger.debug("#unregisterCallback");
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
    }

    public PublishSubject<MediaControllerUpdate> getUpdates() {
        return updates;
    }

    /**
     * Starts observing player state events; disposing unregisters the controller callback.
     */
    public Disposable observe() {
        // Connect the callback on each player state event from the host:
        return host.getPodcastListHost()
            .playerStateEvents()
            .doOnDispose(this::unregisterCallback)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(this::onPlayerConnected);
    }

    /**
     * Any aspect of the media controller state
     */
    static class MediaControllerUpdate {

        final MediaMetadataCompat metadata;

        final PlaybackStateCompat state;

        private MediaControllerUpdate(MediaMetadataCompat metadata, PlaybackStateCompat state) {
            this.metadata = metadata;
            this.state = state;
        }

        static MediaControllerUpdate ofMetadata(MediaMetadataCompat metadata) {
            return new MediaControllerUpdate(metadata, null);
        }

        static MediaControllerUpdate ofState(PlaybackStateCompat state) {
            return new MediaControllerUpdate(null, state);
        }

        @Override
        public String toString() {
            return "MediaControllerUpdate{" +
                "metadata=" + metadata +
                ", state=" + state +
                '}';
        }

    }

}
