/*
 * Event holding one duration value, returned unchanged by getDuration.
 */
package playlist.tags;

public class DurationValueTag implements PlayerEvent {
  private final double duration;

  public DurationValueTag(double duration) {
    this.duration = duration;
  }

  public double getDuration() { return duration; }
}
