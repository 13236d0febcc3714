/*
 * Callback that receives timed metadata the player extracts from media.
 */
package app.player.listeners;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataListener{
    void onMetadata(Metadata metadata);
}
