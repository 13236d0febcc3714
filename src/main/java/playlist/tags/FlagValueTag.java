/*
 * Event holding one boolean flag, returned by getFlag.
 */
package playlist.tags;

public class FlagValueTag implements PlayerEvent {
  private final boolean flag;

  public FlagValueTag(boolean flag) {
    this.flag = flag;
  }

  public boolean getFlag() { return flag; }
}
