/*
 * Controls event type taking one flag; it declares no fields.
 */
package playlist.tags;

public class ControlsEvent implements PlayerEvent {

  public ControlsEvent(boolean caption_menu_status) {
  }
}
