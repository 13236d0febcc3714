/*
 * Event holding a list of PlaylistItem tracks by reference, without copying, returned as is by
 * getTracks.
 */
package playlist.tags;

import ads.model.PlaylistItem;

import java.util.List;

public class TrackListTag implements PlayerEvent {
  private List<PlaylistItem> tracks;

  public TrackListTag(List<PlaylistItem> track_list) {
    this.tracks = track_list;
  }

  public List<PlaylistItem> getTracks() { return tracks; }
}
