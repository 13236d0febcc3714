// Stand-in for the Brightcove Player SDK's com.brightcove.player.view.BaseVideoView (not served by
// any registry here): a FrameLayout holding the player's event emitter and analytics. It has no
// playback engine: add keeps the video and emits DID_SET_VIDEO, as the real view does; start, pause
// and stopPlayback have no engine to drive.
package com.brightcove.player.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.brightcove.player.analytics.Analytics;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

public class BaseVideoView extends FrameLayout {

    private final EventEmitter eventEmitter = new EventEmitterImpl();
    private final Analytics analytics = new Analytics();
    private Video video;

    public BaseVideoView(Context context) {
        super(context);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public void add(Video video) {
        this.video = video;
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", video);
        eventEmitter.emit(EventType.DID_SET_VIDEO, properties);
    }

    /** The video last set with add, or null. */
    public Video getCurrentVideo() {
        return video;
    }

    public void start() {
    }

    public void pause() {
    }

    public void stopPlayback() {
    }
}
