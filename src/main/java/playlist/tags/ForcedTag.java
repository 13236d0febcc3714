/*
 * Event holding one forced flag, read through isForced.
 */
package playlist.tags;

public class ForcedTag implements PlayerEvent {
  private final boolean forced;

  public ForcedTag(boolean forced) {
    this.forced = forced;
  }

  public boolean isForced() { return forced; }
}
