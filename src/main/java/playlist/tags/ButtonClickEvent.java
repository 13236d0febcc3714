/*
 * Button click type, not a PlayerEvent, with no fields.
 */
package playlist.tags;

public class ButtonClickEvent {
  public ButtonClickEvent(String idName) {}
}
