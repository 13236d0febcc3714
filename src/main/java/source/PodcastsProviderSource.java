package source;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;

/**
 * Supplies the podcast episodes the media service can play, as media metadata. Reading the
 * iterator may block, so callers read it off the main thread.
 */
public interface PodcastsProviderSource {
    /**
     * A fresh iterator is asked for on every load.
     */
    Iterator<MediaMetadataCompat> iterator();
}
