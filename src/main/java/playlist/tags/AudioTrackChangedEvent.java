/*
 * Event holding one audio track index, returned unchanged by getIndex.
 */
package playlist.tags;

public class AudioTrackChangedEvent implements PlayerEvent {
  private final int index;

  public AudioTrackChangedEvent(int index) {
    this.index = index;
  }

  public int getIndex() { return index; }
}
