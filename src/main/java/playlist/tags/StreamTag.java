/*
 * Stream event type taking an item, a read-ahead flag and an index; it declares no fields.
 */
package playlist.tags;

import ads.model.PlaylistItem;

public class StreamTag implements PlayerEvent {

  public StreamTag (PlaylistItem item, boolean isReadAhead, int index) {
  }
}
