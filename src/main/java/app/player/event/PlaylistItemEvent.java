/*
 * Enumerates playlist events (loading the playlist, moving to an item, finishing the playlist) and
 * maps each to its name and listener type.
 */
package app.player.event;

import app.metadata.EventListener;
import player.listeners.PlaylistCompleteListener;
import player.listeners.PlaylistItemListener;
import player.listeners.PlaylistListener;

public enum PlaylistItemEvent  implements EventType {

  PLAYLIST("playlist", PlaylistListener.class),
  PLAYLIST_ITEM("playlistItem", PlaylistItemListener.class),
  PLAYLIST_COMPLETE("playlistComplete", PlaylistCompleteListener.class);

  private String name;
  private Class<? extends EventListener> eventClass;

  PlaylistItemEvent(String name, Class<? extends EventListener> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  /**
   * Returns, for example, "playlistComplete" for PLAYLIST_COMPLETE, not the constant's own name().
   */
  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final Class<? extends EventListener> getEventClass() {
    return eventClass;
  }

}
