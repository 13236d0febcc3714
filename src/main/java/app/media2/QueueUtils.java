/*
 * Turns track metadata from a queue source into media session queue items and finds entries in
 * such queues. Each item's queue id is its position in the built list, so ids run from 0 to n-1.
 * For a list built here, indexOfQueueId therefore returns the id itself. The random queue takes at
 * most ten shuffled tracks before converting them.
 */
package app.media2;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import source.MediaQueueSource;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class QueueUtils {

    public static List<MediaSessionCompat.QueueItem> getQueue(String id, MediaQueueSource queueSource) {
        return toQueueItems(queueSource.getTracks());
    }

    private static List<MediaSessionCompat.QueueItem> toQueueItems(Iterable<MediaMetadataCompat> metadataCompats) {
        List<MediaSessionCompat.QueueItem> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : metadataCompats) {
            // The builder makes a separate metadata copy, and that copy's description backs the
            // queue item.
            MediaMetadataCompat build = new MediaMetadataCompat.Builder(metadata).build();
            // The id is read before the add, so the first item gets 0, the second 1, and so on.
            int queueId = result.size();
            result.add(new MediaSessionCompat.QueueItem(build.getDescription(), queueId));
        }
        return result;
    }

    private static final int QUEUE_MAX_RANDOM = 10;

    public static List<MediaSessionCompat.QueueItem> getRandomQueue(MediaQueueSource queueSource) {
        List<MediaMetadataCompat> result = new ArrayList<>(QUEUE_MAX_RANDOM);
        for (MediaMetadataCompat metadata : queueSource.getShuffledTracks()) {
            // The size is checked before each add, so the list stops at exactly ten when the
            // source has more tracks.
            if (result.size() == QUEUE_MAX_RANDOM) {
                break;
            }
            result.add(metadata);
        }
        Logger.log("getRandomQueue: result.size=%s", result.size());
        return toQueueItems(result);
    }

    public static boolean isValidIndex(int index, List<MediaSessionCompat.QueueItem> queue) {
        // A null queue counts as invalid instead of throwing.
        return queue != null && index >= 0 && index < queue.size();
    }

    public static int indexOfQueueId(Iterable<MediaSessionCompat.QueueItem> queue, long queueId) {
        int i = 0;
        for (MediaSessionCompat.QueueItem queueItem : queue) {
            if (queueId == queueItem.getQueueId()) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public static int indexOfMediaId(Iterable<MediaSessionCompat.QueueItem> queue, String mediaId) {
        int i = 0;
        for (MediaSessionCompat.QueueItem queueItem : queue) {
            // Returns the first match. A null mediaId throws because equals is called on it.
            if (mediaId.equals(queueItem.getDescription().getMediaId())) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
