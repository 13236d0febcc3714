/*
 * Two inner callbacks carry the traffic. MediaSessionCallback turns session commands into moves on
 * the MediaLoader queue and into calls to LocalPlayback. PlayerCallback feeds player events back
 * into updatePlaybackState. Each published state is rebuilt from the player's state and position,
 * the current queue item and an action mask. Most user commands are also reported to analytics
 * through track.
 */
package playback.errors;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.jaltevio.leedslive.R;

import app.podcasts.PodcastAnalytics;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import logging.Logger;
import source.MediaQueueSource;

/**
 * Runs podcast playback for the media service: it takes the media session's commands, drives the
 * player over the queue held by the MediaLoader, and publishes the playback state. The service
 * hears about starts, stops and state changes through its Callback.
 */
public class PlaybackController {

    /**
     * Implemented by the media service. onPlaybackStart comes before each load, and onPlaybackStop
     * comes after every stop and after any pause that takes effect.
     */
    public interface Callback {
        void onNotificationRequired();

        void onPlaybackStop();

        void onPlaybackStateUpdated(PlaybackStateCompat state);

        void onPlaybackStart();
    }

    /** An error to publish in the playback state: a code and the message for the user. */
    public static final class PlaybackError {
        /**
         * These fields are read by updatePlaybackState when it builds the error state.
         */
        final int code;
        final String message;

        private PlaybackError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public static PlaybackError create(int code, String message) {
            return new PlaybackError(code, message);
        }
    }

    private static final int ERROR_CODE_NO_MEDIA = 1;
    private static final int ERROR_CODE_PLAYER = 1;

    private final Callback serviceCallback;
    private final Resources resources;
    private final MediaQueueSource queueSource;
    private final MediaLoader mediaLoader;
    private final PodcastAnalytics analytics;
    /**
     * Composed into every analytics Single that track builds.
     */
    private final SingleTransformer<Object, Object> schedulers;
    private final LocalPlayback playback;
    private final MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();

    public PlaybackController(Callback serviceCallback, Resources resources,
                              MediaQueueSource queueSource, MediaLoader mediaLoader,
                              LocalPlayback playback, PodcastAnalytics analytics,
                              SingleTransformer<Object, Object> schedulers) {
        this.serviceCallback = serviceCallback;
        this.resources = resources;
        this.queueSource = queueSource;
        this.mediaLoader = mediaLoader;
        this.playback = playback;
        this.analytics = analytics;
        this.schedulers = schedulers;
        // The player callback is set during construction, so player events reach this controller
        // from the start.
        this.playback.setCallback(new PlayerCallback());
    }

    public LocalPlayback getPlayback() {
        return playback;
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mediaSessionCallback;
    }

    /** Plays the current queue item, loading it when it is not the one the player holds. */
    public void handlePlayRequest() {
        // When the queue has no current item, the request is dropped without publishing any state.
        MediaSessionCompat.QueueItem current = mediaLoader.getCurrentMusic();
        if (current == null) {
            return;
        }
        String mediaId = current.getDescription().getMediaId();
        MediaMetadataCompat track = queueSource.getTrack(mediaId);
        String url = track == null ? null : track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
        // A track that is missing from the source or has no media URI publishes STATE_ERROR and
        // leaves the player untouched.
        if (TextUtils.isEmpty(url)) {
            updatePlaybackState(PlaybackError.create(ERROR_CODE_NO_MEDIA,
                    resources.getString(R.string.podcast_player_error)));
            return;
        }
        // The service hears about the start before the player begins loading.
        serviceCallback.onPlaybackStart();
        playback.play(mediaId, url);
    }

    public void handlePauseRequest() {
        // A buffering player is paused too; otherwise playWhenReady would start it once the load
        // finishes.
        if (playback.isPlaying() || playback.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            playback.pause();
            serviceCallback.onPlaybackStop();
        }
    }

    /** Stops playback; a non-null error is published with the stopped state. */
    public void handleStopRequest(String withError) {
        // stop already publishes STATE_STOPPED, at position 0, through the player callback. The
        // publish that follows either adds the error message or repeats the stopped state.
        playback.stop();
        serviceCallback.onPlaybackStop();
        updatePlaybackState(withError == null ? null : PlaybackError.create(ERROR_CODE_NO_MEDIA, withError));
    }

    /** A new duration changes the progress the state describes, so the state is published again. */
    public void handleDurationChanged() {
        updatePlaybackState(null);
    }

    /** Publishes the player's state, or the error state when an error is given. */
    public void updatePlaybackState(PlaybackError error) {
        // The player's own state is the default; a given error overrides it with STATE_ERROR.
        int state = playback.getState();
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(availableActions());
        if (error != null) {
            builder.setErrorMessage(error.code, error.message);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // A speed of 1.0 lets session clients move the position forward from the update time the
        // builder records.
        builder.setState(state, playback.getCurrentPosition(), 1.0f);
        MediaSessionCompat.QueueItem current = mediaLoader.getCurrentMusic();
        if (current != null) {
            builder.setActiveQueueItemId(current.getQueueId());
        }
        serviceCallback.onPlaybackStateUpdated(builder.build());
        // Only PLAYING and PAUSED ask for the notification. Buffering, stopped and error states
        // publish without it.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            serviceCallback.onNotificationRequired();
        }
    }

    private long availableActions() {
        // These actions are offered in every state. PAUSE or PLAY is then added from the player's
        // isPlaying, so a buffering player offers PLAY.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_STOP;
        if (playback.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    /** Reports a command to analytics off the main thread. */
    private void track(Runnable event) {
        // The Runnable is wrapped in a callable so it can go through the transformer. The result
        // is ignored, and any exception is passed to Logger.error.
        Single.fromCallable(() -> {
            event.run();
            return (Object) Boolean.TRUE;
        })
                .compose(schedulers)
                .subscribe(done -> { }, Logger::error);
    }

    /**
     * For example, on the last of three items skip(1) fails the index check, so playback stops
     * instead of wrapping round to the first item.
     */
    private void skip(int amount) {
        if (mediaLoader.skipQueuePosition(amount)) {
            // Both calls read the position that was just moved, so the new episode loads and its
            // metadata is published.
            handlePlayRequest();
            mediaLoader.updateMetadata();
        } else {
            handleStopRequest(null);
        }
    }

    private class PlayerCallback implements LocalPlayback.Callback {
        @Override
        public void onPlaybackStatusChanged(int state) {
            // Every player state change publishes the whole session state again, including the
            // current position.
            updatePlaybackState(null);
        }

        @Override
        public void onPrepared(long durationMs) {
            // The MediaLoader passes on only a duration that differs from the metadata's duration.
            mediaLoader.updateDuration(durationMs);
        }

        @Override
        public void onCompletion() {
            // The end of an episode advances to the next one; at the end of the queue this stops
            // playback.
            skip(1);
        }

        @Override
        public void onError(Exception error) {
            // LocalPlayback has already published STATE_ERROR without a message and released the
            // player. This publishes the state again, now with the user-facing text.
            updatePlaybackState(PlaybackError.create(ERROR_CODE_PLAYER,
                    resources.getString(R.string.podcast_player_error)));
        }
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // A play command on an empty queue first builds a random queue, so there are episodes
            // to try.
            if (mediaLoader.getCurrentMusic() == null) {
                mediaLoader.setRandomQueue();
            }
            handlePlayRequest();
            track(analytics::play);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // The requested id becomes current. An id not found in the new queue falls back to the
            // first item.
            mediaLoader.setQueueFromMediaId(mediaId);
            handlePlayRequest();
            track(analytics::play);
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            // An unknown queue id leaves queue, player and state unchanged. This command sends no
            // analytics.
            if (mediaLoader.setCurrentQueueItem(queueId)) {
                mediaLoader.updateMetadata();
                handlePlayRequest();
            }
        }

        @Override
        public void onPause() {
            handlePauseRequest();
            track(analytics::pause);
        }

        @Override
        public void onStop() {
            handleStopRequest(null);
            track(analytics::stop);
        }

        @Override
        public void onSeekTo(long position) {
            // Without a player the seek is ignored, yet it is still sent to analytics.
            playback.seekTo(position);
            // The position is narrowed to an int for analytics.
            track(() -> analytics.seekTo((int) position));
        }

        @Override
        public void onSkipToNext() {
            skip(1);
            track(analytics::nextTrack);
        }

        @Override
        public void onSkipToPrevious() {
            skip(-1);
            track(analytics::previousTrack);
        }
    }
}
