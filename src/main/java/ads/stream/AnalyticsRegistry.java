/*
 * Declares where listeners attach to and detach from a player's analytics, track, buffer, event
 * and seek callbacks, plus an error hook typed as a metadata listener; the listener collections
 * and their dispatch belong to implementations.
 */
package ads.stream;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import player.listeners.BufferListener;
import app.player.listeners.MetadataListener;
import player.listeners.PlayerEventListener;
import player.listeners.SeekListener;
import app.player.listeners.TrackListener;

public interface AnalyticsRegistry {

    /**
     * Takes the media library's own AnalyticsListener, while every other method here takes one of
     * this program's listener types.
     */
    void addAnalyticsListener(final AnalyticsListener analyticsListener);

    void removeAnalyticsListener(final AnalyticsListener analyticsListener);

    void addTrackListener(final TrackListener trackListener);

    void removeTrackListener(final TrackListener trackListener);

    void addBufferListener(final BufferListener bufferListener);

    void removeBufferListener(final BufferListener bufferListener);

    void addEventListener(final PlayerEventListener playerEventListener);

    void removeEventListener(final PlayerEventListener playerMetadataListener);

    void addSeekListener(final SeekListener metadataListener);

    void removeSeekListener(final SeekListener seekListener);

    void addErrorListener(final MetadataListener errorListener);

}
