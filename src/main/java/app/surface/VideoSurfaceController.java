/*
 * Builds and manages the view that shows video and connects it to a player engine. attachSurface
 * always runs through the handler. It stacks a surface view and a black cover inside an
 * aspect-ratio layout, placed behind the player view's other children. Surface handoff is gated by
 * a latch: a() arms it and queues attachment, and b() releases it. Only after that does the ready
 * callback pass the view's surface to the engine. Video size changes become aspect-ratio and
 * resize-mode updates posted to the handler, and f() hides the cover.
 */
package app.surface;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.player.c_2;

import ads.stream.PlayerEngine;

import views.BasicVideoSurface;
import views.TextureVideoSurface;
import views.VideoSurfaceView;

import java.util.concurrent.CountDownLatch;

import player.bridge.PlayerStateTracker;

public class VideoSurfaceController implements c_2.a_2 {
    protected final Context context;
    protected final JWPlayerView playerView;
    protected final Handler handler;
    protected final PlayerStateTracker config;
    /**
     * Holds the value read from the engine while the dummy surface is in use. -1 means nothing is
     * saved, and the subclass restores from this field and resets it.
     */
    protected int savedSurfaceId = -1;
    protected AspectRatioFrameLayout aspectLayout;
    /**
     * While this is true, a() does not attach a real surface view.
     */
    protected boolean dummySurfaceActive;
    protected PlayerEngine engine;
    protected VideoSurfaceView surfaceView;

    private View backgroundView;

    /**
     * Created in a() and counted down in b(). The ready callback waits on it before giving the
     * surface to the engine.
     */
    CountDownLatch surfaceReadyLatch;

    private SurfaceReadyListener surfaceReadyCallback = new SurfaceReadyListener() {
        @Override
        public final void onSurfaceReady() {
            try {
                if (surfaceReadyLatch != null) {
                    // Blocks the calling thread until b() counts the latch down. If a() never ran,
                    // the latch is null and the surface is not passed on.
                    surfaceReadyLatch.await();
                    if (engine != null) {
                        engine.setSurface(surfaceView.getSurface());
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onSurfaceReleased() {
            if (engine != null) {
                // Clears the engine's output so it no longer draws to a surface that has gone
                // away.
                engine.setSurface(null);
            }
        }
    };

    public VideoSurfaceController(Context context, JWPlayerView playerView, Handler handler, PlayerStateTracker tracker) {
        this.context = context;
        this.playerView = playerView;
        this.handler = handler;
        this.config = tracker;
    }

    private void applyZoomAspect(float aspectRatio) {
        aspectLayout.setAspectRatio(aspectRatio);
        aspectLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    private void setBackgroundVisibility(int visibility) {
        if (backgroundView != null) {
            backgroundView.setVisibility(visibility);
        }
    }

    private void applyFitAspect(float aspectRatio) {
        aspectLayout.setAspectRatio(aspectRatio);
        aspectLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    private void attachSurface(boolean textureView) {
        // -1 is MATCH_PARENT for both width and height. The same params object is reused for all
        // three views.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;

        aspectLayout = new AspectRatioFrameLayout(context);
        aspectLayout.setLayoutParams(layoutParams);

        surfaceView = textureView ? new TextureVideoSurface(context) :
                new BasicVideoSurface(context);
        surfaceView.getView().setLayoutParams(layoutParams);
        surfaceView.setSurfaceReadyListener(surfaceReadyCallback);

        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.BLACK);
        backgroundView.setLayoutParams(layoutParams);


        aspectLayout.addView(surfaceView.getView());
        // Added after the surface view so it draws on top, keeping the area black until f() makes
        // it invisible.
        aspectLayout.addView(backgroundView);
        // Index 0 places the layout beneath the player view's existing children.
        playerView.addView(aspectLayout, 0);
    }

    private void setStretchMode() {
        aspectLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    @Override
    public final void a() {
        this.surfaceReadyLatch = new CountDownLatch(1);
        // The dummy state check keeps a real view from being attached while the subclass renders
        // offscreen.
        if (this.surfaceView == null && !this.dummySurfaceActive) {
            attachSurfaceLater(config.playerConfig.useTextureView());
        }
    }

    @Override
    public final void b() {
        // Requires a() to have run first; otherwise the latch is null.
        this.surfaceReadyLatch.countDown();
    }

    @Override
    public final void c() {
        if (surfaceView != null) {
            Surface surface = surfaceView.getSurface();
            // Only a valid surface is handed over. The engine must already be set through
            // a(PlayerEngine).
            if (surface.isValid()) {
                engine.setSurface(surface);
            }
        }
    }

    @Override
    public final void f() {
        // Posted so the view change runs on the handler's thread.
        handler.post(() -> this.setBackgroundVisibility(View.INVISIBLE));
    }

    protected final void attachSurfaceLater(boolean useTextureView) {
        handler.post(() -> this.attachSurface(useTextureView));
    }

    @Override
    public final void c(int vWidth, int vHeight, int rotation, float pixelRatio) {
        // A zero height falls back to a ratio of 1 to avoid dividing by zero. For 1920x1080 the
        // ratio is 1920/1080, about 1.78.
        float aspectRatio = vHeight == 0 ? 1 : (float) vWidth / (float) vHeight;
        String mode = this.config.playerConfig.getStretching();

        // Any other stretching value leaves the layout unchanged. Each posted step uses
        // aspectLayout, which attachSurface sets.
        switch (mode) {
            case "none":
            case "uniform":
                handler.post(() -> this.applyFitAspect(aspectRatio));
                return;
            case "fill":
                handler.post(() -> this.applyZoomAspect(aspectRatio));
                return;
            case "exactfit":
                handler.post(this::setStretchMode);
                return;
            default:
        }
    }

    @Override
    public final void a(PlayerEngine playerEngine) {
        this.engine = playerEngine;
    }
}
