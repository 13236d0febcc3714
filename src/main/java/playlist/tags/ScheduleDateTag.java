/*
 * Timed metadata of kind PROGRAM_DATE_TIME that adds a Date to the duration held by TimedMetadata;
 * uri and start time go to the superclass constructor.
 */
package playlist.tags;

import java.util.Date;

public class ScheduleDateTag extends TimedMetadata {
  private Date date;

  public ScheduleDateTag(String uri, double duration, double start_time, Date date) {
    super(uri, duration, start_time);
    this.date = date;
  }

  @Override
  public Kind getKind() { return Kind.PROGRAM_DATE_TIME; }
  public Date getDate() { return date; }
}
