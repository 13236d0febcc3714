/*
 * Defines the mute event as an EventType, named "mute" and handled by MuteListener.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.MuteListener;

public enum MuteEvent  implements EventType {

  MUTE("mute", MuteListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  MuteEvent(String name, Class<? extends EventListener> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  /**
   * Returns "mute" for the sole constant MUTE.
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
