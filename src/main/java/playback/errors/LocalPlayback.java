/*
 * Holds at most one SimpleExoPlayer. play builds a fresh player whenever the media id changes, and
 * the Player.Listener methods turn ExoPlayer's states into PlaybackStateCompat values kept in
 * state. Every change goes through setState, which stores the new state and then notifies the
 * callback. onPrepared is sent once per loaded episode. release detaches this listener before it
 * frees the player.
 */
package playback.errors;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;

import logging.Logger;

/**
 * Plays one podcast episode at a time from its URL with ExoPlayer and reports its state changes
 * to the callback. Audio focus is handled by the player.
 */
public class LocalPlayback implements Player.Listener {

    public interface Callback {
        void onPlaybackStatusChanged(int state);

        void onPrepared(long durationMs);

        void onCompletion();

        void onError(Exception error);
    }

    private final Context context;
    private Callback callback;
    private SimpleExoPlayer player;
    /**
     * The media id the current player was loaded with, which play compares against. stop clears
     * it, but an error does not.
     */
    private String currentMediaId;
    /**
     * Tells whether onPrepared has been sent for the current player. play resets it on each new
     * load.
     */
    private boolean prepared;
    /**
     * The last state published, which is STATE_NONE until the first play.
     */
    private int state = PlaybackStateCompat.STATE_NONE;

    public LocalPlayback(Context context) {
        // Only the application context is kept, so this object does not hold on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getState() {
        return state;
    }

    public String getCurrentMediaId() {
        return currentMediaId;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Resumes when this episode is already loaded; otherwise loads it from the URL and plays it. */
    public void play(String mediaId, String url) {
        // The same id with a live player only resumes. After a stop or an error the player is
        // null, so the same id is loaded again.
        if (player != null && mediaId.equals(currentMediaId)) {
            player.setPlayWhenReady(true);
            return;
        }
        // The old player is released first, so its events stop before the new episode's begin.
        release();
        currentMediaId = mediaId;
        prepared = false;
        player = new SimpleExoPlayer.Builder(context).build();
        // Passing true makes the player request and give up audio focus on its own.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_SPEECH)
                .build(), true);
        player.addListener(this);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
        // BUFFERING is published at once, before ExoPlayer reports anything, so the session shows
        // the load in progress.
        setState(PlaybackStateCompat.STATE_BUFFERING);
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
            // The same state is published again so that the callback reads the new position.
            setState(state);
        }
    }

    public void stop() {
        release();
        currentMediaId = null;
        setState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                setState(PlaybackStateCompat.STATE_BUFFERING);
                break;
            case Player.STATE_READY:
                // READY also follows every seek or rebuffer. For example, the sequence ready,
                // buffering, ready sends onPrepared only once.
                if (!prepared) {
                    prepared = true;
                    callback.onPrepared(player.getDuration());
                }
                // READY alone does not mean sound is playing; playWhenReady decides between
                // PLAYING and PAUSED.
                setState(player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
                break;
            case Player.STATE_ENDED:
                // The state is left as it is at the end; the callback decides what comes next.
                callback.onCompletion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // This acts only while the player is READY. Otherwise isPlaying turning false during
        // buffering or at the end would overwrite those states with PAUSED.
        if (player != null && player.getPlaybackState() == Player.STATE_READY) {
            setState(isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // If the exception has no message, its type number becomes the text.
        String what = error.getMessage() != null ? error.getMessage() : String.valueOf(error.type);
        Exception playbackError = new ExoPlayerErrorException(what);
        Logger.error(playbackError);
        // The failed player is freed and dropped, so isPlaying turns false and the next play
        // builds a new player.
        release();
        setState(PlaybackStateCompat.STATE_ERROR);
        callback.onError(playbackError);
    }

    private void setState(int newState) {
        state = newState;
        if (callback != null) {
            callback.onPlaybackStatusChanged(newState);
        }
    }

    private void release() {
        if (player != null) {
            // The listener is removed before release, so a dying player's events cannot reach
            // setState.
            player.removeListener(this);
            player.release();
            player = null;
        }
    }
}
