// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core, vendor repository,
// not served by Maven): com.longtailvideo.jwplayer.events.SeekEvent.
package com.longtailvideo.jwplayer.events;

public final class SeekEvent {

    private final double position;
    private final double offset;

    public SeekEvent(double position, double offset) {
        this.position = position;
        this.offset = offset;
    }

    /** Position before the seek, in seconds. */
    public double getPosition() {
        return position;
    }

    /** Position the seek goes to, in seconds. */
    public double getOffset() {
        return offset;
    }
}
