// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core, vendor repository,
// not served by Maven): com.longtailvideo.jwplayer.events.TimeEvent.
package com.longtailvideo.jwplayer.events;

public final class TimeEvent {

    private final double position;
    private final double duration;

    public TimeEvent(double position, double duration) {
        this.position = position;
        this.duration = duration;
    }

    /** Playback position in seconds. */
    public double position() {
        return position;
    }

    /** Duration of the current item in seconds. */
    public double duration() {
        return duration;
    }
}
