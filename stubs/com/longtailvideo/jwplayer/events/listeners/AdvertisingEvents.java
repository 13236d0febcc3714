// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core, vendor repository,
// not served by Maven): the advert event listener interfaces of
// com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdStartedEvent;

public interface AdvertisingEvents {

    interface OnAdPlayListener {
        void onAdPlay(AdPlayEvent event);
    }

    interface OnAdStartedListener {
        void onAdStarted(AdStartedEvent event);
    }

    interface OnAdCompleteListener {
        void onAdComplete(AdCompleteEvent event);
    }
}
