// Stand-in for the Brightcove Player SDK's com.brightcove.player.event.EventType (not served by any
// registry here): the names of the player events the app listens to.
package com.brightcove.player.event;

public final class EventType {

    public static final String DID_SET_VIDEO = "didSetVideo";
    public static final String DID_PLAY = "didPlay";
    public static final String DID_SEEK_TO = "didSeekTo";
    public static final String COMPLETED = "completed";
    public static final String ERROR = "error";

    private EventType() {
    }
}
