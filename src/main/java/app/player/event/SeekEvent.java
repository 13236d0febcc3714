/*
 * Maps the seek-start, seek-finished and time-update events to their names and listener classes;
 * TIME's listener is imported from a different package than the other two.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.SeekListener;
import player.listeners.SeekedListener;
import player.bridge.TimeListener;

public enum SeekEvent  implements EventType {

  SEEK("seek", SeekListener.class),
  SEEKED("seeked", SeekedListener.class),
  /**
   * Named "time" and handled by TimeListener.
   */
  TIME("time", TimeListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  SeekEvent(String name, Class<? extends EventListener> eventClass) {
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
