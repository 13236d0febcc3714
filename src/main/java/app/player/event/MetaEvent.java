/*
 * Defines the metadata event as an EventType, named "meta" and handled by MetaListener.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.MetaListener;

public enum MetaEvent  implements EventType {

  META("meta", MetaListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  MetaEvent(String name, Class<? extends EventListener> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  @Override
  public final String getName() {
    return name;
  }

  /**
   * Returns the listener class fixed for META at construction.
   */
  @Override
  public final Class<? extends EventListener> getEventClass() {
    return eventClass;
  }

}
