/*
 * Polls a player view every 500 ms on the Looper of the thread that constructs the monitor,
 * counting it visible when it is shown in an Activity and at least 49% of its area lies on the
 * display. Changes go to registered listeners and to the host's visibility tracker. Construction
 * registers the monitor for script and ad-break callbacks and starts polling at once; ad play and
 * ad events re-send the last known state. stopPolling ends the loop.
 */
package ads.stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.longtailvideo.jwplayer.JWPlayerView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import playlist.tags.AdEvent2;
import playlist.tags.AdPlayEvent;

import player.handlers.AdBreakListener;
import player.handlers.ScriptListener;

import player.bridge.PlayerHost;

public final class VisibilityMonitor implements ScriptListener, AdBreakListener {

    /* the view that we're watching */
    public JWPlayerView playerView;
    /**
     * Null until the first poll finishes, so ad callbacks before then send nothing and the first
     * poll always notifies.
     */
    private Boolean lastVisible = null;

    private Handler handler = null;

    private PlayerHost playerState;

    /* listeners notified of visibility changes */
    private final Set<VisibilityListener> listeners = new CopyOnWriteArraySet<>();

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }


    /* kick off polling */
    public VisibilityMonitor(JWPlayerView playerView, PlayerHost playerState) {
        this.playerView = playerView;
        this.playerState = playerState;

        playerView.addScriptListener(this);
        this.playerView.addAdBreakListener(VisibilityMonitor.this);

        // Handler() binds to the current thread's Looper, so construction needs a thread that has
        // one.
        handler = new Handler();

        startPolling();
    }


    private void notifyVisibility(final boolean visible) {
        for (final VisibilityListener l : listeners) {
            l.onVisibilityChanged(visible);
        }
        // The host tracker is updated after the listeners, on every notification.
        playerState.modules.getVisibilityTracker().setPlayerVisible(visible);
    }

    @Override
    public final void onAdPlay(AdPlayEvent event) {
        if (this.lastVisible != null) {
            notifyVisibility(this.lastVisible);
        }
    }

    @Override
    public final void onAdEvent(AdEvent2 event) {
        if (this.lastVisible != null) {
            notifyVisibility(this.lastVisible);
        }
    }

    /* poll every 500 ms for visibility changes and notify listeners of them */
    public void startPolling() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = playerView.getContext();

                // this branch decides whether or not playerView is 'visible' or not
                boolean isVisible = false;
                // A hidden view, a non-Activity context or a missing WindowManager all count as
                // not visible.
                if (playerView.isShown() && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    WindowManager windowManager = activity.getWindowManager();
                    if (windowManager != null) {
                        Display display = windowManager.getDefaultDisplay();
                        Point displayDimension = new Point();
                        display.getSize(displayDimension);
                        Rect dimension = new Rect(0, 0, displayDimension.x, displayDimension.y);

                        Rect parentlessViewRect = new Rect();
                        playerView.getGlobalVisibleRect(parentlessViewRect, new Point());

                        // intersect clips the view's global rectangle to the display and fails
                        // when they do not overlap; e.g. a 1000x500 view needs 245000 px visible,
                        // so 1000x300 on screen counts and 1000x200 does not.
                        if (parentlessViewRect.intersect(dimension) && playerView.getWidth() * playerView.getHeight() * 0.49F <= (parentlessViewRect.bottom - parentlessViewRect.top) * (parentlessViewRect.right - parentlessViewRect.left)) {
                            isVisible = true;
                        }
                    }
                }

                // Only the first result or a change is reported; identical results stay silent.
                if (lastVisible == null || (isVisible != lastVisible)) {
                    notifyVisibility(isVisible);
                    lastVisible = isVisible;
                }
                lastVisible = isVisible;

                // Re-posts itself, keeping the loop alive until stopPolling clears it.
                handler.postDelayed(this, 500L);
            }
        }, 500L);
    }


    /* registers a listener for visibility changes */
    public void addListener(final VisibilityListener listener) {
        listeners.add(listener);
    }

    public void stopPolling() {
        // A null token removes every pending callback and message on this handler, including the
        // next poll.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean removeListener(VisibilityListener visibilityListener) {
        return listeners.remove(visibilityListener);
    }
}
