package source;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import logging.Logger;

/**
 * The catalogue of the media service: the episodes read from a {@link PodcastsProviderSource},
 * kept by media id in source order. Loading runs through the given transformer, so it happens off
 * the main thread and reports back on the main thread.
 */
public class MediaQueueSource {

    /** Called once a load has finished; success is false when the source failed. */
    public interface Callback {
        void onMediaCatalogReady(boolean success);
    }

    /**
     * INITIALIZING marks a load in progress, so refreshMediaAsync starts no second load until the
     * first ends.
     */
    private enum State { NON_INITIALIZED, INITIALIZING, INITIALIZED }

    private static final String MEDIA_ID_ROOT = "__ROOT__";

    private final PodcastsProviderSource source;
    private final CompletableTransformer transformer;
    /**
     * The map is written by loadTracks on the transformer's thread and read on others. It is
     * replaced whole and never changed in place, so a reader sees either the old catalogue or the
     * new one.
     */
    private volatile Map<String, MediaMetadataCompat> tracksById = Collections.emptyMap();
    private volatile State state = State.NON_INITIALIZED;

    public MediaQueueSource(PodcastsProviderSource source, CompletableTransformer transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    public boolean isInitialized() {
        return state == State.INITIALIZED;
    }

    /** All episodes in source order. */
    public Iterable<MediaMetadataCompat> getTracks() {
        // Each call returns a new list, so the caller may change it freely.
        return new ArrayList<>(tracksById.values());
    }

    /** All episodes in a random order. */
    public Iterable<MediaMetadataCompat> getShuffledTracks() {
        List<MediaMetadataCompat> shuffled = new ArrayList<>(tracksById.values());
        Collections.shuffle(shuffled);
        return shuffled;
    }

    /** The episode with this media id, or null when the catalogue has none. */
    public MediaMetadataCompat getTrack(String mediaId) {
        return tracksById.get(mediaId);
    }

    /**
     * The browsable children of a parent id: every episode, playable, under the root; nothing
     * under any other id or before the catalogue is loaded.
     */
    public List<MediaBrowserCompat.MediaItem> getChildren(String parentId) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        // The result is an empty list, never null.
        if (!isInitialized() || !MEDIA_ID_ROOT.equals(parentId)) {
            return items;
        }
        for (MediaMetadataCompat metadata : tracksById.values()) {
            items.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return items;
    }

    /** Loads the catalogue unless it is already loaded, then calls back. */
    public void retrieveMediaAsync(Callback callback) {
        refreshMediaAsync(callback, false);
    }

    /**
     * Loads the catalogue; with force, a loaded catalogue is read again from the source. While a
     * load is running no second one is started.
     */
    public void refreshMediaAsync(Callback callback, boolean force) {
        // A loaded catalogue answers at once, on the caller's thread.
        if (state == State.INITIALIZED && !force) {
            callback.onMediaCatalogReady(true);
            return;
        }
        // The callback of a call made during a load is never called.
        if (state == State.INITIALIZING) {
            return;
        }
        // A failed load goes back to this state. A forced refresh of a loaded catalogue that fails
        // stays INITIALIZED with the old tracks.
        final State previous = state;
        state = State.INITIALIZING;
        Completable.fromAction(this::loadTracks)
                .compose(transformer)
                .subscribe(
                        () -> callback.onMediaCatalogReady(true),
                        error -> {
                            Logger.error(error);
                            state = previous;
                            callback.onMediaCatalogReady(false);
                        });
    }

    private void loadTracks() {
        Map<String, MediaMetadataCompat> loaded = new LinkedHashMap<>();
        Iterator<MediaMetadataCompat> tracks = source.iterator();
        while (tracks.hasNext()) {
            MediaMetadataCompat track = tracks.next();
            // LinkedHashMap keeps the first insertion position. A later track with the same media
            // id replaces the earlier one but keeps its place.
            loaded.put(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), track);
        }
        // The map is written before the volatile state, so a reader that sees INITIALIZED also
        // sees the new map.
        tracksById = loaded;
        state = State.INITIALIZED;
    }
}
