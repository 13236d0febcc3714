/*
 * Drives a Cast receiver through the current session's RemoteMediaClient as an AdController, so
 * the player can load, play, pause, stop, seek and switch tracks remotely. Each call looks up the
 * client afresh, and most do nothing, or only record intent in playWhenReady, when there is no
 * session or media session. Results arrive asynchronously through status listeners. These pass
 * success on to playerEvents and the JS UI, or, when a load fails, fall back to the next item or
 * end the session. Seeks are merged through a SeekTask that runs from a Handler timer or a
 * touch-up on the WebView.
 */
package app.cast;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import ads.timing.AdController;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import config.PlayerConfig;

import event.TimeEvent;

import java.util.List;

import player.bridge.PlaybackState;
import player.bridge.PlaybackStatus;
import player.bridge.PlayerState;

public final class CastProvider extends AdController {
    private final CastContext castContext;
    private final PlayerState playlist;
    /**
     * Set when play() has no media session or a play request fails. Cleared by stop, by pause
     * without a session and by a failed pause. onLoadFinished calls play() when it is set and the
     * receiver is not already playing.
     */
    private boolean playWhenReady;
    /**
     * When true and the config autostarts, pause() is ignored.
     */
    public boolean ignorePause = false;

    /**
     * Created with the constructing thread's Looper, so the provider must be built on a thread
     * that has one; SeekTask runs on it.
     */
    private Handler handler = new Handler();

    /**
     * Non-null while a seek is scheduled or held back.
     */
    SeekTask pendingSeek = null;

    /**
     * True once a second seek has arrived before the first ran; the task then waits for a touch-up
     * on the WebView instead of the timer.
     */
    boolean seekPending = false;

    public CastProvider(PlayerConfig config,
                        CastContext castContext,
                        PlayerState playlist,
                        WebView view) {
        super(config);

        // Lifting a finger on the WebView runs a held-back seek; returning false leaves the touch
        // to the WebView's own handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (pendingSeek != null && seekPending) {
                        pendingSeek.run();
                    }
                }
                return false;
            }
        });

        this.castContext = castContext;
        this.playlist = playlist;
    }

    private static String quote(String value) {
        // Wraps a value in single quotes for use as a JavaScript string argument, so abc becomes
        // 'abc'.
        return String.format("'%s'", value);
    }

    private void onPlaybackRateSet(float playbackRate, Status status) {
        if (status.isSuccess()) {
            playerEvents.sendFloatEvent(getProviderId(), playbackRate);
        }
    }

    /**
     * On success, reports itemLoaded with the position in whole seconds, so 65432 ms gives 65. It
     * then either reports PLAYING or starts playback if playWhenReady is set.
     */
    private void onLoadFinished(Status status) {
        if (status.isSuccess()) {
            RemoteMediaClient mediaClient = currentMediaClient();
            if (this.getProviderId() != null && mediaClient != null) {
                String providerId = this.getProviderId();
                String position = String.valueOf(
                        mediaClient.getApproximateStreamPosition() / 1000);

                playerEvents.getJsUiApi().call("'itemLoaded'", quote(providerId), position);
                if (mediaClient.isPlaying()) {
                    playerEvents.addCallback(getProviderId(), PlaybackStatus.PLAYING);
                } else if (playWhenReady) {
                    play();
                }
            }
        } else {
            // A failed load moves to the next item only when the current index is before the last
            // config playlist entry. Index 2 of 3 items is the last, so the session is ended
            // instead.
            boolean hasLocalNext = config != null
                    && config.getPlaylist() != null
                    && playlist.getCurrentIndex() < config.getPlaylist().size() - 1;

            if (hasLocalNext) {
                playerEvents.triggerEvent(getProviderId(),
                        "Failed to load an item. Falling back to next item");
                playerEvents.getJsUiApi().getPlayerApi().playNext();
            } else {
                playerEvents.triggerEvent(getProviderId(),
                        "Failed to load an item. Ending of cast session");
                castContext.getSessionManager().endCurrentSession(true);
            }
        }
    }

    private void onSeekFinished(float position, Status status) {
        if (status.isSuccess()) {
            playerEvents.getJsUiApi().call("'seeked'", quote(getProviderId()), Float.toString(position));
        }
    }

    private void onStopFinished(Status status) {
        playWhenReady = false;
    }

    private void onPlayFinished(Status status) {
        if (status.isSuccess()) {
            playerEvents.addCallback(getProviderId(), PlaybackStatus.PLAYING);
        } else {
            // A failed play leaves playWhenReady set, so a later successful load tries again.
            playWhenReady = true;
        }
    }

    private void onPauseFinished(Status status) {
        if (!status.isSuccess()) {
            playWhenReady = false;
        }
    }

    /**
     * Fullscreen is not supported on the receiver and always reports false.
     */
    @Override
    public boolean setFullscreen(boolean fs) {
        return false;
    }

    /**
     * Quality and audio-track selection have no effect on the receiver.
     */
    @Override
    public void setCurrentQuality(int index) {

    }

    @Override
    public void setCurrentAudioTrack(int index) {

    }

    @Override
    public void mute(boolean state) {
        RemoteMediaClient mediaClient = currentMediaClient();
        if (mediaClient != null) {
            mediaClient.setStreamMute(state);
        }
    }

    @Override
    public long getPosition() {
        // Milliseconds from the receiver's approximate stream position, or 0 without a session.
        long position = 0;
        RemoteMediaClient mediaClient
                = currentMediaClient();
        if (mediaClient != null) {
            position = mediaClient.getApproximateStreamPosition();
        }

        return position;
    }

    @Override
    public long getDuration() {
        RemoteMediaClient mediaClient
                = currentMediaClient();

        long duration = 0;
        if (mediaClient != null) {
            duration = mediaClient.getStreamDuration();
        }

        // The library's unknown-duration marker is reported as 0, as is a missing session.
        return duration == MediaInfo.UNKNOWN_DURATION ? 0 : duration;
    }

    @Override
    public long getAbsolutePosition() {
        return Math.abs(getPosition());
    }

    @Override
    public TimeEvent getTimeEvent() {
        // Both values go from milliseconds to whole seconds by integer division, so 90500 ms
        // becomes 90.
        return new TimeEvent(getPosition() / 1000, getDuration() / 1000);
    }

    @Override
    public void load(String providerId,
                     String playlistXml,
                     String streamName,
                     String jsonData,
                     String currentDomain,
                     boolean isBackgroundAudio,
                     float startTime,
                     boolean isMuted,
                     float playbackRate) {
        // super.load runs before the URL and session checks, so its state is updated even when
        // nothing is sent to the receiver.
        super.load(providerId, playlistXml, streamName, jsonData, currentDomain,
                isBackgroundAudio, startTime, isMuted, playbackRate);

        // Any media already on the receiver is stopped before the new item is loaded.
        stop();

        // URLs whose MIME type resolves to UNKNOWN are not loaded on the receiver.
        if (!MediaUtils.isSupportedUrl(playlistXml)) {
            return;
        }

        PlaybackState state = this.playlist.getState();
        // Autoplay is on unless the model is PAUSED or COMPLETE. startTime in seconds becomes
        // milliseconds, so 12.5 gives 12500.
        boolean autoPlay = state != PlaybackState.PAUSED && state != PlaybackState.COMPLETE;
        int startTimeMs = (int) (startTime * 1000f);
        List<MediaTrack> tracks = MediaUtils.parseTracks(jsonData);
        MediaMetadata contentMetadata = MediaUtils.parseMetadata(jsonData);

        MediaInfo info = MediaUtils.buildMediaInfo(fileUrl,
                contentMetadata, tracks);

        MediaLoadOptions options = new MediaLoadOptions.Builder()
                .setAutoplay(autoPlay)
                .setPlayPosition(startTimeMs)
                .build();


        // Without a current session the request is dropped and onLoadFinished never runs.
        RemoteMediaClient client = currentMediaClient();
        if (client != null) {
            client.load(info, options)
                    .addStatusListener(status -> onLoadFinished(status));
        }
    }

    @Override
    public void pause() {

        if (config.getAutostart() && ignorePause) {
            return;
        }

        RemoteMediaClient client = currentMediaClient();
        // Pause, play and stop send a request only when a media session exists; otherwise they
        // only update playWhenReady.
        if (client != null && client.hasMediaSession()) {
            client.pause()
                    .addStatusListener(status -> onPauseFinished(status));
        } else {
            playWhenReady = false;
        }
    }

    @Override
    public void play() {
        RemoteMediaClient client = currentMediaClient();
        if (client != null && client.hasMediaSession()) {
            client.play()
                    .addStatusListener(status -> onPlayFinished(status));
        } else {
            playWhenReady = true;
        }
    }

    @Override
    public void seek(final float seconds) {
        // The first call schedules a SeekTask after 100 ms. A call while one is pending cancels
        // the timer and holds the task for the next touch-up on the WebView. The position is
        // overwritten each time, so seek(10) then seek(20) within 100 ms seeks to 20 s when the
        // finger lifts.
        if (pendingSeek == null) {
            pendingSeek = new SeekTask();
            handler.postDelayed(pendingSeek, 100);
        } else {
            handler.removeCallbacks(pendingSeek);
            seekPending = true;
        }
        pendingSeek.position = seconds;
    }

    final class SeekTask implements Runnable {
        float position;

        @Override
        public void run() {
            RemoteMediaClient mediaClient = currentMediaClient();
            if (mediaClient != null && mediaClient.hasMediaSession()) {
                final float pos = position;
                playerEvents.showPreview();
                // The position is cut to whole seconds before conversion, so 12.7 s seeks to 12000
                // ms, and playback resumes after the seek.
                mediaClient.seek(((long)position) * 1000,
                        RemoteMediaClient.RESUME_STATE_PLAY)
                        .addStatusListener(status -> onSeekFinished(pos, status));
            }
            // Cleared even without a media session, so the next seek schedules afresh.
            pendingSeek = null;
            seekPending = false;
        }
    }

    @Override
    public void setPlaybackRate(final float playbackRate) {
        RemoteMediaClient mediaClient = currentMediaClient();
        // A successful rate change is reported through sendFloatEvent under this provider's id.
        PendingResult.StatusListener statusListener = status -> onPlaybackRateSet(playbackRate, status);
        if (mediaClient != null) {
            mediaClient.setPlaybackRate(playbackRate)
                    .addStatusListener(statusListener);
        }
    }

    @Override
    public void setSubtitlesTrack(int index) {
        RemoteMediaClient mediaClient = currentMediaClient();
        if (mediaClient == null) {
            return;
        }

        // Index 0 or below clears all active tracks. Otherwise the target id starts at index and
        // grows by one for each non-text track seen, matching ids taken from the original tracks
        // array. With only text tracks of ids 1 and 2, index 2 activates id 2; if no id matches,
        // the active tracks stay as they are.
        if (index > 0) {
            long found = index;
            List<MediaTrack> currentTrackList =
                    mediaClient.getMediaInfo().getMediaTracks();
            for (MediaTrack track : currentTrackList) {
                if (track.getType() !=
                        MediaTrack.TYPE_TEXT) {
                    found++;
                }
                if (track.getId() == found) {
                    mediaClient.setActiveMediaTracks(new long[]{found});
                    break;
                }
            }
        } else {
            mediaClient.setActiveMediaTracks(new long[]{});
        }
    }

    @Override
    public void stop() {
        RemoteMediaClient client = currentMediaClient();
        if (client != null && client.hasMediaSession()) {
            client.stop()
                    .addStatusListener(status -> onStopFinished(status));
        } else {
            playWhenReady = false;
        }
    }

    /**
     * Looked up on every call, so a changed or ended session is picked up; null when there is no
     * current cast session.
     */
    private RemoteMediaClient currentMediaClient() {
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }

}
