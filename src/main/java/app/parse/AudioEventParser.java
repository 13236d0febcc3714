/*
 * Turns audio track events into either the full track list with its current index or a bare
 * changed index; other AudioEventType constants yield null.
 */
package app.parse;

import java.util.List;

import playlist.tags.AudioTrackChangedEvent;
import m6.AudioTracksEvent;
import playlist.tags.PlayerEvent;

import app.player.event.AudioEventType;
import a7.AudioTrack;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioEventParser
implements EventParser {
    @Override
    public final PlayerEvent parse(Enum event, JSONObject json) throws JSONException {
        switch ((AudioEventType)event) {
            case AUDIO_TRACKS: {
                // AudioTrack.fromJson receives the whole payload, not a nested array.
                List<AudioTrack> tracks = AudioTrack.fromJson(json);
                // A missing currentTrack means -1 in the list event but 0 in the change event.
                int currentTrack = json.optInt("currentTrack", -1);
                return new AudioTracksEvent(tracks, currentTrack);
            }
            case AUDIO_TRACK_CHANGED: {
                int currentTrack = json.optInt("currentTrack", 0);
                return new AudioTrackChangedEvent(currentTrack);
            }
            default: {
                return null;
            }
        }
    }
}
