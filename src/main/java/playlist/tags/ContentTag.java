/*
 * Content event type with a no-argument constructor and no fields.
 */
package playlist.tags;

public class ContentTag implements PlayerEvent {

  public ContentTag () {
  }
}
