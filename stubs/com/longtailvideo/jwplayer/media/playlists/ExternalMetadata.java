// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core, vendor repository,
// not served by Maven): com.longtailvideo.jwplayer.media.playlists.ExternalMetadata. A cue
// with an id and a start and end time in seconds; the player reports it when playback crosses it.
package com.longtailvideo.jwplayer.media.playlists;

public final class ExternalMetadata {

    private final int id;
    private final double startTime;
    private final double endTime;

    public ExternalMetadata(int id, double startTime, double endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }
}
