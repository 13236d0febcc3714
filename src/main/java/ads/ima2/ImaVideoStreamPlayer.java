/*
 * Acts as the VideoStreamPlayer that IMA DAI drives. It maps IMA's pause, resume and seek onto
 * PlayerController, passes the stream URL from loadUrl to a one-shot request listener, and reports
 * content progress back to IMA. Once an engine is ready it gets timed metadata from that engine
 * and forwards ID3 TXXX text and emsg payloads to every registered IMA callback. A flag set by
 * PLAY events and cleared by playlist-item events decides when progress is real rather than
 * NOT_READY. IMA's ad-break notices lock and unlock the player controls.
 */
package ads.ima2;

import android.net.Uri;

import ads.bus.ListenerRegistry;
import ads.engine.PlayerEngineListener;
import ads.event.PlayEvent;
import app.player.event.PlaylistItemEvent;
import ads.eventtype.PlaybackEventType;
import ads.eventtype.PlaylistEventType;
import ads.listener.PlayListener;
import ads.listener.PlaylistItemListener;
import ads.player.PlayerController;
import ads.stream.PlayerEngine;
import ads.stream.PlayerSession;
import media.type.MediaTypes;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ImaVideoStreamPlayer implements VideoStreamPlayer, MetadataOutput, PlayListener, PlaylistItemListener, PlayerEngineListener {
    private List<VideoStreamPlayer.VideoStreamPlayerCallback> callbacks;
    /**
     * Scratch object that Timeline.getPeriod fills in; it is reused on every progress query
     * instead of allocating a new one.
     */
    private Timeline.Period period = new Timeline.Period();
    private PlayerController playerController;
    private StreamAdController.LogSink logger;
    public StreamAdController.UrlRequestListener requestListener;
    public PlayerSession sessionSource;
    /**
     * Set by loadUrl from the stream's MIME type; only the value 2 changes how getContentProgress
     * measures position.
     */
    private int streamType = 3;
    /**
     * True from a PLAY event until the next playlist item; it gates progress reporting.
     */
    private boolean contentStarted = false;

    public ImaVideoStreamPlayer(List<VideoStreamPlayer.VideoStreamPlayerCallback> list, StreamAdController.LogSink logSink, PlayerSession playerSession, ListenerRegistry<PlaylistEventType> playlistRegistry, ListenerRegistry<PlaybackEventType> playbackRegistry, PlayerController playerController) {
        this.sessionSource = playerSession;
        this.logger = logSink;
        this.callbacks = list;
        this.playerController = playerController;
        this.logger = logSink;
        // Engine readiness, playlist items and play events drive the metadata hookup and the
        // contentStarted flag.
        playerSession.addEngineListener(this);
        playlistRegistry.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playbackRegistry.addListener(PlaybackEventType.PLAY, this);
    }

    private void addHandler(String str) {
        StreamAdController.LogSink logSink = this.logger;
        // A null sink just drops the message.
        if (logSink != null) {
            logSink.log(str);
        }
    }

    @Override
    public final void onPlay(PlayEvent playEvent) {
        this.contentStarted = true;
    }

    @Override
    public final void onEngineReady(PlayerEngine engine) {
        // Hooks the timed metadata of each engine that becomes ready into onMetadata.
        engine.addMetadataOutput(this);
    }

    @Override
    public final void addCallback(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback) {
        this.callbacks.add(videoStreamPlayerCallback);
    }

    @Override
    public final VideoProgressUpdate getContentProgress() {
        // Before an engine exists, or before PLAY since the last playlist item, IMA gets NOT_READY
        // instead of a position.
        if (this.sessionSource.getEngine() == null || !this.contentStarted) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        long position = this.sessionSource.getEngine().getCurrentPosition();
        // For this stream type the engine position is made relative to the current period by
        // subtracting that period's position in the window. An engine position of 125000 with a
        // period offset of 120000 gives 5000. An empty timeline keeps the raw position.
        if (this.streamType == 2) {
            PlayerEngine engine = this.sessionSource.getEngine();
            long enginePosition = engine.getCurrentPosition();
            Timeline timeline = engine.getTimeline();
            position = !timeline.isEmpty() ? enginePosition - timeline.getPeriod(engine.getCurrentPeriodIndex(), this.period).getPositionInWindowMs() : enginePosition;
        }
        return new VideoProgressUpdate(position, this.sessionSource.getEngine().getDuration());
    }

    @Override
    public final int getVolume() {
        // Reports a fixed 100 whatever the player's real level is.
        return 100;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new item waits for its own PLAY before progress is reported again.
        this.contentStarted = false;
    }

    @Override
    public final void loadUrl(String str, List<HashMap<String, String>> list) {
        // Acts once per assigned listener: the listener is nulled after use, so repeat calls are
        // ignored until a new one is set.
        if (this.requestListener != null) {
            // The stream type is taken from the MIME type derived from the URL and stored before
            // playback is requested, so getContentProgress already uses it.
            this.streamType = MediaTypes.toStreamType(MediaTypes.mimeTypeOf(Uri.parse(str)));
            this.requestListener.playContent(new UrlRequest(str, true));
            this.requestListener = null;
        }
    }

    @Override
    public final void onAdBreakEnded() {
        this.playerController.allowControls(true);
        addHandler("Ad Break Ended\n");
    }

    @Override
    public final void onAdBreakStarted() {
        // Player controls stay locked for the whole ad break and are unlocked in onAdBreakEnded.
        this.playerController.allowControls(false);
        addHandler("Ad Break Started\n");
    }

    @Override
    public final void onAdPeriodEnded() {
        addHandler("Ad Period Ended\n");
    }

    @Override
    public final void onAdPeriodStarted() {
        addHandler("Ad Period Started\n");
    }

    @Override
    @SuppressFBWarnings(justification = "Code is copied directly from Google's example implementation", value = {"DM_DEFAULT_ENCODING"})
    public final void onMetadata(Metadata metadata) {
        // Every entry is checked; only ID3 TXXX frames and emsg event messages reach the
        // callbacks, and other entries are skipped.
        for (int index = 0; index < metadata.length(); index++) {
            Metadata.Entry entry = metadata.get(index);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame textInformationFrame = (TextInformationFrame) entry;
                if ("TXXX".equals(textInformationFrame.id)) {
                    Iterator<VideoStreamPlayer.VideoStreamPlayerCallback> iterator = this.callbacks.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onUserTextReceived(textInformationFrame.value);
                    }
                }
            } else if (entry instanceof EventMessage) {
                EventMessage eventMessage = (EventMessage) entry;
                // The message bytes are decoded with the platform default charset.
                String str = new String(eventMessage.messageData);
                Iterator<VideoStreamPlayer.VideoStreamPlayerCallback> iterator2 = this.callbacks.iterator();
                while (iterator2.hasNext()) {
                    iterator2.next().onUserTextReceived(str);
                }
            }
        }
    }

    @Override
    public final void pause() {
        this.playerController.pause();
    }

    @Override
    public final void removeCallback(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback) {
        this.callbacks.remove(videoStreamPlayerCallback);
    }

    @Override
    public final void resume() {
        this.playerController.play();
    }

    @Override
    public final void seek(long position) {
        // IMA passes milliseconds, and integer division gives the controller whole seconds, so
        // 95500 becomes 95.
        this.playerController.seek(position / 1000);
        addHandler("seek");
    }
}
