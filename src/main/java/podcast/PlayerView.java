package podcast;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Screen operations for the podcast player: episode details, artwork, duration and progress,
 * messages, loading and play state, the skip buttons and whether the controls are locked.
 */
public interface PlayerView {
    void showTitleInfo(CharSequence title, CharSequence description, String published);

    void setArtwork(String albumArt, Bitmap artBitmap);

    void setDuration(int duration, String durationText);

    void setProgress(int progress);

    void showMessage(String message);

    void showEmptyState();

    void showLoading();

    void showPaused();

    void showPlaying();

    void setSkipNextEnabled(boolean enabled);

    void setSkipPreviousEnabled(boolean enabled);

    void setControlsLocked(boolean locked);

    Activity getHostActivity();

    void finish();
}
