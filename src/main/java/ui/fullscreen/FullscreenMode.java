package ui.fullscreen;

import android.view.ViewGroup;

/**
 * <code>FullscreenMode</code> is the fullscreen interactions handler for a
 * {@link com.longtailvideo.jwplayer.JWPlayerView}.
 */
public interface FullscreenMode {
    /**
     * Adjusts the given layout params of the player for fullscreen.
     */
    void applyLayoutParams(ViewGroup.LayoutParams oldLayoutParams);

    /**
     * Sets whether fullscreen uses the immersive mode.
     */
    void setUseImmersive(boolean use);

    /**
     * Enable/disable support for tilting device for changing orientation
     * @param enabled enable/disable support
     */
    void setOrientationEnabled(boolean enabled);

    void exitFullscreen();

    void enterFullscreen();

    void onDestroy();

    void onPause();

    /**
     * Called when the host resumes, to reapply fullscreen system UI and orientation tracking.
     */
    void onResume();

}
