/*
 * Buffer change event that keeps only pos, returned by getSize.
 */
package playlist.tags;

public class BufferChangeEvent implements PlayerEvent {
  private final int size;

  public BufferChangeEvent(int pos, double start, double end) {
    this.size = pos;
  }

  public int getSize() { return size; }
}
