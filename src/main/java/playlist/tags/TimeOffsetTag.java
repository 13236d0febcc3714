/*
 * Time offset event that keeps only its second argument, returned by getOffset.
 */
package playlist.tags;

public class TimeOffsetTag implements PlayerEvent {
  private final double time;

  public TimeOffsetTag(double duration, double offset) {
    time = offset;
  }

  public double getOffset() { return time; }
}
