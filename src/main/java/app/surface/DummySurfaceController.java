/*
 * Lets playback continue without a visible view by rendering into an offscreen DummySurface. e()
 * saves a value from the engine, points the engine at a fresh dummy surface and tears down the
 * real view. d() hands the saved value back to the engine, re-attaches a view if none exists and
 * clears the dummy state. Teardown removes the surface view at once and posts the layout's removal
 * to the handler.
 */
package app.surface;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.video.DummySurface;
import com.longtailvideo.jwplayer.JWPlayerView;

import player.bridge.PlayerStateTracker;

public final class DummySurfaceController extends VideoSurfaceController {
    private DummySurface dummySurface;
    public DummySurfaceController(Context context, JWPlayerView playerView, Handler handler, PlayerStateTracker tracker) {
        super(context, playerView, handler, tracker);
    }

    private void releaseSurfaceView() {
        if (surfaceView != null) {
            // Clearing the listener first unhooks the view from surfaceReadyCallback, so its later
            // ready or released events no longer change the engine's surface.
            surfaceView.setSurfaceReadyListener(null);
            aspectLayout.removeView(surfaceView.getView());
            surfaceView = null;
        }
        handler.post(this::detachLayout);
    }

    private void detachLayout() {
        if (aspectLayout != null) {
            playerView.removeView(aspectLayout);
        }
    }

    @Override
    public final void a(boolean surfaceStateChanged) {
        if (surfaceStateChanged) {
            releaseSurfaceView();
        }
    }

    @Override
    public final void d() {
        // Does nothing unless e() has switched to the dummy surface.
        if (dummySurfaceActive) {
            if (engine != null) {
                engine.setTrackSelection(0, savedSurfaceId);
            }
            if (surfaceView == null) {
                attachSurfaceLater(config.playerConfig.useTextureView());
            }

            // Resetting these lets e() run the cycle again and lets a() attach views again.
            savedSurfaceId = -1;
            dummySurfaceActive = false;
        }
    }

    @Override
    public final void e() {
        if (engine != null) {
            dummySurfaceActive = true;
            savedSurfaceId = engine.getRendererType(0);

            DummySurface previousDummySurface = dummySurface;
            // The new surface is set before the previous one is released, so the engine is never
            // left holding a released surface.
            dummySurface = DummySurface.newInstanceV17(context, false);
            engine.setSurface(dummySurface);
            if (previousDummySurface != null) {
                previousDummySurface.release();
            }
            releaseSurfaceView();
        }
    }
}
