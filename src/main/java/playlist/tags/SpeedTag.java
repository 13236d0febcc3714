/*
 * Event holding one speed value, returned unchanged by getSpeed.
 */
package playlist.tags;

public class SpeedTag implements PlayerEvent {
  private final double speed;

  public SpeedTag(double amount) {
    speed = amount;
  }

  public double getSpeed() { return speed; }
}
