/*
 * Event holding one enabled flag, read through isEnabled.
 */
package playlist.tags;

public class EnabledTag implements PlayerEvent {
  private final boolean enabled;

  public EnabledTag(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() { return enabled; }
}
