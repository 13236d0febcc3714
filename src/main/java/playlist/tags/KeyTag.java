/*
 * Key event type taking a string; it declares no fields.
 */
package playlist.tags;

public class KeyTag implements PlayerEvent {

  public KeyTag (String key) {
  }
}
