/*
 * Puts a JWPlayerView into fullscreen in place. Each view from the player up to the window root is
 * stretched to MATCH_PARENT with zero padding, and its siblings are hidden; the originals are kept
 * in a ViewState so exit can undo them. Entering or exiting also forces landscape or portrait and
 * hides or shows the system bars. It also enables a sensor listener that hands orientation back to
 * the system once the device is physically turned to match. Before KitKat, a visibility listener
 * hides the bars again four seconds after they reappear.
 */
package ui.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.longtailvideo.jwplayer.JWPlayerView;

import java.util.Map;
import java.util.WeakHashMap;

import player.bridge.PlayerEvents;

/**
 * Fullscreen handling for a {@link JWPlayerView}: hides the siblings of the player and its parents,
 * stretches them to the whole window and requests the matching screen orientation.
 */
@Deprecated
public class FullscreenController implements FullscreenMode {

    protected boolean orientationEnabled = true;
    protected JWPlayerView playerView;
    protected boolean useImmersive;
    /**
     * Decor view of the activity window; the system UI flags and the pre-KitKat visibility
     * listener are applied to it.
     */
    protected View rootView;

    private Context context;
    protected boolean fullscreen;
    private OrientationEventListener orientationListener;
    private Handler handler;
    /**
     * Set by init, which FullscreenManager.setDelegate calls; it is null before that, hence the
     * null check in the visibility listener.
     */
    private PlayerEvents controller;
    private Runnable restoreOrientationRunnable;
    /**
     * Non-null only while views are modified for fullscreen; setViewsFullscreen uses it to undo
     * its last change before making a new one.
     */
    private ViewState savedLayout = null;

    private View.OnSystemUiVisibilityChangeListener uiVisibilityListener;

    public FullscreenController(Activity activity, JWPlayerView player) {
        this.context = activity;
        this.handler = new Handler(context.getMainLooper());
        this.playerView = player;
        this.rootView = activity.getWindow().getDecorView();
        // Once the fullscreen flag is cleared, meaning the bars are shown, the player is resumed.
        // The bars are hidden again after 4000 ms; restoreFullscreen skips that if fullscreen was
        // exited in the meantime.
        this.uiVisibilityListener = v -> {
            if ((v & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                if (controller != null) {
                    controller.resume();
                }
                handler.postDelayed(hideUiRunnable, 4000);
            }
        };
        // Hands orientation back to the system once the forced orientation is no longer needed.
        this.restoreOrientationRunnable = () -> ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        this.orientationListener = new OrientationEventListener(this.context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Only acts when the system auto-rotate setting is on; otherwise the forced
                // orientation is never released here.
                if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    if (fullscreen) {
                        // Readings are in degrees. In fullscreen, a reading near 90 or 270 (e.g.
                        // 92, since 85 < 92 < 95) means the device is held sideways. The requested
                        // orientation is then released after 200 ms, and the listener turns itself
                        // off until it is enabled again.
                        if ((85 < orientation && orientation < 95) || (265 < orientation && orientation < 275)) {
                            handler.postDelayed(restoreOrientationRunnable, 200);
                            orientationListener.disable();
                        }
                    } else {
                        // Out of fullscreen, the release waits for a reading near 0, meaning the
                        // device is held upright.
                        if ((-5 < orientation && orientation < 5) || (355 < orientation && orientation < 365)) {
                            handler.postDelayed(restoreOrientationRunnable, 200);
                            orientationListener.disable();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void applyLayoutParams(ViewGroup.LayoutParams oldLayoutParams) {
        // no-op in the default implementation
    }

    /**
     * Although it is declared after the constructor, a field initializer is assigned before the
     * constructor body runs, so the visibility listener can post it.
     */
    private Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            restoreFullscreen();
        }
    };

    private void restoreFullscreen() {
        if(fullscreen) applySystemUiFlags(false);
    }

    /**
     * The flag is stored first so that the orientation listener and restoreFullscreen see the new
     * state during the steps that follow.
     */
    private void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        setOrientation(fullscreen);
        updateSystemUiListener(fullscreen);
        enableOrientationListener();
        setViewsFullscreen(fullscreen);
    }

    /**
     * show=true clears all flags; otherwise the hiding flags depend on the platform level, and
     * useImmersive is consulted only below KitKat.
     */
    private void applySystemUiFlags(boolean show) {
        int newVis;

        // Determine the system UI visibility state for the current configuration.
        if (show) {
            newVis = View.SYSTEM_UI_FLAG_VISIBLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /*
             * Sticky immersive mode: hide the status and navigation bars and
             * lay the content out behind them.
             */
            newVis = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            newVis = View.SYSTEM_UI_FLAG_FULLSCREEN;
            if(useImmersive){
                newVis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            // With both a hardware back key and a hardware home key present, only the status bar
            // is hidden below KitKat.
            boolean backKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean homeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

            if (!(backKey && homeKey)) {
                // Without hardware back/home keys the navigation bar is hidden as well.
                newVis |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if(useImmersive){
                    newVis |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
            }
        }
        rootView.setSystemUiVisibility(newVis);
    }

    @Override
    public void setUseImmersive(boolean use) {
        useImmersive = use;
    }

    @Override
    public void setOrientationEnabled(boolean enabled) {
        orientationEnabled = enabled;
    }

    @Override
    public void exitFullscreen() {
        setFullscreen(false);
    }

    @Override
    public void enterFullscreen() {
        setFullscreen(true);
    }

    void init(PlayerEvents events, boolean useImmersive) {
        this.controller = events;
        this.useImmersive = useImmersive;
    }

    /**
     * Always undoes the previous change first, so entering twice snapshots the original layout
     * rather than the stretched one, and exiting with nothing saved does nothing.
     */
    protected void setViewsFullscreen(boolean on) {
        // Restore Stored Layouts and remove state
        if (savedLayout != null) {
            View view = playerView;
            // Walks from the player up through its ancestors and stops at the first parent that is
            // not a View, i.e. the top of the view hierarchy.
            while (true) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    // Restore Visibilities on the level of this View
                    ViewGroup parentView = (ViewGroup) parent;
                    for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
                        View kid = parentView.getChildAt(i);
                        // Only children recorded when hiding are restored; a child added since
                        // then keeps its current visibility.
                        if (kid != view && savedLayout.viewVisibilities.containsKey(kid)) {
                            kid.setVisibility(savedLayout.viewVisibilities.get(kid));
                        }
                    }
                }
                // Restore layout
                if (savedLayout.viewLayouts.containsKey(view)) {
                    ViewState.LayoutSnapshot lySnap = savedLayout.viewLayouts.get(view);
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = lySnap.width;
                    lp.height = lySnap.height;
                    view.setLayoutParams(lp);
                    view.setPadding(lySnap.paddingLeft, lySnap.paddingTop, lySnap.paddingRight, lySnap.paddingBottom);
                    // On JELLY_BEAN_MR1 and later, the relative padding is written last, so the
                    // saved start and end values take over from the left and right ones just set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        view.setPaddingRelative(lySnap.paddingStart, lySnap.paddingTop, lySnap.paddingEnd, lySnap.paddingBottom);
                    }
                }
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    break;
                }
            }
            // Cleared so that a second exit finds nothing to restore.
            savedLayout = null;
        }

        if (on) {
            View currentView = playerView;
            // A fresh snapshot for each entry; its WeakHashMaps do not keep detached views alive.
            savedLayout = new ViewState();
            while (true) {
                ViewParent parent = currentView.getParent();
                if (parent instanceof ViewGroup) {
                    // Hide all siblings of the PlayerView
                    ViewGroup parentView = (ViewGroup) parent;
                    for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
                        View kid = parentView.getChildAt(i);
                        if (kid != currentView) {
                            // The visibility is saved before hiding, so exit can bring back
                            // VISIBLE, INVISIBLE or GONE exactly.
                            savedLayout.viewVisibilities.put(kid, kid.getVisibility());
                            kid.setVisibility(View.GONE);
                        }
                    }
                }
                // Store the original Layout of current view
                savedLayout.viewLayouts.put(currentView, new ViewState.LayoutSnapshot(currentView));

                // Set full dimensions & no padding
                ViewGroup.LayoutParams lp = currentView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                currentView.setLayoutParams(lp);

                currentView.setPadding(0, 0, 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    currentView.setPaddingRelative(0, 0, 0, 0);
                }
                if (parent instanceof View) {
                    currentView = (View) parent;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Entering keeps the side the device is on: at ROTATION_270 it asks for reverse landscape, and
     * at any other rotation for landscape. Exiting always asks for portrait.
     */
    protected void setOrientation(boolean landscape) {
        Activity activity = (Activity)context;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        if (landscape) {
        if (rotation != Surface.ROTATION_270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        orientationListener.disable();
    }

    @Override
    public void onPause() {
        orientationListener.disable();
    }

    /**
     * Applies the hiding flags again when fullscreen, and re-enables the orientation listener that
     * onPause disabled if orientation support is on.
     */
    @Override
    public void onResume() {
        restoreFullscreen();
        if(orientationEnabled) {
            enableOrientationListener();
        }
    }

    protected void enableOrientationListener() {
        // canDetectOrientation is false when the device has no suitable sensor, and the listener
        // is then not enabled.
        if (orientationEnabled && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        if (!orientationEnabled) {
            orientationEnabled = true;
        }
    }

    /**
     * Passing on=true hides the bars. The listener is registered only below KitKat, where no
     * sticky immersive flag keeps the bars hidden.
     */
    protected void updateSystemUiListener(boolean on) {
        applySystemUiFlags(!on);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if(on) {
                rootView.setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
            } else {
                rootView.setOnSystemUiVisibilityChangeListener(null);
            }
        }
    }

    /**
     * Simple Class to hold the state of the views modified for fullscreen
     */
    static final class ViewState {
        /**
         * Layout snapshot for each view on the path from the player to the root, the player
         * included.
         */
        Map<View, LayoutSnapshot> viewLayouts = new WeakHashMap<>();
        /**
         * Original visibility of each sibling hidden along that path.
         */
        Map<View, Integer> viewVisibilities = new WeakHashMap<>();

        /**
         * width and height hold layout param values, which may be the MATCH_PARENT or WRAP_CONTENT
         * constants as well as pixel sizes. paddingStart and paddingEnd are only read on
         * JELLY_BEAN_MR1 and later, and stay 0 below it.
         */
        static final class LayoutSnapshot {
            int width;
            int height;

            int paddingLeft;
            int paddingTop;
            int paddingRight;
            int paddingBottom;

            int paddingStart;
            int paddingEnd;

            public LayoutSnapshot(View v) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                width = lp.width;
                height = lp.height;

                paddingTop = v.getPaddingTop();
                paddingRight = v.getPaddingRight();
                paddingBottom = v.getPaddingBottom();
                paddingLeft = v.getPaddingLeft();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    paddingStart = v.getPaddingStart();
                    paddingEnd = v.getPaddingEnd();
                }
            }
        }
    }

}
