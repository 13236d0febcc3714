/*
 * Event holding one int count, returned unchanged by getCount.
 */
package playlist.tags;

public class CountTag implements PlayerEvent {
  private final int count;

  public CountTag(int count) {
    this.count = count;
  }

  public int getCount() { return count; }
}
