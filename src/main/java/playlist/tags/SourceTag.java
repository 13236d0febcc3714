/*
 * Wrapper for one ExternalMetadata reference, returned by getSource; it is not a PlayerEvent.
 */
package playlist.tags;

import config.ExternalMetadata;

public class SourceTag {
  private ExternalMetadata source;

  public SourceTag(ExternalMetadata meta) {
    this.source = meta;
  }

  public ExternalMetadata getSource() { return source; }
}
