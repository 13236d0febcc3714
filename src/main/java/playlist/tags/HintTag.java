/*
 * Hint event type taking a string; it declares no fields.
 */
package playlist.tags;

public class HintTag implements PlayerEvent {

  public HintTag (String hint) {
  }
}
