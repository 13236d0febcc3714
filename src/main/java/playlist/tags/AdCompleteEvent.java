/*
 * Ad completion event that keeps the frame_event ad type and returns it from getFrame.
 */
package playlist.tags;

import ads.common.AdType;

public class AdCompleteEvent implements PlayerEvent {
  private final AdType frame;

  public AdCompleteEvent(AdType frame_event, String name, String id) {
    this.frame = frame_event;
  }

  public AdType getFrame() { return frame; }
}
