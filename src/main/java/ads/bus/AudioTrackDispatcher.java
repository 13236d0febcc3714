/*
 * Delivers audio track list and track change events to the listeners registered for them. Each
 * event and each listener is cast to the pair of classes tied to its AudioEventType.
 */
package ads.bus;

import java.util.Set;

import events.PlayerEvent;
import playlist.tags.AudioTrackChangedEvent;
import events.AudioTracksEvent;

import app.player.event.AudioEventType;

import listeners.AudioTrackChangedListener;
import listeners.AudioTracksListener;
import listeners.Listener;

public final class AudioTrackDispatcher extends BaseDispatcher<AudioEventType> {

    @Override
    final void dispatch(AudioEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            // AUDIO_TRACKS events reach AudioTracksListener.onAudioTracks. Any AudioEventType
            // value without a case is ignored without error.
            case AUDIO_TRACKS:
                AudioTracksEvent audioTracksEvent = (AudioTracksEvent) event;
                for (Listener listener : listeners) {
                    ((AudioTracksListener) listener).onAudioTracks(audioTracksEvent);
                }
                break;
            // The event must be an AudioTrackChangedEvent, or the cast throws before any listener
            // runs.
            case AUDIO_TRACK_CHANGED:
                AudioTrackChangedEvent audioTrackChangedEvent = (AudioTrackChangedEvent) event;
                for (Listener listener : listeners) {
                    ((AudioTrackChangedListener) listener).onAudioTrackChanged(audioTrackChangedEvent);
                }
                break;
        }
    }

}
