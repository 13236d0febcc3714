/*
 * Ad event type taking a content time; it declares no fields.
 */
package playlist.tags;

public class AdEvent2 implements PlayerEvent {
  public AdEvent2(double timeline_content_time) {
  }
}
