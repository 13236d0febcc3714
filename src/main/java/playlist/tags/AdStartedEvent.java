/*
 * Ad started event type; the class declares no fields.
 */
package playlist.tags;

public class AdStartedEvent implements PlayerEvent {
  public AdStartedEvent(String category, String eventLabel) {
  }
}
