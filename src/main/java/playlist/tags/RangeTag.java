/*
 * Range event keeping start and the second argument as end; for instance RangeTag(10, 5) gives end
 * 5, not 15.
 */
package playlist.tags;

public class RangeTag implements PlayerEvent {
  private final double end;
  private final double start;
  public RangeTag(double start, double duration) {
    this.start = start;
    end = duration;
  }

  public double getEnd() { return end; }
  public double getStart() { return start; }
}
