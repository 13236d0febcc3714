/*
 * Binds an activity to the podcast media session and relays what the session reports to one
 * PlaybackListener. createBrowser() builds a MediaBrowserCompat for PodcastsService. On connect,
 * its session token yields a MediaControllerCompat that is attached to the activity, and the
 * controller's callback forwards metadata and state changes. While playing, a single-thread
 * scheduler fires once a second and hops onto the handler's thread to send a position extrapolated
 * from the last state dispatched. shutdown() ends that scheduler for good.
 */
package com.jaltevio.podcasts.ui.player.fullscreen;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jaltevio.podcasts.service.PodcastsService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import logging.Logger;

/**
 * Connect the fullscreen player to our Podcast session.
 */
public class PlaybackConnector {
    /**
     * Bound to the looper of the constructing thread. Ticks are posted here so onProgress runs on
     * that thread, not on the executor's.
     */
    private final Handler handler = new Handler();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            dispatchMetadata(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Logger.log("onPlaybackstate changed %s", state);
            dispatchState(state);
        }
    };
    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            Logger.log("onConnected");
            try {
                connectController(browser.getSessionToken());
            }
            catch (RemoteException e) {
                Logger.error(e, "could not connect media controller");
            }
        }
    };
    private final Activity activity;
    private final PlaybackListener listener;
    /**
     * Latest non-null state seen by dispatchState; updateProgress extrapolates from it.
     */
    private PlaybackStateCompat lastState;
    private MediaBrowserCompat browser;
    /**
     * The single scheduled tick task. It stays non-null after cancel, and cancelling it again is
     * harmless.
     */
    private ScheduledFuture<?> progressTask;

    PlaybackConnector(Activity activity, PlaybackListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Called from onConnected with the browser's token; any RemoteException it throws is logged
     * there.
     */
    private void connectController(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(activity, token);
        // Attaching the controller to the activity lets the presenter find it via
        // MediaControllerCompat.getMediaController(activity).
        MediaControllerCompat.setMediaController(activity, mediaController);
        // Registered after attaching, so later session changes arrive through controllerCallback.
        mediaController.registerCallback(controllerCallback);

        PlaybackStateCompat state = mediaController.getPlaybackState();
        MediaMetadataCompat metadata = mediaController.getMetadata();

        // With no metadata nothing is pushed, so the listener keeps what the presenter showed on
        // open.
        if (metadata == null) {
            return;
        }

        dispatchMetadata(metadata);
        dispatchState(state);
        updateProgress();
        // This runs after dispatchState, which stops ticking for BUFFERING, so on first connect a
        // buffering session still ticks.
        if (state != null &&
                (state.getState() == PlaybackStateCompat.STATE_PLAYING ||
                        state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            startTicking();
        }
    }

    private void dispatchMetadata(MediaMetadataCompat metadata) {
        if (metadata != null) {
            listener.onMetadata(metadata);
        }
    }

    /**
     * Null states are dropped, so lastState keeps the previous value.
     */
    private void dispatchState(PlaybackStateCompat state) {
        if (state == null)
            return;

        lastState = state;

        // Ticks only while PLAYING. Paused, stopped, empty, buffering and connecting states stop
        // the timer; other states leave it as is.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
                stopTicking();
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                startTicking();
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                stopTicking();
                break;
            default:
                Logger.log("Unhandled state %s", state.getState());
        }
        listener.onState(state);
    }

    private void updateProgress() {

        if (lastState == null) {
            return;
        }
        long progress = lastState.getPosition();
        // While playing, extrapolate the position from the last reported update
        if (lastState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            long timeSinceLastUpdate = SystemClock.elapsedRealtime() - lastState.getLastPositionUpdateTime();
            // Example: a last position of 30,000 ms, reported 1,500 ms ago at speed 1.0, gives
            // 31,500 ms.
            progress += (int)timeSinceLastUpdate * lastState.getPlaybackSpeed();
        }

        // Narrowed to int for the listener, which takes milliseconds.
        listener.onProgress((int) progress);
    }

    public void createBrowser() {
        // Only builds the browser. connectBrowser() does the connecting and does nothing until
        // this has run.
        browser = new MediaBrowserCompat(activity, new ComponentName(activity, PodcastsService.class), connectionCallback, null);
    }

    public void shutdown() {
        stopTicking();
        executor.shutdown();
    }

    public void startTicking() {
        // Cancelling first keeps a single task running. After shutdown() scheduling is skipped,
        // since a shut-down executor rejects new tasks.
        stopTicking();
        if (executor.isShutdown()) {
            return;
        }

        // First tick after 100 ms, then every 1000 ms at a fixed rate.
        progressTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.post(progressRunnable);
            }
        },
        100,
        1000,
        TimeUnit.MILLISECONDS);
    }

    public void connectBrowser() {
        if (browser != null) {
            browser.connect();
        }
    }

    public void disconnect() {
        if (browser != null) {
            browser.disconnect();
        }
        // Unregisters from whatever controller is attached to the activity; none is attached if
        // the browser never connected.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
    }

    public void stopTicking() {
        if (progressTask != null) {
            // cancel(false) lets a tick that is already running finish.
            progressTask.cancel(false);
        }
    }

    /**
     * Implemented by the presenter. It receives metadata and state only when they are non-null,
     * and positions in milliseconds.
     */
    interface PlaybackListener {
        void onMetadata(MediaMetadataCompat metadata);

        void onState(PlaybackStateCompat state);

        void onProgress(int progress);
    }
}
