/*
 * Pause event type taking a player time; it declares no fields.
 */
package playlist.tags;

public class PlayerPausedEvent implements PlayerEvent {
  public PlayerPausedEvent(double playerTimeMillis) {}
}
