// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core, vendor repository,
// not served by Maven): com.longtailvideo.jwplayer.events.ReadyEvent.
package com.longtailvideo.jwplayer.events;

public final class ReadyEvent {

}
