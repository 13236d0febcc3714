/*
 * Timed metadata cue of kind DATE_RANGE that adds a date and an attribute map to the duration kept
 * by TimedMetadata; uri and start time go to the superclass.
 */
package playlist.tags;

import java.util.Date;
import java.util.Map;

public class DateRangeCue extends TimedMetadata {
  private Date date;
  Map<String, String> attributes;

  public DateRangeCue(Map<String, String> attributes, String uri, double duration, double start_time, String title, Date date, double scale) {
    super(uri, duration, start_time);
    this.attributes = attributes;
    this.date = date;
  }

  @Override
  public Kind getKind() { return Kind.DATE_RANGE; }
  public Date getDate() { return date; }
}
