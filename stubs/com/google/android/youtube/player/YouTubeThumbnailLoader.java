// Stand-in for com.google.android.youtube.player.YouTubeThumbnailLoader of the YouTube Android
// Player API (a jar from Google, not served by Maven). Only the members the app's code calls.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void setVideo(String videoId);

    void release();

    enum ErrorReason {
        EMPTY_PLAYLIST,
        NETWORK_ERROR,
        UNKNOWN
    }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }
}
