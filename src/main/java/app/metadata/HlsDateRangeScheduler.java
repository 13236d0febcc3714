/*
 * Schedules timed HLS playlist tags as player messages and forwards each tag to tag listeners when
 * playback reaches its position. On each timeline change the old messages are cancelled and the
 * playlist tags are parsed. Each tag then gets a message, positioned by its date relative to the
 * playlist start or by its own duration. Delivery goes through handleMessage, which skips a tag
 * equal to the last one delivered. A seek, reported by the dispatcher registered in the
 * constructor, clears that memory so the tag can fire again.
 */
package app.metadata;

import android.os.Handler;

import ads.bus.SeekDispatcher;

import app.player.event.SeekEvent;

import app.player.listeners.TimelineListener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import listeners.PlaybackMessageListener;
import listeners.TagListener;

import parsing.TagParser;

import playlist.tags.DateRangeCue;
import playlist.tags.DurationValueTag;
import playlist.tags.ScheduleDateTag;
import playlist.tags.TimedMetadata;

public final class HlsDateRangeScheduler implements PlayerMessage.Target, PlaybackMessageListener, TimelineListener {
    public com.longtailvideo.jwplayer.player.b_2 messenger;
    public Set<TagListener> listeners = new CopyOnWriteArraySet<>();

    private List<TimedMetadata> tags = new ArrayList<>();
    private List<PlayerMessage> pendingMessages = new ArrayList<>();
    private long startTimeMs;
    /**
     * Holds the last tag delivered and is used to drop repeated deliveries. It is reset to null
     * after a seek.
     */
    private TimedMetadata currentTag;

    public HlsDateRangeScheduler(SeekDispatcher seekDispatcher) {
        seekDispatcher.addListener(SeekEvent.SEEKED, this);
    }

    public final void cancelPendingMessages() {
        for (PlayerMessage pendingMessage : pendingMessages) {
            pendingMessage.cancel();
        }
        pendingMessages.clear();
    }

    @Override
    public final void onTimelineChanged(Timeline newTimeline, Object o) {
        // Cancelling first means a new or non-HLS timeline never leaves messages from the old
        // playlist pending.
        cancelPendingMessages();
        if (!(o instanceof HlsManifest)) {
            return;
        }
        HlsManifest hlsManifest = (HlsManifest) o;
        HlsMediaPlaylist currentPlaylist = hlsManifest.mediaPlaylist;
        // The playlist start is in microseconds. Dividing by 1000 gives milliseconds, which can be
        // compared with tag dates.
        long startMs = currentPlaylist.startTimeUs / 1000L;
        this.startTimeMs = startMs;
        this.tags = TagParser.parseTags(currentPlaylist.tags);
        // Without a messenger the tags are still parsed and stored, but no messages are scheduled.
        if (messenger != null) {
            for (TimedMetadata timedMetadata : this.tags) {
                long durationMs;
                boolean programDateTime = timedMetadata.getKind() == TimedMetadata.Kind.PROGRAM_DATE_TIME;
                boolean dateRange = timedMetadata.getKind() == TimedMetadata.Kind.DATE_RANGE;
                if (programDateTime) {
                    // This is the offset from the playlist start: a start of 1,000,000 ms and a
                    // tag date of 1,005,000 ms give a position of 5,000 ms.
                    long offsetMs = ((ScheduleDateTag) timedMetadata).getDate().getTime() - startMs;
                    durationMs = offsetMs;
                } else if (dateRange) {
                    DateRangeCue drc = (DateRangeCue) timedMetadata;
                    Date startDate = drc.getDate();
                    if (startDate != null) {
                        durationMs = startDate.getTime() - startMs;
                    } else {
                        // whole seconds only: the value is truncated before scaling
                        durationMs = (long) drc.getDuration() * 1000L;
                    }
                } else {
                    // The duration is cut to whole seconds before scaling, so 2.7 becomes 2000 ms.
                    durationMs = (long) timedMetadata.getDuration() * 1000L;
                }
                // The message is not deleted after delivery, so it can fire again when playback
                // passes the position again. new Handler() binds delivery to the looper of the
                // thread that runs this method.
                PlayerMessage playerMessage = messenger.b.createMessage(this).setPosition(durationMs).setDeleteAfterDelivery(false).setHandler(new Handler()).setPayload(timedMetadata).send();
                pendingMessages.add(playerMessage);
            }
        }
    }

    @Override
    public final void handleMessage(int i, Object o) throws ExoPlaybackException {
        // Non-tag payloads are ignored, as is a tag equal to the one just delivered.
        if (!(o instanceof TimedMetadata) || o.equals(currentTag)) {
            return;
        }
        TimedMetadata tag = (TimedMetadata) o;
        currentTag = tag;
        for (TagListener l : listeners) {
            l.onTag(tag);
        }
    }

    @Override
    public final void onSeeked(DurationValueTag durationValueTag) {
        currentTag = null;
    }
}
