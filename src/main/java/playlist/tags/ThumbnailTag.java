/*
 * Thumbnail event type taking a playback state; it declares no fields.
 */
package playlist.tags;

import player.bridge.PlaybackState;

public class ThumbnailTag implements PlayerEvent {

  public ThumbnailTag (PlaybackState state) {
  }
}
