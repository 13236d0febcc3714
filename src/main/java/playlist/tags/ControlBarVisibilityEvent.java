/*
 * Event holding one visibility flag, read back through getVisible.
 */
package playlist.tags;

public class ControlBarVisibilityEvent implements PlayerEvent {
  private final boolean visible;

  public ControlBarVisibilityEvent(boolean visible) {
    this.visible = visible;
  }

  public boolean getVisible() { return visible; }
}
