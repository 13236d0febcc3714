/*
 * Holds a list of ExoPlayer emsg EventMessages by reference; it is not a PlayerEvent.
 */
package playlist.tags;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

public class EmsgHolder {
  List<EventMessage> events;

  public EmsgHolder(List<EventMessage> eventMessages) {
    this.events = eventMessages;
  }
}
