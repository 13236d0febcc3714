/*
 * Plays the media of IMA ads in a player created through the PlayerSession and reports its state
 * to every registered IMA callback. loadAd creates the player for the ad URL, playAd resumes it,
 * and state changes from the player's analytics listener become onPlay, onResume, onPause and
 * onEnded calls. A ProgressTimer runs while the ad plays and stops on pause, end or state 2.
 * stopAd and release reset the player fields, and isActive keeps callbacks quiet while no ad is
 * active.
 */
package ads.ima;

import android.text.TextUtils;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

import ads.progress.ProgressTimer;
import ads.stream.PlayerEngine;
import ads.stream.PlayerSession;
import player.bridge.PlayerEvents;
import app.player.listeners.TrackListener;

/**
 * Plays IMA ads in a player created by the stream manager and reports the playback
 * to the registered IMA callbacks.
 */

public class ImaVideoAdPlayer implements VideoAdPlayer, TrackListener {

    /**
     * IMA callbacks that receive progress, volume, state and error updates.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>(1);
    public final PlayerSession streamManager;
    private final PlayerEvents adsManagerDelegate;
    public PlayerEngine currentStream;
    /**
     * Passed to each new ProgressTimer.
     */
    AdEventHandler adListener;

    private ProgressTimer progressTimer;
    private AdMediaInfo currentMedia;
    private String contentUrl;
    /**
     * Passed to createPlayer when a stream starts, and reset to -1 by releaseStream.
     */
    public long adProgressSeconds = -1;
    private long adDurationSeconds = -1;

    /**
     * True when the loaded URL differs from the last one, so the first ready state reports onPlay
     * rather than onResume.
     */
    private boolean firstPlay = false;
    public boolean isActive;

    //------------------------------------
    // Private methods
    //------------------------------------

    private void notifyVolumeChanged(int volume) {
        // Volume changes are reported only while an ad is active.
        if (!isActive) {
            return;
        }

        for (VideoAdPlayerCallback callback: callbacks) {
            callback.onVolumeChanged(currentMedia, volume);
        }
    }

    private void startStream(String url) {
        contentUrl = url;

        isActive = true;

        // Autoplay is turned on only when the session already has a player.
        if (streamManager.getPlayer() != null) {
            streamManager.setAutoPlay(true);
        }

        currentStream = streamManager.createPlayer(contentUrl, false, adProgressSeconds, false, -1, null, 1F);

        if (currentStream != null) {
            // The ad is muted whenever the delegate reports that cast is available.
            setMuted(adsManagerDelegate.isCastAvailable());

            // The player's state changes and errors come back to this object through this
            // listener.
            currentStream.getAnalytics().addListener(this);
        }
    }

    //-------------------------------------
    // Public methods
    //-------------------------------------

    public final void cancelTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    final void resumeStream() {
        isActive = true;

        // A stream released earlier is recreated from the last URL before playback resumes.
        if (currentStream == null) {
            startStream(contentUrl);
        }

        // Player controls are hidden while the ad plays, and stopAd shows them again.
        adsManagerDelegate.setControlsVisible(false);

        if (currentStream != null) {
            currentStream.setPlayWhenReady(true);
        }
    }

    public final void setMuted(boolean muted) {
        currentStream.setVolume(muted ? 0F : 1F);
        // Volume 0 or 1 on the player is reported to IMA as 0 or 100.
        notifyVolumeChanged(!muted ? 100 : 0);
    }

    public final void releaseStream() {
        cancelTimer();

        // The stream reference is cleared only when it is still the session's current player.
        if (currentStream != null && streamManager.getPlayer() == currentStream) {
            streamManager.setAutoPlay(true);

            currentStream = null;
        }

        adProgressSeconds = -1;
        adDurationSeconds = -1;
        isActive          = false;
        contentUrl        = null;
    }

    //---------------------------------------
    // Public methods
    //---------------------------------------

    public ImaVideoAdPlayer(PlayerSession streamManager, PlayerEvents adsManagerDelegate) {
        this.adsManagerDelegate = adsManagerDelegate;
        this.streamManager = streamManager;
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        VideoProgressUpdate progress;

        // Progress is not ready while no ad is active, no stream exists or the position is -1.
        if (isActive && currentStream != null && currentStream.getPosition() != -1)  {
            // Position and duration land in the fields of the same names. The
            // VideoProgressUpdate takes (position, duration).
            adProgressSeconds = currentStream.getPosition();
            adDurationSeconds = currentStream.getDuration();

            progress = new VideoProgressUpdate(adProgressSeconds, adDurationSeconds);

        } else {
            progress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        // Every poll also pushes the same progress to all callbacks.
        for (VideoAdPlayerCallback callback: callbacks) {
            callback.onAdProgress(currentMedia, progress);
        }

        return progress;
    }

    @Override
    public int getVolume() {
        // The player volume is scaled to a percentage: 0.5 gives 50, and there is no volume
        // without a stream.
        return (int) ((currentStream != null ? currentStream.getVolume() : 0) * 100);
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback);
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        adMediaInfo.getUrl();

        currentMedia = adMediaInfo;
        isActive = false;

        // Loading the same URL again reports a resume on ready rather than a new play.
        firstPlay = !adMediaInfo.getUrl().equals(contentUrl);

        startStream(adMediaInfo.getUrl());
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        currentMedia = adMediaInfo;

        // The stream is paused only when its URL equals the session id.
        if (currentStream != null && contentUrl != null
                && TextUtils.equals(contentUrl, streamManager.getSessionId())) {

            currentStream.setPlayWhenReady(false);
        }
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        isActive = true;
        currentMedia = adMediaInfo;

        resumeStream();
    }

    @Override
    public void release() {
        currentMedia = null;
        firstPlay = false;
        releaseStream();
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback ) {
        callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        currentMedia = adMediaInfo;
        // Controls are shown again before the stream is released.
        adsManagerDelegate.setControlsVisible(true);
        releaseStream();
    }

    //---------------------------------
    // Overrides
    //---------------------------------

    @Override public final void onPlayerError(Exception e) {
        e.printStackTrace();

        // Errors are always printed, but are passed to IMA only while an ad is active.
        if (!isActive) {
            return;
        }

        for (VideoAdPlayerCallback callback: callbacks) {
            callback.onError(currentMedia);
        }
    }

    @Override public final void onVideoSizeChanged(int a, int b, int c, float d) {
        //NOP
    }

    @Override public final void onRenderedFirstFrame() {
        //NOP
    }

    @Override
    public final void onPlayerStateChanged(boolean ready, int state) {
        // 3: ready
        if (state == 3) {
            if (ready) {

                // On the first ready state of a new URL, IMA is told the ad started and the
                // delegate's stopPlayback is called.
                if (firstPlay) { // playing for the first time -
                    firstPlay = false;

                    if (isActive) {
                        for (VideoAdPlayerCallback callback : callbacks) {
                            callback.onPlay(currentMedia);
                        }
                        adsManagerDelegate.stopPlayback();
                    }

                } else {
                    if (isActive) {
                        for (VideoAdPlayerCallback callback: callbacks) {
                            callback.onResume(currentMedia);
                        }
                    }
                }

                // One timer is reused across pauses; cancelTimer drops it, so the next ready state
                // creates a new one bound to the current stream.
                if (progressTimer == null) {
                    progressTimer = new ProgressTimer(currentStream, adListener);
                }

                progressTimer.start();

                return;
            }

            // Ready state without play-when-ready is reported as a pause.
            if (isActive) {
                for (VideoAdPlayerCallback callback: callbacks) {
                    callback.onPause(currentMedia);
                }
            }

            cancelTimer();

            return;
        }

        // 4: ended
        if (state == 4) {
            // The timer stops when the ad ends, even when no ad is active and no callback is sent.
            cancelTimer();

            if (!isActive) {
                return;
            }

            for (VideoAdPlayerCallback callback: callbacks) {
                callback.onEnded(currentMedia);
            }

            return;
        }

        // state 2 stops the progress timer as well
        if (state == 2) {
            cancelTimer();
        }
    }
}
