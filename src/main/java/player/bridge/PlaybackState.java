/*
 * Coarse playback states that the state tracker moves between as events arrive.
 */
package player.bridge;

public enum PlaybackState {
  IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE
}
