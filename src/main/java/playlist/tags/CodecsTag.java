/*
 * Codecs event that keeps only the starting playlist reference, uncopied.
 */
package playlist.tags;

import ads.model.PlaylistItem;

import java.util.List;

public class CodecsTag implements PlayerEvent {
   private final List<PlaylistItem> playlist;

   public CodecsTag(String codecs, String type, List<PlaylistItem> startingPlaylist) {
    this.playlist = startingPlaylist;
   }
}
