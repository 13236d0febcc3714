/*
 * Playback state events whose toString gives the constant's name prefixed with "states.".
 */
package player.bridge;

public enum PlaybackStateEvent {
    PLAYING("PLAYING"), PAUSED("PAUSED"), BUFFERING("BUFFERING"), READY("READY"),
    COMPLETE("COMPLETE");

    private final String stateName;

    PlaybackStateEvent(String str) {
        // For example, PLAYING yields "states.PLAYING".
        this.stateName = "states.".concat(String.valueOf(str));
    }

    @Override
    public final String toString() {
        return this.stateName;
    }
}
