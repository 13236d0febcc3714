/*
 * Captions change event holding one int, returned unchanged by getLength.
 */
package playlist.tags;

public class CaptionsChangedEvent implements PlayerEvent {
  private final int length;

  public CaptionsChangedEvent(int length) {
    this.length = length;
  }

  public int getLength() { return length; }
}
