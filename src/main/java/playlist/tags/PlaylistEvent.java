/*
 * Playlist event holding an entry count as scale and one PlaylistItem; getEntries returns that
 * single item, not a list.
 */
package playlist.tags;

import ads.model.PlaylistItem;

public class PlaylistEvent implements PlayerEvent {
  private final PlaylistItem entry;
  private final int scale;

  public PlaylistEvent(int entryCount, PlaylistItem info) {
    this.scale = entryCount;
    this.entry = info;
  }

  public int getScale() { return scale; }
  public PlaylistItem getEntries() { return entry; }
}
