// Stand-in for the Brightcove Player SDK's com.brightcove.player.edge.Catalog (not served by any
// registry here): looks videos up in the account's Brightcove catalog. This stand-in has no
// connection to the Brightcove Playback API, so every request is answered through the listener's
// onError, as the real catalog answers a request it cannot complete.
package com.brightcove.player.edge;

import com.brightcove.player.event.EventEmitter;

import java.util.HashMap;
import java.util.Map;

public class Catalog {

    private final EventEmitter eventEmitter;
    private final String account;
    private final String policy;

    public Catalog(EventEmitter eventEmitter, String account, String policy) {
        this.eventEmitter = eventEmitter;
        this.account = account;
        this.policy = policy;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        findVideoByID(videoId, new HashMap<String, String>(), listener);
    }

    public void findVideoByID(String videoId, Map<String, String> queryParameters, VideoListener listener) {
        listener.onError("Brightcove catalog unavailable: cannot find video " + videoId + " for account " + account);
    }
}
