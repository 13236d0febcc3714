/*
 * Event holding one URI string, returned unchanged by getUri.
 */
package playlist.tags;

public class MapUriTag implements PlayerEvent {
  private final String uri;

  public MapUriTag(String uri) { this.uri = uri; }

  public String getUri() { return uri; }
}
