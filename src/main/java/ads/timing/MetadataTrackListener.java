/*
 * Listens to player metadata and track changes. Metadata entries are split into event messages,
 * handed to the event listener, and ID3 frames, wrapped in a fresh MediaMetadata2 and posted to
 * the metadata sink. On a track change the selected video and audio formats are merged into the
 * last stored MediaMetadata2, which is kept and reported through PlayerEvents.triggerEvent under
 * the log key each time it changes.
 */
package ads.timing;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import app.player.listeners.MetadataListener;
import app.player.listeners.TrackListener;
import app.metadata.EventListener;
import playlist.tags.MetadataEnvelope;
import ads.stream.PlayerEngine;
import app.bridge2.MetaEventBridge;
import app.media.MediaMetadata2;
import player.bridge.PlayerEvents;

import java.util.ArrayList;
import java.util.List;

public final class MetadataTrackListener implements MetadataListener, TrackListener {
    private final PlayerEngine trackSelector;
    private final PlayerEvents statsLogger;
    private final MetaEventBridge metadataSink;
    /**
     * Latest accumulated stream description; null until the first track change stores one, and
     * each update starts from it, so audio fields set earlier survive a later video update and
     * vice versa.
     */
    private MediaMetadata2 manifestConfig;
    private final String logKey;
    private EventListener eventListener;

    // Constructor to initialize the fields
    public MetadataTrackListener(PlayerEngine trackPlayerEngine, PlayerEvents player, MetaEventBridge metaEventBridge, EventListener eventSink, String eventKey) {
        // manifestConfig starts null, so the first track update begins from an empty builder.
        this.trackSelector = trackPlayerEngine;
        this.statsLogger = player;
        this.metadataSink = metaEventBridge;
        this.logKey = eventKey;
        this.eventListener = eventSink;

    }

    // Starts from the last stored metadata, if any
    private MediaMetadata2.MediaMetadataBuilder createConfigBuilder() {
        MediaMetadata2 metadata = this.manifestConfig;
        // Copying the stored metadata keeps the fields that the current update does not set.
        return metadata == null ? new MediaMetadata2.MediaMetadataBuilder() : new MediaMetadata2.MediaMetadataBuilder(metadata);
    }

    // Stores the built metadata and reports it under the log key
    private void storeConfig(MediaMetadata2.MediaMetadataBuilder builder) {
        MediaMetadata2 newConfig = builder.build();
        this.manifestConfig = newConfig;
        // The event carries the metadata's toString text, one event per stored update.
        this.statsLogger.triggerEvent(logKey,newConfig.toString());
    }


    // Implement necessary methods of MetadataListener and TrackListener interfaces

    @Override
    public final void onMetadata(Metadata metadata) {
        // Null or empty metadata produces no callbacks at all.
        if (metadata == null || metadata.length() == 0) {
            return;
        }
        // ID3 frames are posted in a fresh MediaMetadata2 built only from them; it is neither
        // merged with nor stored as manifestConfig.
        List<Id3Frame> id3FrameList = new ArrayList<>();
        List<EventMessage> eventMessageList = new ArrayList<>();
        // Entries of any other type are dropped.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof Id3Frame)
                id3FrameList.add((Id3Frame) entry);
            else if (entry instanceof EventMessage)
                eventMessageList.add((EventMessage) entry);
        }

        // Trigger EventSink based on EventMessages
        if (eventMessageList.size() > 0)
            eventListener.onEventMessages(eventMessageList);

        // Post Id3Frame list to MetadataSink
        if (id3FrameList.size() > 0)
            metadataSink.onMetaEvent(new MetadataEnvelope(new MediaMetadata2.MediaMetadataBuilder().setId3Frames(id3FrameList).build()));
    }

    @Override
    public final void onTracksChanged() {
        // Video Formats
        List<Format> videoFormats = trackSelector.getFormats(0);
        // Index 0 selects video and 1 audio; the renderer value is used as a position in the
        // returned format list, and a negative value skips the update.
        int rendererType = trackSelector.getRendererType(0);
        // Requires at least two formats: with formats [a, b, c] and a value of 1, format b is
        // used, while a single-format list never updates.
        if (videoFormats.size() > 1 && rendererType >= 0) {
            Format videoFormat = videoFormats.get(rendererType);
            storeConfig(createConfigBuilder().setVideoBitrate(videoFormat.bitrate).setFrameRate(videoFormat.frameRate).setHeight(videoFormat.height).setWidth(videoFormat.width).setVideoId(videoFormat.id).setVideoMimeType(videoFormat.sampleMimeType));
        }

        // Audio Formats
        List<Format> audioFormats = trackSelector.getFormats(1);
        int audioRendererType = trackSelector.getRendererType(1);
        if (audioFormats.size() > 1 && audioRendererType >= 0) {
            // As in the video branch, a negative value means no audio selection and skips the
            // update.
            Format audioFormat = audioFormats.get(audioRendererType);
            // Because the builder starts from the stored metadata, this update keeps the video
            // fields just stored, and a change to both tracks reports two events.
            storeConfig(createConfigBuilder().setChannelCount(audioFormat.channelCount).setSamplingRate(audioFormat.sampleRate).setAudioBitrate(audioFormat.bitrate).setLanguage(audioFormat.language).setAudioMimeType(audioFormat.sampleMimeType));
        }
    }

    // Other methods not used
    @Override
    public final void onError(Exception exception) {
    }

    /**
     * Size and playback-state changes are ignored, like errors.
     */
    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }
}
