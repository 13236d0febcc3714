/*
 * Maps the two audio-track events to their names and listener classes through the EventType
 * contract, and fixes both values per constant.
 */
package app.player.event;

import player.listeners.AudioTrackChangedListener;
import player.listeners.AudioTracksListener;
import app.metadata.EventListener;

public enum AudioEventType  implements EventType {

  AUDIO_TRACKS("audioTracks", AudioTracksListener.class),
  AUDIO_TRACK_CHANGED("audioTrackChanged", AudioTrackChangedListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  AudioEventType(String name, Class<? extends EventListener> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  /**
   * Returns the camelCase name; for example, AUDIO_TRACK_CHANGED gives "audioTrackChanged".
   */
  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final Class<? extends EventListener> getEventClass() {
    return eventClass;
  }

}
