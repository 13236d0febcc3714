/*
 * Lists the core playback events, from play, pause and buffering through completion, errors and
 * rate changes, and pairs each with its string name and listener class. Constructor arguments are
 * stored once and returned as-is by the EventType getters.
 */
package app.player.event;

import player.listeners.AdsLoadedListener;
import player.listeners.BufferListener;
import app.callbacks.CompleteListener;
import player.listeners.ErrorListener;
import app.metadata.EventListener;
import player.listeners.IdleListener;
import player.listeners.PauseListener;
import player.listeners.PlayListener;
import player.listeners.PlaybackRateChangedListener;
import player.listeners.WarningListener;

public enum FirstFrameEvent  implements EventType {

  /**
   * PanelEvent.PLAY uses the same name "play", so the name string matches both and only the enum
   * type separates them.
   */
  PLAY("play", PlayListener.class),
  PAUSE("pause", PauseListener.class),
  BUFFER("buffer", BufferListener.class),
  IDLE("idle", IdleListener.class),
  COMPLETE("complete", CompleteListener.class),
  FIRST_FRAME("firstFrame", AdsLoadedListener.class),
  ERROR("error", ErrorListener.class),
  WARNING("warning", WarningListener.class),
  PLAYBACK_RATE_CHANGED("playbackRateChanged", PlaybackRateChangedListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  FirstFrameEvent(String name, Class<? extends EventListener> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final Class<? extends EventListener> getEventClass() {
    return eventClass;
  }

}
