/*
 * Names the popout open, close and click events and links each to its listener class through
 * EventType.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.PopoutClickListener;
import player.listeners.PopoutCloseListener;
import player.listeners.PopoutOpenListener;

public enum PopoutEvent  implements EventType {

  /**
   * PanelEvent also uses the names "open" and "close", so only the enum type separates these
   * events from those.
   */
  OPEN("open", PopoutOpenListener.class),
  CLOSE("close", PopoutCloseListener.class),
  CLICK("click", PopoutClickListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  PopoutEvent(String name, Class<? extends EventListener> eventClass) {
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
