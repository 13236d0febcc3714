// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core, vendor repository,
// not served by Maven): com.longtailvideo.jwplayer.JWPlayerView. A plain FrameLayout with the members
// the app calls. It has no playback engine: setup keeps the config and reports ready, setFullscreen
// keeps the flag and reports it; the other listeners are held but never called.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.ExternalMetadata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JWPlayerView extends FrameLayout {

    private PlayerConfig config;
    private boolean fullscreen;
    private List<ExternalMetadata> externalMetadata;

    private final List<VideoPlayerEvents.OnReadyListener> readyListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnFirstFrameListener> firstFrameListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnPlayListener> playListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnPauseListener> pauseListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnCompleteListener> completeListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnPlaylistCompleteListener> playlistCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnPlaylistItemListener> playlistItemListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnTimeListener> timeListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnSeekListener> seekListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new CopyOnWriteArrayList<>();
    private final List<AdvertisingEvents.OnAdPlayListener> adPlayListeners = new CopyOnWriteArrayList<>();
    private final List<AdvertisingEvents.OnAdStartedListener> adStartedListeners = new CopyOnWriteArrayList<>();
    private final List<AdvertisingEvents.OnAdCompleteListener> adCompleteListeners = new CopyOnWriteArrayList<>();

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JWPlayerView(Context context, PlayerConfig config) {
        super(context);
        setup(config);
    }

    /** Keeps the config and, once attached to the UI thread, reports the player ready. */
    public void setup(PlayerConfig config) {
        this.config = config;
        post(() -> {
            ReadyEvent event = new ReadyEvent();
            for (VideoPlayerEvents.OnReadyListener listener : readyListeners) {
                listener.onReady(event);
            }
        });
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    /**
     * allowRotation is ignored in this stub, and the view's layout never changes; JW Player itself
     * lays the view out to fill the screen and may rotate it when rotation is allowed.
     */
    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        FullscreenEvent event = new FullscreenEvent(fullscreen);
        for (VideoPlayerEvents.OnFullscreenListener listener : fullscreenListeners) {
            listener.onFullscreen(event);
        }
    }

    public List<ExternalMetadata> getExternalMetadata() {
        return externalMetadata;
    }

    public void setExternalMetadata(List<ExternalMetadata> externalMetadata) {
        this.externalMetadata = externalMetadata;
    }

    /**
     * These lifecycle calls do nothing in this stub, whereas JW Player uses them to pass the
     * activity's resume, pause and stop to its playback engine.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Drops every listener; the view is not used after this. */
    public void onDestroy() {
        readyListeners.clear();
        firstFrameListeners.clear();
        playListeners.clear();
        pauseListeners.clear();
        completeListeners.clear();
        playlistCompleteListeners.clear();
        playlistItemListeners.clear();
        timeListeners.clear();
        seekListeners.clear();
        fullscreenListeners.clear();
        adPlayListeners.clear();
        adStartedListeners.clear();
        adCompleteListeners.clear();
    }

    public void addOnReadyListener(VideoPlayerEvents.OnReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addOnFirstFrameListener(VideoPlayerEvents.OnFirstFrameListener listener) {
        firstFrameListeners.add(listener);
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        playListeners.add(listener);
    }

    public boolean removeOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        return playListeners.remove(listener);
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        pauseListeners.add(listener);
    }

    public boolean removeOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        return pauseListeners.remove(listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    public boolean removeOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        return completeListeners.remove(listener);
    }

    public void addOnPlaylistCompleteListener(VideoPlayerEvents.OnPlaylistCompleteListener listener) {
        playlistCompleteListeners.add(listener);
    }

    public void addOnPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener listener) {
        playlistItemListeners.add(listener);
    }

    public void addOnTimeListener(VideoPlayerEvents.OnTimeListener listener) {
        timeListeners.add(listener);
    }

    public void addOnSeekListener(VideoPlayerEvents.OnSeekListener listener) {
        seekListeners.add(listener);
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnAdPlayListener(AdvertisingEvents.OnAdPlayListener listener) {
        adPlayListeners.add(listener);
    }

    public void addOnAdStartedListener(AdvertisingEvents.OnAdStartedListener listener) {
        adStartedListeners.add(listener);
    }

    public void addOnAdCompleteListener(AdvertisingEvents.OnAdCompleteListener listener) {
        adCompleteListeners.add(listener);
    }
}
