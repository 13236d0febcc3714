/*
 * Holds the single fullscreen event as an EventType, pairing the name "fullscreen" with
 * FullscreenListener.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.FullscreenListener;

public enum FullscreenEvent  implements EventType {

  FULLSCREEN("fullscreen", FullscreenListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  FullscreenEvent(String name, Class<? extends EventListener> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  /**
   * Gives "fullscreen", the constant's name in lowercase.
   */
  @Override
  public final String getName() {
    return name;
  }

  /**
   * Returns FullscreenListener.class for FULLSCREEN.
   */
  @Override
  public final Class<? extends EventListener> getEventClass() {
    return eventClass;
  }

}
