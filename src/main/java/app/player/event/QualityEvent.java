/*
 * Groups the quality events: the list of levels, a change of level and the visual-quality report,
 * each tied to its name and listener class.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.LevelsChangedListener;
import player.listeners.LevelsListener;
import player.listeners.VisualQualityListener;

public enum QualityEvent  implements EventType {

  LEVELS("levels", LevelsListener.class),
  LEVELS_CHANGED("levelsChanged", LevelsChangedListener.class),
  VISUAL_QUALITY("visualQuality", VisualQualityListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  QualityEvent(String name, Class<? extends EventListener> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  @Override
  public final String getName() {
    return name;
  }

  /**
   * LEVELS_CHANGED returns LevelsChangedListener.class, fixed when the constant is built.
   */
  @Override
  public final Class<? extends EventListener> getEventClass() {
    return eventClass;
  }

}
