package com.solrodor.news;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio output. Robolectric's AudioTrack counts every frame written as played at once,
 * so a player's audio clock runs as fast as its data arrives; a device's output plays the frames
 * at the track's sample rate. Here the playback head moves on with the clock while the track is
 * playing, and never passes the frames written.
 */
@Implements(AudioTrack.class)
public class PlatformAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long playedFrames;
    /**
     * -1 means not read yet; the first read only records the time.
     */
    private long lastUptimeMs = -1;

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        long now = SystemClock.uptimeMillis();
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && lastUptimeMs >= 0) {
            // Frames played since the last read at the track's rate, e.g. 250 ms at 44100 Hz adds
            // 11025 frames.
            playedFrames += (now - lastUptimeMs) * track.getSampleRate() / 1000;
        }
        lastUptimeMs = now;
        // The head never passes the frames written, so it stalls when the writer does.
        playedFrames = Math.min(playedFrames, super.getPlaybackHeadPosition());
        return (int) playedFrames;
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        // Flushed frames are dropped, so the head starts again from zero.
        playedFrames = 0;
    }
}
