package playback.errors;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.Collections;
import java.util.List;

import app.media2.QueueUtils;
import logging.Logger;
import source.MediaQueueSource;

/**
 * Holds the play queue of the podcasts media service and its current position, and tells the
 * listener when the queue, the current episode's metadata or its duration change.
 */
public class MediaLoader {

    public interface Listener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onDurationChanged(int duration);

        void onMetadataRetrieveError();

        void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> queueItemList);
    }

    private final Context context;
    private final MediaQueueSource queueSource;
    private final Listener listener;
    /**
     * Starts empty, so getCurrentMusic returns null until a queue is set.
     */
    private List<MediaSessionCompat.QueueItem> playingQueue = Collections.emptyList();
    private int currentIndex;

    public MediaLoader(Context context, MediaQueueSource queueSource, Listener listener) {
        this.context = context;
        this.queueSource = queueSource;
        this.listener = listener;
    }

    /** Queues every episode and makes the one with this media id current. */
    public void setQueueFromMediaId(String mediaId) {
        List<MediaSessionCompat.QueueItem> queue = QueueUtils.getQueue(mediaId, queueSource);
        // A media id not found in the queue (index -1) falls back to the first item.
        setQueue(queue, Math.max(QueueUtils.indexOfMediaId(queue, mediaId), 0));
        updateMetadata();
    }

    /** Queues up to ten random episodes, starting with the first. */
    public void setRandomQueue() {
        setQueue(QueueUtils.getRandomQueue(queueSource), 0);
        updateMetadata();
    }

    private void setQueue(List<MediaSessionCompat.QueueItem> queue, int index) {
        playingQueue = queue;
        currentIndex = index;
        // The queue title is the app's label from the package manager.
        listener.onQueueUpdated(queueTitle(), queue);
    }

    private String queueTitle() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The current queue item, or null when the queue is empty. */
    public MediaSessionCompat.QueueItem getCurrentMusic() {
        // Covers an empty queue as well as an index beyond the end.
        if (!QueueUtils.isValidIndex(currentIndex, playingQueue)) {
            return null;
        }
        return playingQueue.get(currentIndex);
    }

    /** Makes the item with this queue id current; false when the queue has no such item. */
    public boolean setCurrentQueueItem(long queueId) {
        // Only the index changes. The caller updates metadata and playback.
        int index = QueueUtils.indexOfQueueId(playingQueue, queueId);
        if (index < 0) {
            return false;
        }
        currentIndex = index;
        return true;
    }

    /**
     * Moves the current position by amount; false when that leaves the queue, and then the
     * position does not change.
     */
    public boolean skipQueuePosition(int amount) {
        int index = currentIndex + amount;
        if (!QueueUtils.isValidIndex(index, playingQueue)) {
            // Example: amount 1 at index 4 of a 5-item queue gives 5, which is past the end, so
            // this is logged and false is returned.
            Logger.error(new QueueIndexException(amount, currentIndex, playingQueue.size()));
            return false;
        }
        currentIndex = index;
        return true;
    }

    /** Tells the listener the metadata of the current episode, or that there is none. */
    public void updateMetadata() {
        MediaMetadataCompat metadata = currentMetadata();
        if (metadata == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        listener.onMetadataChanged(metadata);
    }

    /**
     * The player knows the real length of the current episode once it is prepared; a length that
     * differs from the metadata's is passed on as new metadata and as a duration change.
     */
    public void updateDuration(long durationMs) {
        MediaMetadataCompat metadata = currentMetadata();
        // A duration equal to the metadata's sends nothing, so a repeated prepare reports only
        // real changes.
        if (metadata == null
                || metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) == durationMs) {
            return;
        }
        listener.onMetadataChanged(new MediaMetadataCompat.Builder(metadata)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
                .build());
        // Narrowed to int, so lengths above Integer.MAX_VALUE ms (about 24.8 days) wrap.
        listener.onDurationChanged((int) durationMs);
    }

    private MediaMetadataCompat currentMetadata() {
        MediaSessionCompat.QueueItem current = getCurrentMusic();
        if (current == null) {
            return null;
        }
        // Null when the queue source has no track for this media id.
        return queueSource.getTrack(current.getDescription().getMediaId());
    }
}
