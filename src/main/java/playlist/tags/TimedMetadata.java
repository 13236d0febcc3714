/*
 * Base for timed metadata cues that keeps the duration and reports kind UNKNOWN unless a subclass
 * overrides getKind, as the date cues here do.
 */
package playlist.tags;

public class TimedMetadata {
  private double duration;

  public enum Kind { UNKNOWN, DATE_RANGE, PROGRAM_DATE_TIME }

  public TimedMetadata(String uri, double duration, double start_time) {
    this.duration = duration;
  }

  public Kind getKind() { return Kind.UNKNOWN; }
  public double getDuration() { return duration; }
}
