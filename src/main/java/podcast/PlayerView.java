package podcast;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Screen operations for the podcast player: title, artwork, progress, errors, navigation, loading
 * and play state.
 */
public interface PlayerView {
    void setTitle(String title);

    void setArtwork(String id, Bitmap artWorkRes);

    void setProgress(int progress);

    void showErrorMessage(int resErrId, String contentId);

    void finish();

    void dismiss();

    Activity getActivity();

    void setShuffleEnabled(boolean shuffleEnabled);

    void showPrevious();

    void showNext();

    void showTitleInfo(CharSequence playerTitle, CharSequence playerSubTitle, String id);

    void setPlaying(boolean playing);

    void showEmptyState();

    void setLoadingVisible(boolean visible);
}
