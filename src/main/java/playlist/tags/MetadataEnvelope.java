/*
 * Metadata event type taking a MediaMetadata2; it declares no fields.
 */
package playlist.tags;

import app.media.MediaMetadata2;

public class MetadataEnvelope implements PlayerEvent {
  public MetadataEnvelope(MediaMetadata2 metadata) {
  }
}
